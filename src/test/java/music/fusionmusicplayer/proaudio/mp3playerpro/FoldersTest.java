/*
 * Checks the Folders tab end to end. The saved last folder opens first, listing a parent row, then
 * subfolders, then songs, and leaving out non-audio files. It checks the dark theme's text colour
 * and stepping into a folder and back up. It also checks that playing a song queues its folder's
 * songs, and that choosing a storage root from the dialog after the activity is recreated reaches
 * the tab.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.StorageSelectDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.widgets.DividerItemDecoration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FoldersTest extends AppTestBase {

    @Test
    public void opensTheLastFolderGoesInAndUpPlaysAFolderAndChoosesTheStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        // Beta and Alpha land directly in Music, the saved folder, while Gamma goes into
        // Music/Live.
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong(new File(music, "Live/Gamma.mp3"), "Gamma", "Gil", "Three", 180000);
        // A non-audio file, which the expected row list below leaves out.
        assertTrue(new File(music, "notes.txt").createNewFile());
        PrefHelper.setString(PrefHelper.PREF_KEY_LAST_FOLDER, music.getPath());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dark_theme", true).apply();
        start();
        RecyclerView folders = tab(4);
        settle(() -> folders.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(folders.getItemDecorationAt(0) instanceof DividerItemDecoration);
        // The order is parent row, folders, then files by name; Alpha comes before Beta although
        // it was added after it.
        assertEquals(Arrays.asList("..", "Live", "Alpha.mp3", "Beta.mp3"), texts(folders));
        // The dark_theme preference set above makes the row text white.
        assertEquals(Color.WHITE, ((TextView) row(folders, 1).findViewById(R.id.txt_song_name)).getCurrentTextColor());

        row(folders, 1).performClick();
        // Live holds only Gamma, so its list has two rows: ".." and "Gamma.mp3".
        settle(() -> folders.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("..", "Gamma.mp3"), texts(folders));
        // Entering a folder saves it as the last folder.
        assertEquals(new File(music, "Live").getPath(), PrefHelper.getString(PrefHelper.PREF_KEY_LAST_FOLDER, ""));
        row(folders, 0).performClick();
        settle(() -> folders.getAdapter().getItemCount() == 4);

        // Row 3 is Beta.mp3; the queue holds the folder's two songs in listed order, so Beta is
        // index 1 and Alpha index 0.
        row(folders, 3).performClick();
        settle(() -> player().isPlaying());
        assertEquals("Beta", player().getCurrentSongItem().getSongName());
        assertEquals(1, player().getSongCurrentIndex());
        assertEquals("Alpha", player().getSongAt(0).getSongName());
        assertEquals(2, player().getCurrentSongList().size());

        // As after the storage grant, the activity is made again and the choice reaches its tab.
        activity = controller.recreate().get();
        settle(() -> activity.musicSrv != null);
        shadowOf(activity).clickMenuItem(R.id.action_storage);
        RecyclerView shown = tab(4);
        settle(() -> shown.getAdapter() != null);
        StorageSelectDialog storage = (StorageSelectDialog) ShadowDialog.getLatestDialog();
        ListView roots = (ListView) ((android.view.ViewGroup) storage.findViewById(android.R.id.content)).getChildAt(0);
        // The primary external storage directory is the dialog's first root.
        assertEquals(root, roots.getAdapter().getItem(0));
        roots.performItemClick(null, 0, 0);
        // Choosing the root lists its contents, which include the Music folder, and saves it as
        // the last folder.
        settle(() -> texts(shown).contains("Music"));
        assertEquals(root.getPath(), PrefHelper.getString(PrefHelper.PREF_KEY_LAST_FOLDER, ""));
    }
}
