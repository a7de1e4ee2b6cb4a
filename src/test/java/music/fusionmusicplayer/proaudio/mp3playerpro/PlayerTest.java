/*
 * Exercises songPlayer through broadcasts, the now-playing bar, the notification, audio focus,
 * media keys and direct calls. queue builds in-memory songs with ids 1 to n, and mode writes the
 * shuffle-mode preference the player follows. send broadcasts an action and drains pending work,
 * and playIcon reads which drawable resource an ImageView shows. The tests cover the order each
 * play mode gives, queue edits that keep the current index, seeking while paused, release on
 * shutdown and streaming a SoundCloud item.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.soundCloudTrack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlayerTest extends AppTestBase {

    /**
     * The songs have no file path, and their ids start at 1.
     */
    private ArrayList<songsItem> queue(int count) {
        ArrayList<songsItem> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            songs.add(new songsItem("Song " + i, "Artist"));
            songs.get(i).setSongId(i + 1);
        }
        return songs;
    }

    private void mode(int mode) {
        // Play mode is taken from this preference, so changing it here changes how playNext and
        // playPrev behave below.
        PrefHelper.setInt(PrefHelper.PREF_KEY_SUFFLE_MODE, mode);
    }

    private void send(String action) {
        // Broadcasts are delivered on the main looper, hence the idle before any assertion.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private int playIcon(int viewId, android.view.View root) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared by id.
        return shadowOf(((ImageView) root.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void controlsActOnceAfterASecondStartAndTheBarFollows() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        AndroidHost.addSong("Gamma", "Gil", "Three", 180000);
        start();
        // REPEAT_QUEUE makes next from index 0 go to 1, with no shuffle.
        mode(songPlayer.REPEAT_QUEUE);
        row(tab(0), 0).performClick();
        settle(() -> player().isPlaying());
        // The search screen starts the service a second time.
        Robolectric.buildActivity(searchSongActivity.class).setup();
        idle();

        // After the second start, one next broadcast must move exactly one step, from 0 to 1.
        send(songPlayer.INTENT_ACTION_SONG_NEXT);
        assertEquals(1, player().getSongCurrentIndex());
        // The bar's title updates asynchronously, so it is polled until it shows Beta.
        settle(() -> "Beta".contentEquals(((TextView) activity.findViewById(R.id.txt_song_title)).getText()));

        activity.findViewById(R.id.img_play).performClick();
        idle();
        assertTrue(player().isSongPause());
        // Pausing switches both the bar's button and the notification's button to the play icon.
        assertEquals(R.drawable.ic_play1, playIcon(R.id.img_play, activity.getWindow().getDecorView()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1's RemoteViews are applied to a real view to read the icon it actually
        // shows.
        android.view.View shown = shadowOf(manager).getNotification(1).contentView.apply(app, new FrameLayout(app));
        assertEquals(R.drawable.ic_play1, playIcon(R.id.notification_play_img, shown));

        activity.findViewById(R.id.img_play).performClick();
        idle();
        assertTrue(player().isPlaying());
        activity.findViewById(R.id.img_prev).performClick();
        idle();
        // Previous from Beta at index 1 goes back to Alpha at index 0.
        assertEquals(0, player().getSongCurrentIndex());

        activity.findViewById(R.id.txt_mode).performClick();
        // Tapping the mode label advances REPEAT_QUEUE to REPEAT_ONE, the same cycle setShuffle
        // follows in the next test.
        assertEquals(songPlayer.REPEAT_ONE, player().getShuffleMode());
        assertEquals("Repeat one", ((TextView) activity.findViewById(R.id.txt_mode)).getText().toString());

        send(songPlayer.INTENT_ACTION_SONG_PAUSE);
        assertTrue(player().isSongPause());
        songsItem searched = queue(1).get(0);
        // The searched item reuses Gamma's file path so that it can play; the search then replaces
        // the queue with only this song.
        searched.setSongPath(player().getSongAt(2).getSongPath());
        Intent search = new Intent(songPlayer.INTENT_ACTION_SEARCH_SONG).putExtra("data", searched);
        app.sendBroadcast(search);
        settle(() -> player().isPlaying());
        assertEquals(1, player().getCurrentSongList().size());
    }

    @Test
    public void nextAndPreviousFollowTheModeAndWrapAtBothEnds() throws Exception {
        start();
        songPlayer player = player();
        player.setSongList(queue(3));
        mode(songPlayer.REPEAT_QUEUE);
        player.setSongCurrentIndex(2);
        // From the last index, 2, next wraps to 0, and previous from 0 wraps back to 2.
        player.playNext();
        assertEquals(0, player.getSongCurrentIndex());
        player.playPrev();
        assertEquals(2, player.getSongCurrentIndex());

        mode(songPlayer.REPEAT_ONE);
        // In REPEAT_ONE both next and previous keep the index at 2.
        player.playNext();
        player.playPrev();
        assertEquals(2, player.getSongCurrentIndex());

        mode(songPlayer.SUFFLE);
        // With three songs, a shuffled next is expected to leave index 2.
        player.playNext();
        assertNotEquals(2, player.getSongCurrentIndex());

        // setShuffle cycles SUFFLE to REPEAT_QUEUE, then REPEAT_ONE, then back to SUFFLE.
        player.setShuffle();
        assertEquals(songPlayer.REPEAT_QUEUE, player.getShuffleMode());
        player.setShuffle();
        assertEquals(songPlayer.REPEAT_ONE, player.getShuffleMode());
        player.setShuffle();
        assertEquals(songPlayer.SUFFLE, player.getShuffleMode());
    }

    @Test
    public void queueEditsKeepTheCurrentIndex() throws Exception {
        start();
        songPlayer player = player();
        ArrayList<songsItem> songs = queue(4);
        mode(songPlayer.REPEAT_QUEUE);
        player.setSongList(songs);
        player.setSongCurrentIndex(2);

        // Appending a song already in the queue leaves the size at 4, so it is not added twice.
        player.appendSong(songs.get(1));
        assertEquals(4, player.getCurrentSongList().size());
        // Removing a row before the current one moves the index from 2 to 1, so it still points at
        // Song 2.
        player.removeSongAt(0);
        assertEquals("Song 2", player.getSongAt(player.getSongCurrentIndex()).getSongName());

        // Deleting the playing song plays the one that followed it.
        player.deleteSongFromQueue(player.getSongCurrentIndex());
        // Trace: the queue is Song 1, Song 2, Song 3 at index 1; deleting index 1 leaves Song 3 at
        // that same index.
        assertEquals("Song 3", player.getCurrentSongItem().getSongName());
        // Deleting the last, playing, song wraps to the first.
        player.deleteSongFromQueue(player.getSongCurrentIndex());
        // Only Song 1 remains, at index 0.
        assertEquals(0, player.getSongCurrentIndex());
        assertEquals("Song 1", player.getCurrentSongItem().getSongName());

        player.setSongList(queue(4));
        player.setSongCurrentIndex(1);
        player.moveQueueItem(1, 3);
        // The song moved from 1 to 3 is passed as an equal but separate item from a fresh queue,
        // and it is still found at its new index 3.
        player.updateSongCurrentPositionOnReorder(queue(4).get(1));
        assertEquals(3, player.getSongCurrentIndex());

        // Clearing the queue also stops playback.
        player.deleteAllFromQueue();
        assertTrue(player.getCurrentSongList().isEmpty());
        assertFalse(player.isPlaying());
    }

    @Test
    public void seekWhilePausedResumesThereAndFocusPausesAndResumes() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        start();
        row(tab(0), 0).performClick();
        settle(() -> player().isPlaying());
        // The listener the player registered is taken from the last audio focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(player().isSongPause());

        SeekBar bar = activity.findViewById(R.id.seek_song);
        // The seek listener reads the bar's progress, so after the focus gain playback resumes at
        // 1500.
        bar.setMax(2000);
        bar.setProgress(1500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(player().isPlaying());
        // The player's private MediaPlayer is read by reflection to check its real position.
        MediaPlayer mp = ReflectionHelpers.getField(player(), "mp");
        assertEquals(1500, mp.getCurrentPosition());

        bar.setProgress(500);
        // A seek made during playback applies at once.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(500, mp.getCurrentPosition());

        // The ended service lets the player and the audio focus go.
        AndroidHost.shutdown();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertEquals(focus, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
    }

    @Test
    public void soundCloudSongStreamsFromItsUrlAndMediaKeysReachThePlayer() throws Exception {
        start();
        soundCloudTrack track = new soundCloudTrack();
        track.setTitle("Love Song 1");
        track.setStreamURL(server.base + "stream1.mp3");
        songsItem item = new songsItem();
        item.setSoundCloundSong(track);
        ArrayList<songsItem> songs = queue(1);
        // The streamed item goes first, so playing position 0 streams it, and a second song
        // follows for the next key.
        songs.add(0, item);
        mode(songPlayer.REPEAT_QUEUE);
        activity.setQueueSongsArr(songs);
        activity.setQueueSongPosition(0);
        activity.playQueueSong();
        settle(() -> player().isPlaying());
        MediaPlayer mp = ReflectionHelpers.getField(player(), "mp");
        // A client_id query parameter is appended to the stream URL before it is set as the data
        // source.
        assertEquals(DataSource.toDataSource(server.base + "stream1.mp3?client_id=YOUR_SOUNDCLOUD_CLIENT_ID"),
                shadowOf(mp).getDataSource());
        assertEquals(1042, mp.getDuration());

        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // The receiver is called directly with a key-down event; play/pause toggles the playing
        // stream to paused.
        new MediaButtonReceiver().onReceive(app, key);
        idle();
        assertTrue(player().isSongPause());
        // The same intent is reused with its key event replaced; next moves from index 0 to 1.
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        new MediaButtonReceiver().onReceive(app, key);
        idle();
        assertEquals(1, player().getSongCurrentIndex());
    }
}
