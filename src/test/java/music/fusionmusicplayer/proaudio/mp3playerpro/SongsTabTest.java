/*
 * Tests the Songs tab: tapping a row, its row menu (append, edit info, add to playlist, set as
 * ringtone, delete) and which MediaStore entries are listed. Songs are inserted with
 * AndroidHost.addSong, or straight into MediaStore, before start(). Results are checked in the
 * player queue, the now-playing bar, the foreground notification, Settings, MediaStore and the
 * file system.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SongsTabTest extends AppTestBase {

    @Test
    public void tapPlaysTheListFromThatRowWithNotificationAndBar() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        start();
        RecyclerView songs = tab(0);
        // Tapping row 1 queues the whole list of 2 and starts at that row, so Beta plays.
        row(songs, 1).performClick();
        settle(() -> player().isPlaying());

        assertEquals(2, player().getCurrentSongList().size());
        assertEquals("Beta", player().getCurrentSongItem().getSongName());
        assertEquals("Beta", ((TextView) activity.findViewById(R.id.txt_song_title)).getText().toString());
        assertEquals("Bo", ((TextView) activity.findViewById(R.id.txt_song_artist)).getText().toString());
        Notification notification = shadowOf(player()).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so their texts
        // can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Beta", ((TextView) shown.findViewById(R.id.txt_notification_song_title)).getText().toString());
        assertEquals("Bo", ((TextView) shown.findViewById(R.id.txt_notification_artist)).getText().toString());
    }

    @Test
    public void rowMenuAppendsOnceEditsAddsAndSetsRingtoneOnlyWithTheGrant() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        start();
        RecyclerView songs = tab(0);
        chooseMenu(row(songs, 0), R.id.menu_append);
        // Appending the same song twice leaves one queue entry.
        chooseMenu(row(songs, 0), R.id.menu_append);
        assertEquals(1, player().getCurrentSongList().size());

        chooseMenu(row(songs, 0), R.id.menu_edit_info);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(songInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the row's songsItem as a serializable extra under "data".
        assertEquals("Alpha", ((songsItem) edit.getSerializableExtra("data")).getSongName());

        chooseMenu(row(songs, 0), R.id.menu_add_to_playlist);
        assertTrue(ShadowDialog.getLatestDialog() instanceof tempPlayListDialog);
        ShadowDialog.getLatestDialog().dismiss();

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the WRITE_SETTINGS app-op errored, the ringtone item opens the
        // manage-write-settings screen and leaves RINGTONE unset.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        chooseMenu(row(songs, 0), R.id.menu_set_as_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        chooseMenu(row(songs, 0), R.id.menu_set_as_ringtone);
        // Once allowed, RINGTONE holds the song's MediaStore URI, id 1 for the only song inserted.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1).toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void deleteAsksFirstThenRemovesRowFileListAndQueueEntry() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        start();
        RecyclerView songs = tab(0);
        row(songs, 1).performClick();
        settle(() -> player().isPlaying());
        // Queue index 0 is Alpha, so this is the file the delete below must remove.
        String path = player().getSongAt(0).getSongPath();

        chooseMenu(row(songs, 0), R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, songs.getAdapter().getItemCount());
        assertTrue(new File(path).exists());

        chooseMenu(row(songs, 0), R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Beta"), texts(songs));
        assertFalse(new File(path).exists());
        Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
        assertEquals(1, player().getCurrentSongList().size());
        assertEquals("Beta", player().getSongAt(player().getSongCurrentIndex()).getSongName());
    }

    @Test
    public void aZeroDurationIsReadFromTheFileAndAnUnreadableOneIsLeftOut() throws Exception {
        // Alpha is stored with a duration of 0 but has a real file, and Broken points at a file
        // that does not exist; only Alpha is listed.
        AndroidHost.addSong("Alpha", "Ana", "One", 0);
        ContentValues broken = new ContentValues();
        broken.put(MediaStore.Audio.Media.DATA, new File(app.getFilesDir(), "missing.mp3").getPath());
        broken.put(MediaStore.Audio.Media.TITLE, "Broken");
        broken.put(MediaStore.Audio.Media.DURATION, 0);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, broken);
        start();
        assertEquals(Arrays.asList("Alpha"), texts(tab(0)));
    }
}
