/*
 * Queries the media store's albums sorted by name and fills three parallel lists: id, name and
 * count label. It shows the names and counts through a NameCountAdapter. A row tap reads the album
 * id at the same position, loads that album's songs and asks MainActivity to show them under the
 * album name. All three lists share indices, so they must keep the same length and order.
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
import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.NameCountAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.albumSongAdapter;

/**
 * The media store's albums; a tap shows the album's songs in MainActivity's song list.
 */
public class AlbumsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // ids and names are final because the click listener reads them after onCreateView
        // returns; counts is only handed to the adapter.
        final ArrayList<Long> ids = new ArrayList<Long>();
        final ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> counts = new ArrayList<String>();
        // The projection's column order fixes the indices 0, 1 and 2 read in the loop below.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
        // A null cursor skips the loop, leaves all lists empty and gives an empty list on screen.
        while (c != null && c.moveToNext()) {
            ids.add(c.getLong(0));
            names.add(c.getString(1));
            // Example: an album with 2 songs gets the label "2 Songs"; there is no singular form,
            // so one song shows "1 Songs".
            counts.add(c.getInt(2) + " Songs");
        }
        if (c != null) {
            c.close();
        }
        recycler_view.setAdapter(new NameCountAdapter(names, counts, new NameCountAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException here.
                MainActivity activity = (MainActivity) getActivity();
                activity.showSongList(names.get(position),
                        new albumSongAdapter(activity, AlbumSongLoader.getSongsForAlbum(activity, ids.get(position))));
            }
        }));
        return view;
    }
}
