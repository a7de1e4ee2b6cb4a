/*
 * Lets the user pick an existing playlist or create a new one, and reports the chosen playlist id
 * through callbackListner. When the dialog is created it loads every playlist from DBAdapter into
 * playlistItems, counting each one's songs with a separate query. CustomAdapter then shows these
 * in the RecyclerView. Tapping a row passes that row's id to onSuccess. The new-playlist row opens
 * a second dialog that inserts the typed name and passes the new row id instead.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.playlistItem;

public class tempPlayListDialog extends Dialog implements View.OnClickListener{
    public Activity activity;
    private RecyclerView recycler_view = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private CustomAdapter mAdapterObj = null;
    private LinearLayout ly_new_playlist = null;
    /**
     * Rebuilt by getAllData on each load; the adapter and the row click handler both read this
     * same list.
     */
    private ArrayList<playlistItem> playlistItems = null;
    /**
     * Opened and closed around each group of queries rather than held open.
     */
    private DBAdapter db=null;

    /**
     * Receives a playlist id: either an existing row's _id or the id returned when a new playlist
     * is inserted.
     */
    public interface callbackListner{
        public void onSuccess(int idx);
    }
    private callbackListner listner=null;

    /**
     * Only stores references and makes an empty list; the views do not exist until onCreate runs
     * when the dialog is first shown.
     */
    public tempPlayListDialog(Activity a,callbackListner listner) {
        super(a);
        this.activity = a;
        this.listner=listner;
        db = new DBAdapter(activity);
        playlistItems=new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_save_playlist_dialog);

        recycler_view= (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(activity);
        recycler_view.setLayoutManager(mLayoutManager);

        ly_new_playlist= (LinearLayout) findViewById(R.id.ly_new_playlist);
        ly_new_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlayListDialog();
            }
        });
        // Runs last because it sets the adapter on recycler_view, which has to be found and given
        // its layout manager first.
        getAllData();
    }

    /**
     * Builds a name-entry dialog whose Save button starts disabled and is enabled only while the
     * field holds text.
     */
    private void addPlayListDialog() {
        String title = "Title";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        // Set up the input
        View viewInflated = LayoutInflater.from(activity).inflate(R.layout.view_dialog, null);
        final EditText playlistNameEdit = (EditText) viewInflated.findViewById(R.id.edt_new_playlist);
        builder.setView(viewInflated);

        // Set up the buttons
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName=playlistNameEdit.getText().toString();
                // A second guard behind the disabled button: an empty name shows a toast and
                // inserts nothing.
                if (playlistName.equals("")){
                    Toast.makeText(getContext(), "Please enter playlist name", Toast.LENGTH_SHORT).show();
                    playlistNameEdit.requestFocus();
                }else {
                    db.open();
                    long recordIdx=db.addPlayList(playlistName);
                    db.close();
                    if (listner!=null){
                        // The long row id is narrowed to int by way of its decimal text, so an id
                        // beyond int range would make parseInt throw NumberFormatException.
                        listner.onSuccess(Integer.parseInt(recordIdx+""));
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show has built the dialog, so disabling has to
        // follow show; at this point the field is still empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        playlistNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing one letter makes the length 1 and enables Save; deleting it
                // brings the length back to 0 and disables Save again.
                if(s.length()==0){
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }else{
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Reads every playlist row, then for each one runs getPlayListSong only to take its row count,
     * closing that cursor at once. Each row becomes a playlistItem holding id, name and song
     * count, and a fresh CustomAdapter is set on the list. An empty table yields an empty list and
     * an empty RecyclerView.
     */
    private ArrayList<playlistItem> getAllData() {
        playlistItems=new ArrayList<>();
        db.open();
        Cursor c = db.getAllPlayList();
        // Moves by absolute position, so the loop visits positions 0 through getCount minus 1.
        for(int i=0;i<c.getCount();i++){
            c.moveToPosition(i);
            // Columns are looked up by name; getColumnIndex gives -1 when a name is absent.
            int playlistId=c.getInt(c.getColumnIndex("_id"));
            String playListName=c.getString(c.getColumnIndex("playlist_name"));
            System.out.println("playlist id here====="+playlistId);
            System.out.println("playlist name here====="+playListName);
            Cursor songCursor=db.getPlayListSong(playlistId);
            int songsCount=songCursor.getCount();
            songCursor.close();
            System.out.println("playlist songsCount here====="+songsCount);
            playlistItem pItem=new playlistItem();
            pItem.setPlayListId(playlistId);
            pItem.setPlaylistName(playListName);
            pItem.setmNo_of_Song(songsCount);
            playlistItems.add(pItem);
        }
        c.close();
        db.close();
        mAdapterObj=new CustomAdapter(playlistItems);
        recycler_view.setAdapter(mAdapterObj);
        return playlistItems;
    }

    /**
     * Binds playlistItem entries to rows inflated from view_playlist_dialog.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        private ArrayList<playlistItem> playlistSet;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView playlistNameView,songCountView;
            ImageView optionMenuView;

            public MyViewHolder(View view) {
                super(view);
                playlistNameView = (TextView) view.findViewById(R.id.txt_playlist_name);
                songCountView = (TextView) view.findViewById(R.id.txt_song_count);
                optionMenuView = (ImageView) view.findViewById(R.id.img_option_menu);
            }
        }

        public CustomAdapter(ArrayList<playlistItem> playlistSet) {
            this.playlistSet = playlistSet;
        }

        @Override
        public int getItemCount() {
            return playlistSet.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            TextView playlistNameView = holder.playlistNameView;
            TextView songCountView = holder.songCountView;
            // The option menu icon from the row layout is hidden in this dialog.
            holder.optionMenuView.setVisibility(View.GONE);

            playlistNameView.setText(playlistSet.get(position).getPlaylistName());
            // For example, a count of 3 reads "3 Songs".
            songCountView.setText(playlistSet.get(position).getmNo_of_Song()+" Songs");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the outer playlistItems, which is the same list getAllData passed in
                    // as playlistSet, so the position matches the bound row.
                    int playListIdx=playlistItems.get(position).getPlayListId();
                    if (listner!=null){
                        listner.onSuccess(playListIdx);
                    }
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playlist_dialog, parent, false);
            return new MyViewHolder(view);
        }
    }
}
