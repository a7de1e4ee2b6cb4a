/*
 * Receives media-button intents and turns the play/pause, headset-hook, next and previous keys
 * into the same broadcasts that the app's on-screen buttons send. Only key-down events are used,
 * so each press sends one broadcast; other keys and other intents are ignored.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns the media keys into songPlayer's control broadcasts.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // The release of a key is ignored; otherwise one press would act twice.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String action = null;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset button sends the same broadcast as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = songPlayer.INTENT_ACTION_SONG_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = songPlayer.INTENT_ACTION_SONG_NEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = songPlayer.INTENT_ACTION_SONG_BACK;
                break;
        }
        if (action != null) {
            context.sendBroadcast(new Intent(action));
        }
    }
}
