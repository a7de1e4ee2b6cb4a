/*
 * Drives the Albums and Artists tabs through the UI. Four songs spread over three albums and two
 * artists are added, then rows are tapped and the song list, its adapter type and the player's
 * queue are checked. Each tap is followed by idle or settle, so pending main-looper work and
 * service calls finish before the assertions run.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.ArtistAlbumSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.albumSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.artistSongAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AlbumsArtistsTest extends AppTestBase {

    /**
     * Ana has the album First with 1 song and the album Second with 2 songs; Gil has Third. These
     * counts drive the expected labels below.
     */
    private void addSongs() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "First", 160000);
        AndroidHost.addSong("Beta", "Ana", "Second", 170000);
        AndroidHost.addSong("Delta", "Ana", "Second", 150000);
        AndroidHost.addSong("Gamma", "Gil", "Third", 180000);
    }

    private String count(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_song_count)).getText().toString();
    }

    @Test
    public void albumsListTheirSongsWhichPlayFromTheTappedOne() throws Exception {
        addSongs();
        start();
        RecyclerView albums = tab(1);
        assertEquals(Arrays.asList("First", "Second", "Third"), texts(albums));
        // Row 1 is the album Second, which holds Beta and Delta.
        assertEquals("2 Songs", count(albums, 1));

        row(albums, 1).performClick();
        idle();
        assertTrue(songList().getAdapter() instanceof albumSongAdapter);
        assertEquals(Arrays.asList("Beta", "Delta"), texts(songList()));
        row(songList(), 1).performClick();
        // Tapping the second song plays it with the whole album as the queue, hence Delta and a
        // queue size of 2.
        settle(() -> player().isPlaying());
        assertEquals("Delta", player().getCurrentSongItem().getSongName());
        assertEquals(2, player().getCurrentSongList().size());

        // Emptying the queue first makes the append visible as a size of exactly 1.
        player().setSongList(new java.util.ArrayList<>());
        chooseMenu(row(songList(), 0), R.id.menu_append);
        assertEquals(1, player().getCurrentSongList().size());
        chooseMenu(row(songList(), 0), R.id.menu_add_to_playlist);
        assertTrue(ShadowDialog.getLatestDialog() instanceof tempPlayListDialog);
    }

    @Test
    public void artistsShowTheirAlbumsAllSongsAndTheSongsOfOneAlbum() throws Exception {
        addSongs();
        start();
        RecyclerView artists = tab(2);
        assertEquals(Arrays.asList("Ana", "Gil"), texts(artists));
        assertEquals("2 Albums, 3 Songs", count(artists, 0));

        row(artists, 0).performClick();
        idle();
        assertEquals(Arrays.asList("All songs", "First", "Second"), texts(songList()));
        // Row 0 is "All songs", so row 2 is the album Second with its 2 songs.
        assertEquals("2 Songs", count(songList(), 2));

        row(songList(), 2).performClick();
        idle();
        assertTrue(songList().getAdapter() instanceof ArtistAlbumSongAdapter);
        assertEquals(Arrays.asList("Beta", "Delta"), texts(songList()));

        // Back leaves the album's songs so that the artist row on the Artists tab can be tapped
        // again.
        activity.onBackPressed();
        row(tab(2), 0).performClick();
        idle();
        row(songList(), 0).performClick();
        idle();
        assertTrue(songList().getAdapter() instanceof artistSongAdapter);
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta"), texts(songList()));
        // Play all from the third row starts at Delta with all three of the artist's songs queued.
        chooseMenu(row(songList(), 2), R.id.menu_play_all);
        settle(() -> player().isPlaying());
        assertEquals("Delta", player().getCurrentSongItem().getSongName());
        assertEquals(3, player().getCurrentSongList().size());
    }
}
