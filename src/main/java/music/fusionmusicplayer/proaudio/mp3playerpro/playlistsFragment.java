/*
 * Shows the saved playlists in a RecyclerView and lets the user create, rename, delete, play or
 * append them. Every change goes through DBAdapter as an open, operation, close sequence and is
 * followed by getAllData. getAllData rebuilds the playlistItems list from the database, counts
 * each playlist's songs and installs a fresh CustomAdapter. The row adapter's click and popup-menu
 * handlers call back into the fragment's dialogs and into MainActivity for playback and queueing.
 * isPageCreated gates refreshes so that no database read or adapter swap happens before
 * onCreateView has found recycler_view.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.playlistItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class playlistsFragment extends Fragment {

    /**
     * Hosting activity, cast in onCreateView; used for toasts, the append menu action and
     * playAllSong.
     */
    private MainActivity mActivity = null;
    private DBAdapter db = new DBAdapter(getActivity());
    /**
     * Holds the text from the last submitted create or rename dialog; both dialogs' positive
     * buttons write to it.
     */
    String newPlaylistName = "";
    /**
     * Rebuilt on every getAllData call; the current CustomAdapter is handed this same list, so row
     * clicks can index either one with the same position.
     */
    private ArrayList<playlistItem> playlistItems;
    private CustomAdapter mAdapterObj;
    /**
     * Set once the view exists; setRefresh and setUserVisibleHint skip reloading until then
     * because getAllData needs recycler_view.
     */
    private boolean isPageCreated = false;
    private RecyclerView recycler_view;
    private TextView txt_result;
    private LinearLayout ly_new_playlist;
    private RecyclerView.LayoutManager mLayoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.fragment_playlists, null);

        isPageCreated = true;
        mActivity = (MainActivity) getActivity();

        // Recreated here with the attached activity as its context; every later database call in
        // the fragment goes through this instance.
        db = new DBAdapter(getActivity());
        playlistItems = new ArrayList<playlistItem>();
        recycler_view = (RecyclerView) myview.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(mLayoutManager);
        ly_new_playlist = (LinearLayout) myview.findViewById(R.id.ly_new_playlist);
        // Tapping the new-playlist row opens the create dialog; the list refreshes only after Save
        // writes a name.
        ly_new_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPlayListDialog();
            }
        });

        // Fills the list right away so the first display already shows the stored playlists.
        getAllData();

        return myview;
    }

    //add playlist
    private void addPlayListDialog() {


        // Builds a dialog around view_dialog's edt_new_playlist; Save adds the typed name as a new
        // playlist and reloads the list, Cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Title");

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.view_dialog, null);

        final EditText edtNewPlaylist = (EditText) promptsView
                .findViewById(R.id.edt_new_playlist);

        builder.setView(promptsView);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // create new playlist
                newPlaylistName = edtNewPlaylist.getText().toString();
                // An empty name shows a toast and writes nothing to the database.
                if (newPlaylistName.equals("")) {
                    Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_SHORT).show();
                    edtNewPlaylist.requestFocus();
                } else {
                    // The write is wrapped in its own open and close; getAllData then reopens the
                    // database to rebuild the list with the new playlist included.
                    db.open();
                    db.addPlayList(newPlaylistName);
                    db.close();
                    getAllData();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns the button once show() has run, so Save is disabled here and
        // stays so until the user types.
        Button btnSave = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnSave.setEnabled(false);

        edtNewPlaylist.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled exactly when the field holds at least one character; typing "a"
                // enables it and deleting that character disables it again.
                int inputLength = s.length();
                if (inputLength == 0) {
                    //to disable
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }

    //get all playlist data
    private ArrayList<playlistItem> getAllData() {
        // Builds a new list instead of clearing the old one, then attaches a new adapter on it, so
        // the RecyclerView shows the latest query result.
        playlistItems = new ArrayList<playlistItem>();
        db.open();
        Cursor playListCursor = db.getAllPlayList();
        // Walks the cursor by absolute position, reading _id and playlist_name per row and running
        // a second query on that playlist's songs only to count them, so three playlists cost four
        // queries.
        for (int i = 0; i < playListCursor.getCount(); i++) {
            playListCursor.moveToPosition(i);
            int playListId = playListCursor.getInt(playListCursor.getColumnIndex("_id"));
            String playlistName = playListCursor.getString(playListCursor.getColumnIndex("playlist_name"));
            Cursor songCursor = db.getPlayListSong(playListId);
            int songCount = songCursor.getCount();
            // Each song cursor is closed right after counting, so only the outer playlist cursor
            // stays open through the loop.
            songCursor.close();

            playlistItem obj = new playlistItem();
            obj.setPlayListId(playListId);
            obj.setPlaylistName(playlistName);
            obj.setmNo_of_Song(songCount);
            playlistItems.add(obj);
        }
        playListCursor.close();
        // The database is closed before the adapter is attached because nothing after this point
        // reads from it.
        db.close();
        mAdapterObj = new CustomAdapter(playlistItems);
        recycler_view.setAdapter(mAdapterObj);
        // The returned list is the same object the new adapter holds.
        return playlistItems;
    }

    /**
     * Deletes one playlist by id; an SQLException or any other exception is printed and swallowed,
     * so the caller goes on to toast and refresh either way.
     */
    private void deletePlayList(int playListId) {

        try {
            db.open();
            db.deletePlayList(playListId);
            db.close();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Confirms before deleting: only OK deletes, shows a toast naming the playlist and reloads the
     * list, while CANCEL does nothing.
     */
    private void showConfirmationDialog(final int playListId, final String mPlaylist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Are you sure ?");
        builder.setMessage("Delete playlist '" + mPlaylist + "' ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deletePlayList(playListId);
                Toast.makeText(mActivity, "Playlist '" + mPlaylist + "' has been deleted.", Toast.LENGTH_SHORT).show();
                getAllData();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Renames a playlist by id with the same print-and-continue error handling as deletePlayList.
     */
    private void updatePlayList(int playListId, String playlistName) {

        try {
            db.open();
            db.updatePlayList(playListId, playlistName);
            db.close();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same dialog as addPlayListDialog but prefilled with the current name; Update writes the
     * edited name to the given playlist id and reloads the list.
     */
    private void updatePlayListDialog(final int playListId, String mPlaylist) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Title");

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.view_dialog, null);

        final EditText edtNewPlaylist = (EditText) promptsView
                .findViewById(R.id.edt_new_playlist);

        // Prefills the field so the user edits the existing name rather than retyping it.
        edtNewPlaylist.setText("" + mPlaylist);

        builder.setView(promptsView);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // update playlist
                newPlaylistName = edtNewPlaylist.getText().toString();
                if (newPlaylistName.equals("")) {
                    Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_SHORT).show();
                    edtNewPlaylist.requestFocus();
                } else {
                    db.open();
                    db.updatePlayList(playListId, newPlaylistName);
                    db.close();
                    getAllData();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnUpdate = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Update starts disabled even though the field is prefilled, so the watcher must see an
        // edit before a rename can be submitted.
        btnUpdate.setEnabled(false);

        edtNewPlaylist.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputLength = s.length();
                if (inputLength == 0) {
                    //to disable
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }

    /**
     * Lets other code force a reload; it does nothing until onCreateView has run.
     */
    public void setRefresh() {
        if (isPageCreated) {
            getAllData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the view exists the hint is ignored entirely, including the super call;
        // afterwards, becoming visible reloads the list so playlists changed elsewhere show up.
        if (isPageCreated) {
            super.setUserVisibleHint(isVisibleToUser);

            if (isVisibleToUser) {
                getAllData();
            }
        }

    }

    /* ===================================================================
     * Custom adapter for playlists list
     * ===================================================================
     */

    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        /**
         * Rows read from this list; getAllData replaces the whole adapter rather than changing
         * this list in place.
         */
        private ArrayList<playlistItem> playlistSet;

        public CustomAdapter(ArrayList<playlistItem> playlistSet) {
            this.playlistSet = playlistSet;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_playlist, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            TextView playlistNameView = holder.playlistNameView;
            TextView songCountView = holder.songCountView;
            ImageView optionMenuView = holder.optionMenuView;

            playlistNameView.setText(playlistSet.get(position).getPlaylistName());

            // The count comes from getAllData's song query, so a playlist holding 12 songs shows
            // "12 Songs".
            songCountView.setText(playlistSet.get(position).getmNo_of_Song() + " Songs");

            // Tapping a row passes its playlistItem to MainActivity.setupPlayListSong;
            // playlistItems is the list this adapter was built from, so the position lines up.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playlistItem playlist = playlistItems.get(position);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.setupPlayListSong(playlist);
                }
            });

            optionMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Builds the popup from playlist_menu each time the overflow icon is tapped,
                    // anchored to that icon, with item icons forced visible.
                    MenuBuilder menuBuilder = new MenuBuilder(getActivity());
                    MenuInflater inflater = new MenuInflater(getActivity());
                    inflater.inflate(R.menu.playlist_menu, menuBuilder);
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(getActivity(), menuBuilder, view);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item) {

                            // The captured position picks the playlist, and each action reads its
                            // id or name from playlistSet at the moment the item is selected.
                            if (item.getItemId() == R.id.menu_play_all) {
                                int playListId = playlistSet.get(position).getPlayListId();
                                playAllSong(playListId);

                            } else if (item.getItemId() == R.id.menu_append) {

                                // Fetches the playlist's songs from MainActivity and adds each one
                                // to musicSrv's queue while musicSrv is non-null; the toast
                                // appears either way, and any exception is printed.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int playListId = playlistSet.get(position).getPlayListId();
                                            ArrayList<songsItem> playListSongs = mActivity.getPlayListSongs(playListId);
                                            for (int i = 0; i < playListSongs.size(); i++) {
                                                songsItem appendSong = playListSongs.get(i);
                                                if (mActivity.musicSrv != null) {
                                                    mActivity.musicSrv.appendSong(appendSong);
                                                }
                                            }
                                            Toast.makeText(mActivity, "Song Appended", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else if (item.getItemId() == R.id.playlist_delete) {

                                int playListId = playlistSet.get(position).getPlayListId();
                                String playlistName = playlistSet.get(position).getPlaylistName();
                                // Delete goes through the confirmation dialog instead of removing
                                // the playlist at once.
                                showConfirmationDialog(playListId, playlistName);

                            } else if (item.getItemId() == R.id.playlist_rename) {

                                String playlistName = playlistSet.get(position).getPlaylistName();
                                int playListId = playlistSet.get(position).getPlayListId();
                                updatePlayListDialog(playListId, playlistName);
                                // This reload runs as soon as the rename dialog opens, before any
                                // change; the Update button triggers its own reload after writing.
                                getAllData();
                            }

                            return false;
                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {

                        }
                    });

                    optionsMenu.setForceShowIcon(true);
                    optionsMenu.show();

                }
            });
        }

        @Override
        public int getItemCount() {
            return playlistSet.size();
        }

        /**
         * Replaces the play queue with the playlist's songs and starts from the first one; an id
         * of zero or below, or a playlist with no songs, leaves the current queue untouched.
         */
        public void playAllSong(int playlistid) {
            if (playlistid > 0) {
                ArrayList<songsItem> mQueueSongList = new ArrayList<songsItem>();
                ArrayList<songsItem> mPlaySongList = mActivity.getPlayListSongs(playlistid);
                // The queue gets its own ArrayList holding the same song objects that
                // getPlayListSongs returned.
                mQueueSongList.addAll(mPlaySongList);
                if (mQueueSongList.size() > 0) {
                    mActivity.setQueueSongsArr(mQueueSongList);
                    mActivity.setQueueSongPosition(0);
                    mActivity.playQueueSong();
                }
            }
        }


        /**
         * Looks up the three row views once per inflated view_playlist layout, so binding can
         * reuse them without searching the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView playlistNameView;
            TextView songCountView;
            ImageView optionMenuView;

            public MyViewHolder(View view) {
                super(view);
                playlistNameView = (TextView) view.findViewById(R.id.txt_playlist_name);
                songCountView = (TextView) view.findViewById(R.id.txt_song_count);
                optionMenuView = (ImageView) view.findViewById(R.id.img_option_menu);
            }
        }
    }
}
