/*
 * Runs a sleep countdown as a started service. onCreate marks the timer as started in PrefHelper,
 * reads the total sleep time in milliseconds and starts a CountDownTimer that broadcasts the
 * remaining seconds each second. When the countdown ends, it clears those prefs, broadcasts
 * completion and a song-pause action, shows a toast and stops the service. Separately, a
 * registered receiver toggles a java.util.Timer that broadcasts elapsed milliseconds on the same
 * counter action, and stopTimer saves the elapsed time to prefs.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import music.fusionmusicplayer.proaudio.mp3playerpro.PrefHelper;
import music.fusionmusicplayer.proaudio.mp3playerpro.songPlayer;

public class TimerService extends Service {
    private static final String TAG = TimerService.class.getSimpleName();
    /**
     * Broadcast actions sent by this service; both counters use the extra key sleepTimerCounter.
     */
    public final static String TIMER_COUNTER = "TIMER_COUNTER", TIMER_FINISHED = "TIMER_FINISHED";
    private static final int NOTIFICATION_ID = 1;
    public static final String START_TIMER_COUNTER = "START_TIMER";
    public static final String STOP_TIMER_COUNTER = "STOP_TIMER";
    private CountDownTimer CDT = null;
    private long startTime;
    private long endTime;
    /**
     * Countdown length in milliseconds, read once in onCreate. A value of zero or less makes the
     * CountDownTimer finish at once.
     */
    private long totalTime = 0;
    private boolean isTimerRunning;
    MyTimerTask timerTask;
    Timer timer;
    BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case START_TIMER_COUNTER:
                    // START_TIMER toggles: it stops a running elapsed timer and starts a stopped
                    // one, so two sends in a row cancel each other out.
                    if (isTimerRunning)
                        stopTimer();
                    else
                        startTimer();
                    break;
                case STOP_TIMER_COUNTER:
                    stopTimer();
                    break;
            }
        }
    };

    private void sleepCounter() {
        CDT = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millis) {
                // Integer division truncates, so 59999 ms left is broadcast as 59.
                long remainingCounter = millis / 1000;
                System.out.println("timer remainingCounter=====" + remainingCounter);

                Intent intent = new Intent(TIMER_COUNTER);
                intent.putExtra("sleepTimerCounter", remainingCounter);
                sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false);
                PrefHelper.setLong(PrefHelper.PREF_KEY_TOTAL_SLEEP_TIME, 0);

                Intent intent = new Intent(TIMER_FINISHED);
                sendBroadcast(intent);

                Intent intentSongPause = new Intent("MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_PAUSE");
                sendBroadcast(intentSongPause);

                Toast.makeText(getApplicationContext(), "Sleep timer is over!", Toast.LENGTH_SHORT).show();
                System.out.println("timer is finished now");
                // stopSelf leads to onDestroy, which unregisters the receiver and resets the same
                // prefs again.
                stopSelf();
            }
        };
        CDT.start();
    }

    /**
     * Returns seconds. endTime exceeds startTime only after a stop that follows the latest start:
     * a start at 1000 and a stop at 6500 give 5. A restart at 9000 makes startTime larger, so the
     * live branch then measures from 9000.
     */
    public long elapsedTime() {
        long elapsed;
        if (endTime > startTime) {
            elapsed = (endTime - startTime)/1000;
        } else {
            // Timer is currently running
            elapsed = (System.currentTimeMillis() - startTime)/1000;
        }
        return elapsed;
    }

    public boolean isTimerRunning() {
        return isTimerRunning;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Creating service");
        }
        startTime = 0;
        endTime = 0;
        isTimerRunning = false;

        PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, true);
        totalTime = PrefHelper.getLong(PrefHelper.PREF_KEY_TOTAL_SLEEP_TIME, 0);
        // The countdown starts at creation, not in onStartCommand, so a repeated startService call
        // does not restart it.
        sleepCounter();
        IntentFilter filter = new IntentFilter(START_TIMER_COUNTER);
        filter.addAction(STOP_TIMER_COUNTER);
        songPlayer.registerAppReceiver(this, commandReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps late START/STOP broadcasts from reaching a service that is
        // being torn down.
        unregisterReceiver(commandReceiver);
        try {
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false);
            PrefHelper.setLong(PrefHelper.PREF_KEY_TOTAL_SLEEP_TIME, 0);
            if (CDT != null) {
                CDT.cancel();
                CDT = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("timer service is destroyed now??????");
        System.out.println("timer service is destroyed now??????");
        System.out.println("timer service is destroyed now??????");
        System.out.println("timer service is destroyed now??????");
        System.out.println("timer service is destroyed now??????");

        super.onDestroy();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Destroying service");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Starting service");
        }
        // START_STICKY lets the system recreate the service after it is killed. That reruns
        // onCreate and restarts the countdown from the total still stored in prefs.
        return START_STICKY;
    }

    /**
     * Start the timer.
     */
    public void startTimer() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            startTime = System.currentTimeMillis();
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, true);

            timer = new Timer();
            timerTask = new MyTimerTask();
            // Fires immediately and then every 1000 ms on the Timer's own background thread.
            timer.schedule(timerTask, 0, 1000);

        } else {
            Log.e(TAG, "startTimer request for an already running timer");
        }
    }

    /**
     * Stop the timer.
     */
    public void stopTimer() {
        if (isTimerRunning) {
            endTime = System.currentTimeMillis();
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false);

            // Stored in milliseconds, unlike elapsedTime, which reports seconds.
            PrefHelper.setLong(PrefHelper.PREF_KEY_ELAPSED_SLEEP_TIME, (endTime-startTime));
            isTimerRunning = false;

            timer.cancel();
            timer = null;
        } else {
            Log.e(TAG, "stopTimer request for a timer that isn't running");
        }
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            Calendar calendar = Calendar.getInstance();

            Intent intent = new Intent(TIMER_COUNTER);
            // Sends elapsed milliseconds since startTime, whereas the countdown's ticks on
            // TIMER_COUNTER carry remaining seconds.
            intent.putExtra("sleepTimerCounter", calendar.getTimeInMillis() - startTime);
            sendBroadcast(intent);
        }
    }
}
