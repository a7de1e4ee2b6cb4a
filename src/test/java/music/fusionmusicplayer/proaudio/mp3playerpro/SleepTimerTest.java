/*
 * Tests sleepTimerDialog, opened from the sleep-timer menu, and the TimerService it starts. enter
 * fills the hours, minutes and seconds fields and clicks a button. The tests then check the
 * PrefHelper timer values, the dialog's countdown fields and buttons, and the player state.
 * AndroidHost.service shows whether TimerService is running. Time moves forward through the main
 * Looper's idleFor, so the countdown runs without real waiting.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.sleepTimerDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.services.TimerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SleepTimerTest extends AppTestBase {

    private sleepTimerDialog dialog;

    private void openTimer() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_sleep_timer);
        idle();
        // Stored in a field because enter and field both read the dialog.
        dialog = (sleepTimerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * An empty string leaves a field blank, which the validation treats differently from "0" only
     * as the tests below show.
     */
    private void enter(String hours, String minutes, String seconds, int button) {
        ((EditText) dialog.findViewById(R.id.edt_hours)).setText(hours);
        ((EditText) dialog.findViewById(R.id.edt_minute)).setText(minutes);
        ((EditText) dialog.findViewById(R.id.edt_second)).setText(seconds);
        dialog.findViewById(button).performClick();
        idle();
    }

    private String field(int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theCountdownShowsInTheDialogAndPausesTheSongAtTheEnd() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        openTimer();
        row(tab(0), 0).performClick();
        settle(() -> player().isPlaying());

        enter("", "", "3", R.id.btn_start);
        // 3 seconds entered give a total sleep time of 3000 ms, and the timer-started flag is set.
        assertEquals(3000, PrefHelper.getLong(PrefHelper.PREF_KEY_TOTAL_SLEEP_TIME, 0));
        assertTrue(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00", field(R.id.edt_minute));
        // After 1.1 s the seconds field may show either 02 or 01, depending on where the tick
        // falls, so both are accepted.
        assertTrue(field(R.id.edt_second).matches("0[12]"));
        // While counting, the input fields are disabled and the stop button is shown.
        assertFalse(dialog.findViewById(R.id.edt_second).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_stop).getVisibility());

        // Three more seconds pass the end. The song is paused, the toast shows, the flag is
        // cleared, the start button returns and the service is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        assertTrue(player().isSongPause());
        assertEquals("Sleep timer is over!", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, true));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_start).getVisibility());
        assertNull(AndroidHost.service(TimerService.class));
    }

    @Test
    public void invalidTimesAreRefusedAndStopEndsTheService() throws Exception {
        openTimer();
        // 24 hours and 60 minutes are out of range and give the same toast.
        enter("24", "0", "0", R.id.btn_start);
        assertEquals("Please enter a valid time!", ShadowToast.getTextOfLatestToast());
        enter("0", "60", "", R.id.btn_start);
        assertEquals("Please enter a valid time!", ShadowToast.getTextOfLatestToast());
        // Blank or zero fields give "Please enter time!"; no refused input starts the service.
        enter("", "0", "", R.id.btn_start);
        assertEquals("Please enter time!", ShadowToast.getTextOfLatestToast());
        assertNull(AndroidHost.service(TimerService.class));

        // One hour is valid, so the service is started and can be fetched.
        enter("1", "0", "0", R.id.btn_start);
        TimerService timer = AndroidHost.service(TimerService.class);
        // START_TIMER_COUNTER and STOP_TIMER_COUNTER broadcasts switch the counter on and off;
        // stopping stores a non-negative elapsed time.
        app.sendBroadcast(new Intent(TimerService.START_TIMER_COUNTER));
        idle();
        assertTrue(timer.isTimerRunning());
        app.sendBroadcast(new Intent(TimerService.STOP_TIMER_COUNTER));
        idle();
        assertFalse(timer.isTimerRunning());
        assertTrue(PrefHelper.getLong(PrefHelper.PREF_KEY_ELAPSED_SLEEP_TIME, -1) >= 0);

        // The stop button ends the service, clears the flag and shows the start button again.
        dialog.findViewById(R.id.btn_stop).performClick();
        idle();
        assertNull(AndroidHost.service(TimerService.class));
        assertFalse(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, true));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_start).getVisibility());
    }
}
