/*
 * Lists the media store's artists with their album and song counts. On a tap it builds a second
 * list for that artist, which MainActivity shows in its song list. That list starts with an "All
 * songs" row and then has one row per album found among the artist's songs. Tapping row 0 shows
 * all of the artist's songs; any other row loads that album's songs for this artist. Parallel
 * lists indexed by row position carry ids, names and counts from the build step to the click
 * handlers.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.AlbumSongLoader;
import music.fusionmusicplayer.proaudio.mp3playerpro.ArtistSongLoader;
import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.ArtistAlbumSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.NameCountAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.artistSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.Artist;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

/**
 * The media store's artists; a tap shows the artist's albums, after a first row for all the
 * artist's songs, in MainActivity's song list.
 */
public class ArtistsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Final so that the click listener can map a row position back to its Artist after
        // onCreateView returns.
        final ArrayList<Artist> artists = new ArrayList<Artist>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> counts = new ArrayList<String>();
        // The projection's order fixes the column indices 0 to 3 used to build each Artist.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
        while (c != null && c.moveToNext()) {
            Artist artist = new Artist(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3));
            artists.add(artist);
            names.add(artist.name);
            // Example: 2 albums and 3 songs give the label "2 Albums, 3 Songs".
            counts.add(artist.albumCount + " Albums, " + artist.songCount + " Songs");
        }
        if (c != null) {
            c.close();
        }
        recycler_view.setAdapter(new NameCountAdapter(names, counts, new NameCountAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                showAlbums(artists.get(position));
            }
        }));
        return view;
    }

    /**
     * The artist's albums, taken from the artist's songs in their order.
     */
    private void showAlbums(final Artist artist) {
        final MainActivity activity = (MainActivity) getActivity();
        // Songs are loaded once here; the "All songs" row reuses this same list rather than
        // querying again.
        final ArrayList<songsItem> songs = ArtistSongLoader.getSongsForArtist(activity, artist.id);
        final ArrayList<Integer> albumIds = new ArrayList<Integer>();
        final ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> songCounts = new ArrayList<Integer>();
        // Id -1 marks the "All songs" row at index 0, so album rows start at index 1 and all three
        // lists stay aligned with adapter positions.
        albumIds.add(-1);
        names.add("All songs");
        songCounts.add(songs.size());
        for (songsItem song : songs) {
            // A linear search keeps albums in the order they are first seen. Trace: songs in
            // albums 5, 7, 7 give albumIds [-1, 5, 7] and counts [3, 1, 2].
            int index = albumIds.indexOf(song.getAlbumId());
            if (index < 0) {
                albumIds.add(song.getAlbumId());
                names.add(song.getAlbumName());
                songCounts.add(1);
            } else {
                songCounts.set(index, songCounts.get(index) + 1);
            }
        }
        ArrayList<String> counts = new ArrayList<String>();
        for (int count : songCounts) {
            counts.add(count + " Songs");
        }
        // The album list takes the song list's place; a row tap then replaces it again with a song
        // adapter.
        activity.showSongList(artist.name, new NameCountAdapter(names, counts, new NameCountAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                // Position 0 is the "All songs" row added before the loop.
                if (position == 0) {
                    activity.showSongList(artist.name, new artistSongAdapter(activity, songs));
                } else {
                    // Songs are fetched again by album id and artist id rather than taken from the
                    // songs counted above.
                    activity.showSongList(names.get(position), new ArtistAlbumSongAdapter(activity,
                            AlbumSongLoader.getSongsForArtistAlbum(activity, albumIds.get(position), artist.id)));
                }
            }
        }));
    }
}
