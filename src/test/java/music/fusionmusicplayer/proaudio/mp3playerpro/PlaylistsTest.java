/*
 * Robolectric tests of the playlists feature, driven through the main activity's UI and through
 * DBAdapter directly. Songs are seeded with AndroidHost.addSong before start(). The enterName and
 * addToPlaylist helpers wrap the name dialog and the add-to-playlist picker. Results are read back
 * from the playlists tab (tab 3), the opened playlist's song list and the player. Dialogs are
 * reached through ShadowDialog.getLatestDialog, so each helper must run right after the action
 * that opens its dialog.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import host.AndroidHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlaylistsTest extends AppTestBase {

    /**
     * Seeds two songs. The tests expect Alpha at row 0 and Beta at row 1 of the Songs tab, so
     * addToPlaylist(1, 0) always adds Beta.
     */
    private void addSongs() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
    }

    /**
     * Types the name into the open name dialog and presses its positive button.
     */
    private void enterName(String name) {
        // Takes whichever dialog was shown last, so a caller must open the name dialog immediately
        // before calling this.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edt_new_playlist);
        // The positive button stays disabled while the field is empty. Checking it before and
        // after setText proves that typing a name is what enables it.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        edit.setText(name);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted UI work run so the new playlist row exists before the caller reads the
        // tab.
        idle();
    }

    /**
     * Returns the row's song-count text verbatim, e.g. "0 Songs" or "1 Songs", so assertions
     * compare whole strings.
     */
    private String count(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_song_count)).getText().toString();
    }

    /**
     * Adds the Songs tab's song at position to the playlist at index of tempPlayListDialog.
     */
    private void addToPlaylist(int position, int playlist) {
        // Opens the add-to-playlist picker from a Songs-tab row; the picker is the latest dialog
        // right after this call.
        chooseMenu(row(tab(0), position), R.id.menu_add_to_playlist);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The playlist argument is a row index in the picker's list, not a playlist id.
        row(picker.findViewById(R.id.recycler_view), playlist).performClick();
        idle();
        // A choice in the picker must close it; a picker left open would also become the latest
        // dialog for the next helper call.
        assertFalse(picker.isShowing());
    }

    @Test
    public void newPlaylistAddSongOnceAndPlayItsSongs() throws Exception {
        addSongs();
        start();
        RecyclerView playlists = tab(3);
        activity.findViewById(R.id.ly_new_playlist).performClick();
        enterName("Road");
        // Right after naming, the tab lists exactly the one new playlist, and it starts with "0
        // Songs".
        assertEquals(Arrays.asList("Road"), texts(playlists));
        assertEquals("0 Songs", count(playlists, 0));

        addToPlaylist(1, 0);
        // Beta is added a second time on purpose. The count of "1 Songs" below shows that a song
        // already in the playlist is not stored twice.
        addToPlaylist(1, 0);
        playlists = tab(3);
        assertEquals("1 Songs", count(playlists, 0));

        // Opening a playlist hides the tab pager and shows only that playlist's songs; Back
        // restores the pager.
        row(playlists, 0).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(Arrays.asList("Beta"), texts(songList()));
        row(songList(), 0).performClick();
        settle(() -> player().isPlaying());
        assertEquals("Beta", player().getCurrentSongItem().getSongName());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void pickerCreatesAPlaylistWithTheSongAndRowMenuPlaysAppendsRenamesDeletes() throws Exception {
        addSongs();
        start();
        chooseMenu(row(tab(0), 0), R.id.menu_add_to_playlist);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker has its own new-playlist entry. The playlist made this way already holds the
        // song that opened the picker (Alpha), so adding Beta next gives "2 Songs".
        picker.findViewById(R.id.ly_new_playlist).performClick();
        enterName("Mix");
        // Naming from inside the picker also closes the picker.
        assertFalse(picker.isShowing());
        addToPlaylist(1, 0);
        RecyclerView playlists = tab(3);
        assertEquals("2 Songs", count(playlists, 0));
        // A savePlayListDialog built here with a null second argument lists the stored playlists;
        // its adapter shows the single "Mix" playlist.
        savePlayListDialog saved = new savePlayListDialog(activity, null);
        saved.show();
        assertEquals(1, ((ListView) saved.findViewById(R.id.lv_playlist)).getAdapter().getCount());
        saved.dismiss();

        chooseMenu(row(playlists, 0), R.id.menu_play_all);
        settle(() -> player().isPlaying());
        // Play all queues the playlist's two songs and starts at index 0.
        assertEquals(0, player().getSongCurrentIndex());
        assertEquals(2, player().getCurrentSongList().size());
        // Empties the queue first, so the size of 2 after append comes only from the appended
        // playlist.
        player().setSongList(new java.util.ArrayList<>());
        chooseMenu(row(playlists, 0), R.id.menu_append);
        assertEquals(2, player().getCurrentSongList().size());

        chooseMenu(row(playlists, 0), R.id.playlist_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog opens with its positive button disabled until new text is typed.
        assertFalse(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) rename.findViewById(R.id.edt_new_playlist)).setText("Mix 2");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        playlists = tab(3);
        assertEquals(Arrays.asList("Mix 2"), texts(playlists));

        chooseMenu(row(playlists, 0), R.id.playlist_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, tab(3).getAdapter().getItemCount());
        chooseMenu(row(tab(3), 0), R.id.playlist_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, tab(3).getAdapter().getItemCount());
    }

    @Test
    public void playlistSongMenuAppendsAndRemovesFromThePlaylist() throws Exception {
        addSongs();
        start();
        tab(3);
        activity.findViewById(R.id.ly_new_playlist).performClick();
        enterName("Road");
        // Adds Alpha, then Beta, so Alpha is row 0 of the opened playlist.
        addToPlaylist(0, 0);
        addToPlaylist(1, 0);
        row(tab(3), 0).performClick();
        idle();

        // Appending a playlist song puts just that song in the player's queue, which was empty
        // because nothing has played yet.
        chooseMenu(row(songList(), 0), R.id.menu_append);
        assertEquals(1, player().getCurrentSongList().size());
        // Delete in this view removes Alpha from the playlist only. The stored playlist, read by
        // id 1 (Road here), keeps one song, and the tab count drops to "1 Songs" after Back.
        chooseMenu(row(songList(), 0), R.id.menu_delete);
        assertEquals(Arrays.asList("Beta"), texts(songList()));
        assertEquals(1, activity.getPlayListSongs(1).size());
        activity.onBackPressed();
        assertEquals("1 Songs", count(tab(3), 0));
    }

    @Test
    public void dbAdapterStoresRenamesAndDeletesPlaylistsAndTheirSongs() {
        DBAdapter db = new DBAdapter(app).open();
        // addPlayList returns the new row id as a long, narrowed to int for the other DBAdapter
        // calls.
        int id = (int) db.addPlayList("Road");
        db.addSongToPlayList(id, 7, "Alpha", "Alpha", "/a.mp3", "Ana", 1, "One", 2, "", 1000);
        // The same song id 7 is added twice. addSongToPlayList stores both rows, as the count of 2
        // from getSongByPlayListId shows.
        db.addSongToPlayList(id, 7, "Alpha", "Alpha", "/a.mp3", "Ana", 1, "One", 2, "", 1000);
        db.addSongToPlayList(id, 8, "Beta", "Beta", "/b.mp3", "Bo", 1, "One", 2, "", 1000);
        Cursor found = db.getSongByPlayListId(id, 7);
        assertEquals(2, found.getCount());
        found.close();

        // deleteSong(id, 7) removes every row of song 7, leaving only Beta (song 8).
        db.deleteSong(id, 7);
        Cursor songs = db.getAllSongsOfPlayList(id);
        assertEquals(1, songs.getCount());
        songs.close();

        db.updatePlayList(id, "Home");
        Cursor all = db.getAllPlayList();
        all.moveToFirst();
        assertEquals("Home", all.getString(all.getColumnIndex(DBAdapter.KEY_PLAYLIST_NAME)));
        all.close();

        // Deleting the playlist leaves its song rows in place: getPlayListSong still finds one row
        // until deletePlayListAllSong removes it.
        db.deletePlayList(id);
        Cursor left = db.getPlayListSong(id);
        assertEquals(1, left.getCount());
        left.close();
        db.deletePlayListAllSong(id);
        left = db.getPlayListSong(id);
        assertEquals(0, left.getCount());
        left.close();
        db.close();
    }
}
