/*
 * A bound Android service that plays a queue of songs through MediaPlayer, either from local files
 * or from a SoundCloud stream URL. Bound clients edit the queue and control playback directly
 * through serviceBinder, and the same controls also arrive as broadcasts that controlReceiver
 * handles; the notification buttons send those broadcasts. playSong takes the item at
 * songCurrentIndex, audioFocus asks for focus, and callMedia releases the old player and builds a
 * new one whose listeners start it, announce it and start a one-second timer of position
 * broadcasts. When a song completes or fails, playNext picks the next index according to the mode
 * stored in preferences. Every method shares songQueue, songCurrentIndex, currentSongItem, mp and
 * the pause fields, so any new player must follow a mediaReset.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class songPlayer extends Service {
    private final String LOG_TAG = songPlayer.class.getSimpleName();
    /**
     * One id for the foreground notification and for notificationManager.notify, so pausing and
     * resuming replace the same notification rather than posting a second one.
     */
    private static final int NOTIFY_ID = 1;
    NotificationManager notificationManager = null;
    /**
     * Set by showSongNotification and reused by pauseSong and resumeSong to repost the
     * notification with another play icon; null until a song has been started.
     */
    Notification.Builder notificationBuilder = null;
    RemoteViews remoteViews = null;

    /**
     * The play queue that songCurrentIndex points into. getCurrentSongList hands clients this same
     * list object, so their changes show up here.
     */
    ArrayList<songsItem> songQueue = new ArrayList<>();

    /**
     * The item playSong chose last; callMedia, the notification text and the timer broadcasts all
     * read it.
     */
    private songsItem currentSongItem = null;


    /**
     * Index into songQueue of the chosen song. removeSongAt moves it down when an earlier song is
     * removed, and playNext, playPrev and playNextAfterDeleteFromQueue keep it inside the queue.
     */
    private int songCurrentIndex = 0;

    /**
     * Milliseconds, as returned by MediaPlayer.getCurrentPosition; mediaReset sets it back to 0.
     */
    private int positionOfSongOnPause = 0;
    private final IBinder serviceBind = new serviceBinder();

    /**
     * The text notificationCreate shows as ticker and content.
     */
    private String songTitle = "";

    /**
     * True only between a successful pauseSong and the next resumeSong or mediaReset; resumeSong
     * does nothing unless it is set.
     */
    private boolean isSongPause = false;

    /**
     * Source of the random indexes for shuffle in playNext, playPrev and
     * playNextAfterDeleteFromQueue.
     */
    private Random rand = new Random();
    /**
     * The current player, or null when no song is loaded; mediaReset releases it and sets it to
     * null before callMedia makes the next one.
     */
    private MediaPlayer mp = null;

    /**
     * Action strings for the app's broadcasts: PLAY toggles pause, DETAIL carries the item with
     * its position on each timer tick, NEW_START marks a started song, SHUTDOWN follows an emptied
     * queue and UPDATE_UI follows a pause.
     */
    public final static String INTENT_ACTION_SONG_PLAY = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_PLAY";
    public final static String INTENT_ACTION_SONG_DETAIL = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_DETAIL";
    public final static String INTENT_ACTION_SONG_NEW_START = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_NEW_START";
    public final static String INTENT_ACTION_SONG_PAUSE = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_PAUSE";
    public final static String INTENT_ACTION_SONG_RESUME = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_RESUME";
    public final static String INTENT_ACTION_SONG_NEXT = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_NEXT";
    public final static String INTENT_ACTION_SONG_BACK = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_BACK";
    public final static String INTENT_ACTION_SONG_SHUTDOWN = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SONG_SHUTDOWN";
    public final static String INTENT_ACTION_UPDATE_UI = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_UPDATE_UI";

    /**
     * broadcast for searching single song. Recieve by player and put it in player queue then run that song
     */

    public final static String INTENT_ACTION_SEARCH_SONG = "MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SEARCH_SONG";
    /**
     * Held only by apps signed like this one, so before API 33 no other app can reach the app's
     * receivers.
     */
    public final static String PERMISSION_APP_BROADCAST = "music.fusionmusicplayer.proaudio.mp3playerpro.permission.APP_BROADCAST";

    /**
     * Period of the SONG_DETAIL broadcasts: one per second while a song plays.
     */
    private int MIN_TIME_BW_UPDATES = 1000; // in millisecond

    /**
     * Set only when a focus loss pauses playback, so that a later focus gain resumes those pauses
     * and not pauses the user made.
     */
    private boolean focusLoss = false;

    public songPlayer() {
        super();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a field because pauseSong reposts the notification through it.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered once per service: onStartCommand runs on every startService.
        IntentFilter filter = new IntentFilter();
        // Only the control actions are listed; the service itself sends DETAIL, NEW_START,
        // SHUTDOWN and UPDATE_UI and does not listen for them.
        filter.addAction(INTENT_ACTION_SONG_PLAY);
        filter.addAction(INTENT_ACTION_SONG_PAUSE);
        filter.addAction(INTENT_ACTION_SONG_RESUME);
        filter.addAction(INTENT_ACTION_SONG_NEXT);
        filter.addAction(INTENT_ACTION_SONG_BACK);
        filter.addAction(INTENT_ACTION_SEARCH_SONG);

        // onDestroy unregisters the same receiver object.
        registerAppReceiver(this, controlReceiver, filter);

    }

    /**
     * Registers a receiver that only this app's broadcasts reach. MainActivity and TimerService
     * register theirs through it too.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits the receiver to broadcasts from this
        // app; before that, the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Senders must hold PERMISSION_APP_BROADCAST; the null scheduler makes onReceive run
            // on the main thread.
            context.registerReceiver(receiver, filter, PERMISSION_APP_BROADCAST, null);
        }
    }

    private void audioFocus(String song ){
        /*** request audio focus; once granted, start the song and register for media buttons */

        Context context = getApplicationContext(); //this is app context
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Passing focusChangeListener means later focus changes reach it, and it pauses, ducks or
        // resumes playback.
        int audioGain = mgr.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // If focus is refused nothing starts, but currentSongItem still holds the song playSong
        // chose.
        if ( audioGain == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ){
            callMedia(song);
            ComponentName rec = new ComponentName(this, MediaButtonReceiver.class); // this for getting media (play,pause,next);
            mgr.registerMediaButtonEventReceiver(rec);

        }

    }

    /**
     * Puts the service in the foreground with a plain text notification that shows songTitle and
     * opens MainActivity when tapped.
     */
    private void notificationCreate(){
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // When MainActivity is already in the task, the activities above it are cleared and that
        // instance gets the intent instead of a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.play)
                .setTicker(songTitle)
                .setOngoing(true)
                .setContentTitle("Playing")
                .setContentText(songTitle);
        startForeground(NOTIFY_ID, builder.build());
    }

    /**
     * Builds the custom notification: the back, play and next buttons fire the control broadcasts,
     * and the text shows the current song. remoteViews and notificationBuilder are kept in fields
     * so that pause and resume can edit this notification later.
     */
    private Notification showSongNotification(){

        PendingIntent pendingIntentBack = PendingIntent.getBroadcast(this, 0,
                new Intent(INTENT_ACTION_SONG_BACK), 0);

        // The play button sends INTENT_ACTION_SONG_PLAY, which controlReceiver treats as a
        // pause/resume toggle.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, 0,
                new Intent(INTENT_ACTION_SONG_PLAY), 0);

        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 0,
                new Intent(INTENT_ACTION_SONG_NEXT), 0);

        remoteViews = new RemoteViews(getPackageName(),R.layout.view_song_notification);
        remoteViews.setOnClickPendingIntent(R.id.notification_back_img,pendingIntentBack);
        remoteViews.setOnClickPendingIntent(R.id.notification_next_img,pendingIntentNext);
        remoteViews.setOnClickPendingIntent(R.id.notification_play_img,pendingIntentPlay);
        // The pause icon comes first because the notification is built as a song starts.
        remoteViews.setImageViewResource(R.id.notification_play_img, R.drawable.ic_pause1);
        // Stream items show only their track title with an empty artist line; local items show the
        // song name and the artist.
        if (currentSongItem != null && currentSongItem.isSoundCloundSong()) {
            remoteViews.setTextViewText(R.id.txt_notification_song_title, "" + currentSongItem.getSoundCloundSong().getTitle());
            remoteViews.setTextViewText(R.id.txt_notification_artist, "");
        } else {
            remoteViews.setTextViewText(R.id.txt_notification_song_title, "" + getCurrentSongItem().getSongName());
            remoteViews.setTextViewText(R.id.txt_notification_artist, "" + getCurrentSongItem().getArtistName());

        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentIntent(intent)
                .setOngoing(true).setAutoCancel(true)
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.icon);
        return notificationBuilder.build();
    }

    /* Timer class */
    class MyTimerTask extends TimerTask {

        public void run() {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    try{
                        if(currentSongItem != null && mp != null ){
                            // The position is copied only while the player runs; otherwise the
                            // item goes out with the position it last stored.
                            if(mp.isPlaying()){
                                currentSongItem.setCurrentPosition(mp.getCurrentPosition());
                            }

                            Intent songdetailintent = new Intent(INTENT_ACTION_SONG_DETAIL);
                            // Sent under the same "data" key that the SEARCH_SONG case reads back
                            // with getSerializableExtra.
                            songdetailintent.putExtra("data", currentSongItem);
                            sendBroadcast(songdetailintent);

                        }
                    }catch( Exception exception ){
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is set to null and
     * timerStart builds a new Timer each time.
     */
    private void timerEnd(){

        try{
            System.out.println("timer is end now");
            if (timer != null

                    ) {
                timer.cancel();
                timer = null;
            }
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * Starts the repeating detail broadcasts with no initial delay. mediaReset and pauseSong
     * cancel the old timer before callMedia or resumeSong start one again.
     */
    private void timerStart(){
        try{
            System.out.println("timer is start now");
            /* SET TIMER TASK AND START TIMER*/
            timerTask = new MyTimerTask();
            timer = new Timer();
            timer.schedule(timerTask, 0, MIN_TIME_BW_UPDATES); // repeats every MIN_TIME_BW_UPDATES milliseconds

        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }


    /**
     * Null whenever no position updates are running.
     */
    private Timer timer;
    private MyTimerTask timerTask;

    /**
     * Appends even when the item is already queued, unlike appendSong.
     */
    public void addSong(songsItem songItem){

        songQueue.add(songItem);
    }

    /**
     * An index below 0 or above the queue size throws, and the catch means the song is simply not
     * added. songCurrentIndex is not shifted here.
     */
    public void addSongTo(int position,songsItem songItem){
        try{
            songQueue.add(position,songItem);
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * The duplicate check uses songsItem.equals, which compares object identity unless songsItem
     * overrides it.
     */
    public void appendSong(songsItem songItem) {
        try {
            if (songQueue.contains(songItem) == false) {
                songQueue.add(songItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Plays currentSongItem, which playSong must set first. Stream items ignore songPath and
     * stream from their URL, while local items play songPath only if the file exists. Either path
     * first releases the old player and stops the timer, and synchronized stops two threads from
     * replacing mp at once.
     */
    public synchronized void callMedia(String songPath){

        /* RESET MEDIA */
        mediaReset();
        // Streams are prepared with prepareAsync so the network read does not block the thread;
        // the prepared listener then starts playback.
        if (currentSongItem.isSoundCloundSong()) {
            try {
                /* INSTANCE OF MEDIA PLAYER */
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            mp.start();
                            Intent intent = new Intent(songPlayer.INTENT_ACTION_SONG_NEW_START);
                            intent.putExtra("data", currentSongItem);
                            sendBroadcast(intent);
                            // Detail broadcasts start only after the song has started, so a
                            // listener never sees an item from before.
                            timerStart();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });
                // When the song ends, playNext chooses the next one using the stored mode.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        /* WHEN SONG IS COMPLETE THEN JUST GO TO AUTO NEXT */
                        playNext();
                    }
                });
                /**
                 * Register errors to control via onError
                 */
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer player, int arg1, int arg2) {
                        playNext();
                        return false;
                    }
                });

                String clientID = "YOUR_SOUNDCLOUD_CLIENT_ID";
                // The stream URL gets the client id as a query parameter, and the result is the
                // data source.
                String streamApi = currentSongItem.getSoundCloundSong().getStreamURL() + "?client_id=" + clientID ;

                mp.setDataSource(streamApi);
                mp.prepareAsync();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // Posted right after the async prepare is queued, so the notification appears
                // before the stream is ready, even if setup threw.
                startForeground(NOTIFY_ID, showSongNotification());

            }catch( Exception exception ){
                exception.printStackTrace();
            }
        }else {

            try {
                File file = new File(songPath);

                // A missing file is skipped without notice: no player is made, and the old one was
                // already released by mediaReset.
                if (file != null && file.exists()) {


                    /* INSTANCE OF MEDIA PLAYER */
                    try {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // file cannot be opened; a null result makes the listener setup below
                        // throw, and the catch just prints it.
                        mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));


                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                try {
                                    mp.start();
                                    Intent intent = new Intent(songPlayer.INTENT_ACTION_SONG_NEW_START);
                                    intent.putExtra("data", currentSongItem);
                                    sendBroadcast(intent);
                                    timerStart();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                /* WHEN SONG IS COMPLETE THEN JUST GO TO AUTO NEXT */
                                playNext();
                            }
                        });
                        /**
                         * Register errors to control via onError
                         */
                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                playNext();
                                return false;
                            }
                        });

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Reached even if the player setup failed, as long as the file exists.
                    startForeground(NOTIFY_ID, showSongNotification());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Empties the queue, releases the player and broadcasts SHUTDOWN; songCurrentIndex keeps its
     * old value.
     */
    public void deleteAllFromQueue(){
        songQueue.clear();
        mediaReset();
        shutDownPlayer();
    }

    public void deleteSongFromQueue(int position){
        try{

            // Checked before removal, because removeSongAt can change songCurrentIndex.
            boolean isCurrent = getSongCurrentIndex() == position;
            removeSongAt(position);
            // When the playing song is deleted the same index now names the song that followed
            // it, and playNextAfterDeleteFromQueue plays that song without stepping forward.
            if(isCurrent){
                playNextAfterDeleteFromQueue();
            }

        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }


    public songsItem getCurrentSongItem(){
        return currentSongItem;
    }

    /**
     * Returns the live queue rather than a copy.
     */
    public ArrayList<songsItem> getCurrentSongList (){
        return songQueue;
    }
    /**
     * Reads the mode saved by setShuffle, or SUFFLE if none has been saved yet.
     */
    public int getShuffleMode() {
        return PrefHelper.getInt(PrefHelper.PREF_KEY_SUFFLE_MODE, SUFFLE);
    }

    /**
     * Not guarded: an index out of range throws to the caller.
     */
    public songsItem getSongAt(int index){
        return songQueue.get(index);
    }
    public int getSongCurrentIndex(){
        return songCurrentIndex;
    }
    public int getSongPositionOnPause(){
        return positionOfSongOnPause;
    }

    /**
     * Returns -1 when the item is not in the queue; the match uses songsItem.equals.
     */
    public int getSongIndexInPlayList(songsItem item){
        int index = -1;
        try{
            index = songQueue.indexOf(item);
        }catch( Exception exception ){
            exception.printStackTrace();
        }
        return index;
    }
    /**
     * False when no player exists or when the player throws.
     */
    public boolean isPlaying(){
        boolean isPlaying = false;
        try{
            if(mp != null){
                isPlaying =  mp.isPlaying();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPlaying;
    }

    public boolean isSongPause(){
        return isSongPause;
    }

    /**
     * Returns the service to its idle state: the native player is freed, position updates stop and
     * the pause state is cleared, so a later resumeSong does nothing until a new song starts.
     */
    public void mediaReset(){
        try {

            if(mp != null){
                mp.release();
                mp = null;
            }
            timerEnd();
            isSongPause = false;
            positionOfSongOnPause = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * The insert index is counted in the list after removal. For example, [A,B,C,D] with
     * oldPosition 1 and newPosition 3 becomes [A,C,D] and then [A,C,D,B].
     * updateSongCurrentPositionOnReorder can find the playing item again afterwards.
     */
    public void moveQueueItem(int oldPosition,int newPosition){
        songsItem songItem = getSongAt(oldPosition);
        removeSongAt(oldPosition);
        addSongTo(newPosition, songItem);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder and so the same service instance.
        return serviceBind;
    }

    @Override
    public void onDestroy() {
        // Position updates stop and the receiver registered in onCreate is removed before the
        // player is released.
        timerEnd();
        unregisterReceiver(controlReceiver);
        // Releases the player and gives the audio focus back.
        mediaReset();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The service is not recreated after the system kills it unless start intents are still
        // pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Gives bound clients in this package the service instance itself, so they call its methods
     * directly.
     */
    public class serviceBinder extends Binder {
        songPlayer getPlayer() {
            return songPlayer.this;
        }
    }

    BroadcastReceiver controlReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The action is first turned into a code and then dispatched. An action outside the
            // six cases keeps the code -1 and does nothing.
            String action = intent.getAction();

            //Check the action
            int actionType = -1;

            switch (action) {
                case INTENT_ACTION_SONG_PLAY:
                    actionType = 0;
                    break;
                case INTENT_ACTION_SONG_NEXT:
                    actionType = 1;
                    break;
                case INTENT_ACTION_SONG_BACK:
                    actionType = 2;
                    break;
                case INTENT_ACTION_SONG_PAUSE:
                    actionType = 3;
                    break;
                case INTENT_ACTION_SEARCH_SONG:
                    actionType = 4;
                    break;
                case INTENT_ACTION_SONG_RESUME:
                    actionType = 5;
                    break;
            }

            switch (actionType) {
                case 0:

                    // PLAY acts as a toggle: it pauses a playing song and otherwise tries to
                    // resume one.
                    if (isPlaying()) {
                        pauseSong();
                    } else {
                        resumeSong();
                    }
                    break;
                case 1:
                    playNext();
                    break;
                case 2:
                    playPrev();
                    break;
                case 3:
                    pauseSong();
                    break;
                case 4:
                    try {
                        // SEARCH_SONG replaces the whole queue with the one received item and
                        // plays it from index 0. A missing item leaves the queue as it was.
                        songsItem item = (songsItem) intent.getSerializableExtra("data");

                        if (item != null) {
                            songQueue.clear();
                            songQueue.add(item);
                            setSongCurrentIndex(0);
                            playSong();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:
                    resumeSong();
                    break;
            }


        }
    };

    /**
     * Acts only while a song is actually playing. The service leaves the foreground but keeps its
     * notification, which is reposted with a play icon and can be dismissed, and listeners get
     * UPDATE_UI.
     */
    public void pauseSong(){

        try{
            if(mp != null && mp.isPlaying()){
                mp.pause();
                // Saved so resumeSong can seek back to it; updateSongPositionOnPause may overwrite
                // it while paused.
                positionOfSongOnPause = mp.getCurrentPosition();
                isSongPause = true;
                timerEnd();

                // false keeps the notification on screen while the service leaves the foreground
                // state.
                stopForeground(false);

                remoteViews.setImageViewResource(R.id.notification_play_img, R.drawable.ic_play1);
                notificationBuilder.setContent(remoteViews);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                // No default sound, vibration or lights when the paused notification is reposted.
                notificationBuilder.setDefaults(0);
                notificationManager.notify(NOTIFY_ID, notificationBuilder.build());

                Intent intent = new Intent(INTENT_ACTION_UPDATE_UI);
                getApplicationContext().sendBroadcast(intent);

            }

        }catch(IllegalStateException exception){
            exception.printStackTrace();
        }catch(Exception exception){
            exception.printStackTrace();

        }
    }
    /**
     * Moves songCurrentIndex according to the stored mode and plays the song there. The completion
     * listener calls it too, and so do the error listener and the NEXT broadcast.
     */
    public void playNext(){

        try{

            int shuffleMode = getShuffleMode();
            if(shuffleMode == SUFFLE){

                // The loop draws until the index differs from the current one. With one song the
                // loop is skipped and that song plays again; with four songs and index 2 it keeps
                // drawing from 0..3 until the result is not 2.
                int newSong = songCurrentIndex;
                while(newSong == songCurrentIndex && songQueue.size() > 1){
                    newSong = rand.nextInt(songQueue.size());
                }

                songCurrentIndex = newSong;
            }
            else if(shuffleMode == REPEAT_QUEUE){

                // For example, with 4 songs and index 3 the index becomes 4, which is out of
                // range, so it wraps to 0.
                songCurrentIndex++;

                if (songCurrentIndex >= songQueue.size()) {
                    songCurrentIndex = 0;
                }


            }
            // REPEAT_ONE keeps the current index

            playSong();

        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Used after the playing song has been removed, when the index already names the song that
     * followed it. Outside shuffle the index is not advanced, only wrapped at the end. For
     * example, with [A,B,C] playing C at 2, deleting C leaves [A,B] and index 2, which wraps to 0
     * and plays A. If the queue is now empty, playSong shuts the player down.
     */
    public void playNextAfterDeleteFromQueue(){

        try{

            int shuffleMode = getShuffleMode();
            if(shuffleMode == SUFFLE){

                int newSong = songCurrentIndex;
                while(newSong == songCurrentIndex && songQueue.size() > 1){
                    newSong = rand.nextInt(songQueue.size());
                }

                songCurrentIndex = newSong;
            }else if (
                    songCurrentIndex >= songQueue.size()
                    ) {
                songCurrentIndex = 0;
            }


            playSong();

        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * The reverse of playNext: shuffle picks a random other index in the same way, and
     * repeat-queue steps back one place with wrap-around.
     */
    public void playPrev(){
        try{
            int shuffleMode = getShuffleMode();
            if(shuffleMode == SUFFLE){

                int newSong = songCurrentIndex;
                while(newSong == songCurrentIndex && songQueue.size() > 1){
                    newSong = rand.nextInt(songQueue.size());
                }

                songCurrentIndex = newSong;
            }
            else if(shuffleMode == REPEAT_QUEUE){

                songCurrentIndex--;

                // For example, index 0 in a queue of 5 becomes -1, which wraps to 4, the last
                // song.
                if (songCurrentIndex < 0) {
                    songCurrentIndex = songQueue.size() - 1;
                }


            }
            // REPEAT_ONE keeps the current index

            playSong();

        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Looks up the item at songCurrentIndex and starts it through audioFocus. An empty queue
     * instead releases the player, broadcasts SHUTDOWN and removes the notification. A negative
     * index is ignored, and an index past the end throws inside the try, so nothing plays.
     */
    public void playSong(){
        try{
            if(songQueue.size() > 0)
            {
                if(songCurrentIndex >= 0){
                    currentSongItem = songQueue.get(songCurrentIndex);

                    audioFocus(currentSongItem.getSongPath());
                }
            }
            else
            {
                mediaReset();
                shutDownPlayer();
                stopForeground(true);
            }
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * Only an earlier song shifts the current index; removing the current one leaves the index on
     * whatever song follows it. For example, with current index 3, removing index 1 makes it 2. An
     * invalid index throws, the catch swallows it and nothing changes.
     */
    public void removeSongAt(int index){

        try{
            if(songQueue.size() > 0) {
                songQueue.remove(index);
                // A song before the playing one shifts it down by one.
                if (index < songCurrentIndex)
                    songCurrentIndex--;
            }
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }


    /**
     * Undoes pauseSong: it seeks to the saved position, which updateSongPositionOnPause may have
     * changed, restarts the timer and puts the service back in the foreground with the pause icon.
     */
    public void resumeSong(){
        try{
            if(mp != null && mp.isPlaying() != true && isSongPause ){
                mp.seekTo(positionOfSongOnPause);
                mp.start();
                isSongPause = false;
                timerStart();

                remoteViews.setImageViewResource(R.id.notification_play_img, R.drawable.ic_pause1);
                notificationBuilder.setContent(remoteViews);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setAutoCancel(false);

                startForeground(NOTIFY_ID, notificationBuilder.build());

            }

        }catch(IllegalStateException exception){
            exception.printStackTrace();
        }catch(Exception exception){
            exception.printStackTrace();

        }

    }
    /**
     * position is in milliseconds; with no player loaded the call does nothing.
     */
    public void seek(int position){

        try{
            if(mp != null){
                mp.seekTo(position);
            }
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * Moves the stored mode one step: SUFFLE, then REPEAT_QUEUE, then REPEAT_ONE and back to
     * SUFFLE. Any other stored value becomes SUFFLE.
     */
    public void setShuffle(){
        int shuffleMode = getShuffleMode();
        try{
            if(shuffleMode == SUFFLE){
                PrefHelper.setInt(PrefHelper.PREF_KEY_SUFFLE_MODE, REPEAT_QUEUE);

            }else if(shuffleMode == REPEAT_QUEUE){
                PrefHelper.setInt(PrefHelper.PREF_KEY_SUFFLE_MODE,REPEAT_ONE);

            }else{
                PrefHelper.setInt(PrefHelper.PREF_KEY_SUFFLE_MODE,SUFFLE);

            }


        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }

    /**
     * No bounds check here; playSong reads the index when it runs.
     */
    public void setSongCurrentIndex(int index){
        songCurrentIndex = index;
    }
    /**
     * Refills the existing list rather than replacing it, so any reference taken from
     * getCurrentSongList still sees the queue. songCurrentIndex is left as it is.
     */
    public void setSongList(ArrayList<songsItem> songsItems){
        try{
            songQueue.clear();
            songQueue.addAll(songsItems);

        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }

    public void shutDownPlayer(){
        try{
            Intent intent = new Intent(songPlayer.INTENT_ACTION_SONG_SHUTDOWN);
            sendBroadcast(intent);
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * Moves songCurrentIndex to the first item whose song id matches. If nothing matches, the
     * index stays the same.
     */
    public void updateSongCurrentPositionOnReorder(songsItem songsItem){
        try{

            for(int i=0;i<songQueue.size();i++){
                if(songQueue.get(i).getSongId() == songsItem.getSongId()){
                    songCurrentIndex = i; //user is on position where he selected previously
                    break;
                }
            }
        }catch( Exception exception ){
            exception.printStackTrace();
        }
    }
    /**
     * Milliseconds; the next resumeSong seeks here.
     */
    public void updateSongPositionOnPause(int position){
        positionOfSongOnPause = position;
    }


    /**
     * Audio focus changes
     */

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Focus loss pauses playback and records why, a duck lowers the volume, and a gain
            // resumes and restores full volume.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    /** gained audio focus: resume if paused by a focus loss and restore volume */


                    try {

                        // focusLoss is cleared after the attempt, so one gain resumes at most
                        // once, and resumeSong itself does nothing unless a pause is in effect.
                        if(focusLoss == true) {
                            resumeSong();
                            focusLoss = false;

                        }

                        if ( mp != null && mp.isPlaying() == true) {

                            try {
                                // Full volume on both channels, which undoes a 0.2 duck.
                                mp.setVolume(1, 1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    /* ** permanent audio focus loss: pause ** */


                    try {

                        if (mp != null && mp.isPlaying() ) {

                            // Set before pauseSong so the next focus gain knows this pause came
                            // from the focus loss.
                            focusLoss = true;
                            pauseSong();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    /* ** temporary audio focus loss: pause until focus comes back ** */

                    try {

                        if (mp != null &&mp.isPlaying()) {

                            focusLoss = true;
                            pauseSong();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    /* ** temporary audio focus loss: keep playing at low volume ** */
                    try {

                        if (mp != null &&mp.isPlaying()) {

                            // 20% of full level on both channels while another app holds focus
                            // briefly.
                            mp.setVolume(0.2f, 0.2f);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }

    };


    /**
     * Broadcast receiver for media button
     */
    BroadcastReceiver mediaButtonReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops any intent that is not ACTION_MEDIA_BUTTON or that has no KeyEvent; on a key
            // press it only shows a toast.
            String intentAction = intent.getAction();

            Toast.makeText(context, "broadcast calling for media", Toast.LENGTH_SHORT).show();
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return;
            }
            Toast.makeText(context, "broadcast calling next step 1", Toast.LENGTH_SHORT).show();
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }

            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                Toast.makeText(context, "clicking pause/play", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Values for the preference that getShuffleMode reads and setShuffle steps through.
     */
    public static final int SUFFLE = 1;
    public static final int REPEAT_QUEUE = 2;
    public static final int REPEAT_ONE = 3;



}
