/*
 * Lists every audio track in external MediaStore storage and lets the user play, queue, add to a
 * playlist, edit, set as ringtone or delete a track. onCreateView checks storage permission and
 * fills songsItems through songlist. It then hands that same list object to CustomAdapter, so the
 * adapter's songSet and the fragment's songsItems are one list, and removals in deleteSong change
 * what the RecyclerView shows. Row taps and menu actions pass the list and a position to the
 * hosting MainActivity and its music service, which handle playback and the queue. Durations
 * missing from MediaStore are read from the file itself, and tracks whose duration stays zero are
 * left out.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class songsFragment extends Fragment {
    private PopupWindow mPopupWindow;
    private PopupMenu mPopupMenu;
    /**
     * This is the host activity, cast from getActivity in onCreateView; a host that is not a
     * MainActivity would throw ClassCastException there.
     */
    private MainActivity mActivity = null;
    /**
     * A new list is created in each onCreateView, and the adapter holds this same reference.
     */
    private ArrayList<songsItem> songsItems;

    private RecyclerView recycler_view;
    private CustomAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * Appends one entry per audio row, in title order, to songsItems, which must already exist. A
     * row whose MediaStore duration is 0 gets its duration from the file at its DATA path. If that
     * also gives 0, the row is skipped. Example: a row stored with duration 0 whose file reports
     * 215000 is kept with 215000, while an unreadable file yields 0 and is dropped.
     */
    private void songlist() {
        try {
            String[] audioColumns = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST_ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DURATION

            };


            Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            // There is no selection, so every audio row on external storage comes back, whatever
            // its type flags.
            Cursor cursor = getActivity().getContentResolver().query(audioUri, audioColumns, null, null,
                    sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        int displayNamecolumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        int songTitleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        int artistIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
                        int artistNamecolumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        int albumNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        int mediaColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                        int currentId = cursor.getInt(idColumn);
                        String displayName = cursor.getString(displayNamecolumn);
                        String songTitle = cursor.getString(songTitleColumn);
                        int currentArtistId = cursor.getInt(artistIdColumn);
                        String artistName = cursor.getString(artistNamecolumn);
                        int currentAlbumId = cursor.getInt(albumIdColumn);
                        String currentAlbumName = cursor.getString(albumNameColumn);
                        String currentMedia = cursor.getString(mediaColumn);
                        int currentDuration = cursor.getInt(durationColumn);


                        // A zero duration falls back to the file's own metadata, read by path.
                        if (currentDuration == 0)
                            currentDuration = songDurationFromFile(currentMedia);


                        // Only positive durations are listed.
                        if (currentDuration > 0) {
                            songsItem songItem = new songsItem();
                            songItem.setSongId(currentId);
                            songItem.setSongName(songTitle);
                            songItem.setArtistId(currentArtistId);
                            songItem.setArtistName(artistName);
                            songItem.setAlbumId(currentAlbumId);
                            songItem.setAlbumName(currentAlbumName);
                            songItem.setSongPath(currentMedia);
                            songItem.setDuration(currentDuration);
                            songsItems.add(songItem);
                        }


                    } while (cursor.moveToNext());
                }

            }
            cursor.close();
        } catch (IllegalArgumentException e) {
            // A failure mid-walk leaves the tracks added so far in the list.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above, a denied WRITE_EXTERNAL_STORAGE returns false, and onCreateView then
     * shows an empty list; no permission request is made here.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View songsView = inflater.inflate(R.layout.fragment_songs, null);
        mActivity = (MainActivity) getActivity();
        recycler_view = (RecyclerView) songsView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setHasFixedSize(true);
        // Because a fresh list is made, a recreated view reloads from MediaStore instead of
        // keeping old rows.
        songsItems = new ArrayList<>();
        if (isStoragePermissionGranted())
            songlist();
        // The adapter gets the same list object, so deleteSong's removal and getItemCount stay in
        // step.
        mAdapter = new CustomAdapter(songsItems);
        recycler_view.setAdapter(mAdapter);
        return songsView;

    }

    /**
     * Looks up a duration by MediaStore id. It builds the content URI for the id and reads
     * METADATA_KEY_DURATION through MediaMetadataRetriever. It returns 0 when any step throws.
     */
    public int songDurationFromFile(long songId) {
        System.out.println("song id=====" + songId);
        Uri songUri = null;
        int thisDuration = 0;


        try {

            songUri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
            System.out.println("mediametadataURI=====" + songUri);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(getActivity(), songUri);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever is released before parsing, so a bad value does not leave it open.
            mmr.release();
            // Concatenating with "" turns a null result into the text "null", whose parseInt
            // throws NumberFormatException; the catch then leaves the result at 0. Example:
            // metadata "183000" gives 183000.
            thisDuration = Integer.parseInt("" + duration);
            System.out.println("duration is here for song=====" + thisDuration);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thisDuration;
    }

    /**
     * Performs the same lookup by file path and is used by songlist for rows with a zero duration.
     * A missing or unreadable file makes setDataSource throw IllegalArgumentException, and the
     * method returns 0.
     */
    public int songDurationFromFile(String currentMediaPath) {
        int thisDuration = 0;

        System.out.println("=====" + thisDuration);


        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(currentMediaPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            // Missing metadata parses as "null" and yields 0, which makes songlist drop the track.
            thisDuration = Integer.parseInt("" + duration);
            System.out.println("duration is here for song=====" + thisDuration);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thisDuration;
    }

    /**
     * Binds each songsItem to a view_song row showing title and artist, and attaches the row tap
     * and the option menu. Rows are read from songSet while the click handlers index songsItems;
     * both refer to the list passed in onCreateView.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        private ArrayList<songsItem> songSet;

        /**
         * Holds the three child views, found once per inflated row, so binding does not search the
         * view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView songName;
            TextView artistName;
            ImageView optionMenu;

            public MyViewHolder(View view) {
                super(view);
                songName = (TextView) view.findViewById(R.id.txt_song_name);
                artistName = (TextView) view.findViewById(R.id.txt_artist_name);
                optionMenu = (ImageView) view.findViewById(R.id.img_option_menu);

            }
        }

        public CustomAdapter(ArrayList<songsItem> data) {
            songSet = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_song, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            TextView songName = holder.songName;
            TextView artistName = holder.artistName;
            final ImageView optionMenu = holder.optionMenu;
            songName.setText(songSet.get(position).getSongName());
            artistName.setText(songSet.get(position).getArtistName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap makes the whole list the play queue, starting at the tapped index, and
                    // starts playback before calling showInterstialAds.
                    mActivity.setQueueSongsArr(songsItems);
                    mActivity.setQueueSongPosition(position);
                    mActivity.playQueueSong();
                    mActivity.showInterstialAds();


                }
            });
            optionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MenuBuilder with MenuPopupHelper lets setForceShowIcon below display the
                    // song_menu icons, with the popup anchored to the tapped option icon.
                    MenuBuilder menuBuilder = new MenuBuilder(getActivity());
                    MenuInflater menuInflater = new MenuInflater(getActivity());
                    menuInflater.inflate(R.menu.song_menu, menuBuilder);
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(getActivity(), menuBuilder, view);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            // Play all runs the same queue-and-play sequence as a row tap but
                            // without the ads call.
                            if (item.getItemId() == R.id.menu_play_all)
                                playAllSong(position);
                            else if (item.getItemId() == R.id.menu_append) {
                                songsItem songAppend = songsItems.get(position);
                                // The song is appended to the service queue only when musicSrv is
                                // non-null.
                                if (mActivity.musicSrv != null)
                                    mActivity.musicSrv.appendSong(songAppend);
                                Toast.makeText(mActivity, "Song Appended", Toast.LENGTH_SHORT).show();

                            } else if (item.getItemId() == R.id.menu_add_to_playlist) {
                                songsItem selectedSong = songsItems.get(position);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                // Choosing the playlist is left to MainActivity, in SINGLE_SONG
                                // mode.
                                mainActivity.addToPlaylist(mediaUtils.ADD_TO_PLAYLIST.SINGLE_SONG, selectedSong);

                            } else if (item.getItemId() == R.id.menu_edit_info) {
                                songsItem selectedSong = songsItems.get(position);
                                Intent songInfo = new Intent(mActivity, songInfoEditActivity.class);
                                // The song travels to the edit screen as the "data" extra, so
                                // songsItem has to be storable in an Intent (Parcelable or
                                // Serializable).
                                songInfo.putExtra("data", selectedSong);
                                mActivity.startActivity(songInfo);


                            } else if (item.getItemId() == R.id.menu_set_as_ringtone) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                // MainActivity sets the ringtone from the song id alone, and only
                                // after enableRingtonePermission returns true.
                                if (mainActivity.enableRingtonePermission()) {
                                    mainActivity.setRingtone(songsItems.get(position).getSongId());
                                }
                            } else if (item.getItemId() == R.id.menu_delete)
                                showConfirmationDialog(position);


                            return false;
                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                            LinearLayout mainLayout = new LinearLayout(getActivity());
                            mainLayout.setBackgroundColor(Color.parseColor("#ff0000"));

                        }
                    });
                    menuPopupHelper.setForceShowIcon(true);
                    menuPopupHelper.show();
                }
            });

        }

        /**
         * Deletion needs confirmation: only OK calls deleteSong, and CANCEL just closes the
         * dialog.
         */
        private void showConfirmationDialog(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Are you sure ?");
            builder.setMessage("Delete the file '" + songsItems.get(position).getSongName() + "' ?");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteSong(position);
                        }
                    });
            builder.setNegativeButton("CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Removes the MediaStore row by _ID first, then the file at the stored path. Only a
         * successful File.delete removes the item from the list and refreshes the adapter. After
         * that, if the music service exists, the song leaves its queue: by the current index when
         * it is the song playing, otherwise by its index in the playlist. If the file step fails,
         * the MediaStore row has already been deleted, and the failure is logged or swallowed.
         */
        public void deleteSong(final int position) {
            try {
                MainActivity mainActivity = (MainActivity) getActivity();
                songsItem selectedSongItem = songsItems.get(position);
                mainActivity.getContentResolver().delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + "="
                                + selectedSongItem.getSongId(), null);
                String path = selectedSongItem.getSongPath();
                File f = new File(path);
                try {
                    if (f.delete()) {
                        songsItems.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mainActivity.musicSrv != null) {
                            songsItem currentSong = mainActivity.musicSrv.getCurrentSongItem();
                            // Ids are compared rather than object references, so a separately
                            // built item for the same track still counts as the current one.
                            if (currentSong.getSongId() == selectedSongItem.getSongId()) {
                                int songCurrentIndex = mainActivity.musicSrv.getSongCurrentIndex();
                                mainActivity.musicSrv.deleteSongFromQueue(songCurrentIndex);
                            } else {
                                int songRemovingIndex = mainActivity.musicSrv.getSongIndexInPlayList(selectedSongItem);
                                System.out.println("songRemovingIndexIs=====" + songRemovingIndex);
                                mainActivity.musicSrv.removeSongAt(songRemovingIndex);
                            }
                            // The confirmation toast appears only when the service is present.
                            Toast.makeText(mainActivity, "Music file '" + selectedSongItem.getSongName() + "' has been deleted.", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Log.e("MusicUtils", "Failed to delete file" + path);
                    }
                } catch (SecurityException ex) {
                } catch (Exception g) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from songSet, the same list that deleteSong shrinks.
            return songSet.size();
        }

        public void playAllSong(int position) {
            mActivity.setQueueSongsArr(songsItems);
            mActivity.setQueueSongPosition(position);
            mActivity.playQueueSong();
        }

        /**
         * Replaces any MediaStore row for the song's path with a new one flagged as ringtone. The
         * new URI is then set as the default ringtone.
         */
        public void setRingtone(Context context, songsItem song) {
            // IS_RINGTONE true, with IS_NOTIFICATION and IS_ALARM false, flags the row as a
            // ringtone sound only; IS_MUSIC true keeps it flagged as music too.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, song.getSongPath());
            values.put(MediaStore.MediaColumns.TITLE, song.getSongName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            // getContentUriForPath picks the internal or external audio table from the path, so
            // the delete and insert below use the table that matches the file's location.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getSongPath());
            if (context.getContentResolver() == null) {
                Toast.makeText(context, "Error in content resolver", Toast.LENGTH_SHORT).show();
            } else {
                // Deleting first leaves one row per path after the insert, and a path with no
                // existing row simply deletes nothing.
                context.getContentResolver().delete(uri,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{song.getSongPath()});
                final Uri newUri = context.getContentResolver().insert(uri, values);
                // insert returns null when the provider rejects the row; the default ringtone is
                // then left unchanged.
                if (newUri == null) {
                    Toast.makeText(context, "Error in ringtone", Toast.LENGTH_SHORT).show();
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(context, "success ringtone", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


}
