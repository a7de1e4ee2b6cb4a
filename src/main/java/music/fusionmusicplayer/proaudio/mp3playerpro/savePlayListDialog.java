/*
 * Lists the stored playlists inside a title-less dialog opened from an Activity. The constructor
 * keeps the activity and callback and creates the DBAdapter. onCreate inflates
 * popup_save_playlist_dialog, and getAllData then reads each playlist's id and name into
 * playlistItems and attaches a new CustomAdapter. The adapter keeps no list of its own and reads
 * the dialog's playlistItems field, so getAllData must replace that field before it creates the
 * adapter.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.playlistItem;

public class savePlayListDialog  extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    private ArrayList<playlistItem> playlistItems;
    private CustomAdapter mAdapterObj;
    private ListView lv_playlist;
    private DBAdapter db = null;

    /**
     * Callback that receives a playlist id; it is set only through the constructor.
     */
    private callbackListner listner = null;

    public interface callbackListner {
        void onSuccess(int playlistId);
    }

    public savePlayListDialog(Activity activity, callbackListner listner) {
        super(activity);
        this.activity = activity;
        this.listner = listner;
        db = new DBAdapter(activity);
        playlistItems = new ArrayList<playlistItem>();
    }

    /**
     * Needs lv_playlist, so it can only run after onCreate has set the content view; unlike the
     * fragment's loader it runs no song query and sets no song count.
     */
    private void getAllData() {
        playlistItems = new ArrayList<playlistItem>();
        db.open();
        Cursor playListCursor = db.getAllPlayList();
        for (int i = 0; i < playListCursor.getCount(); i++) {
            playListCursor.moveToPosition(i);
            int playListId = playListCursor.getInt(playListCursor.getColumnIndex("_id"));
            String playlistName = playListCursor.getString(playListCursor.getColumnIndex("playlist_name"));
            playlistItem obj = new playlistItem();
            obj.setPlayListId(playListId);
            obj.setPlaylistName(playlistName);
            playlistItems.add(obj);
        }
        playListCursor.close();
        db.close();
        mAdapterObj = new CustomAdapter(activity);
        lv_playlist.setAdapter(mAdapterObj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_save_playlist_dialog);
        lv_playlist = (ListView) findViewById(R.id.lv_playlist);
        getAllData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class CustomAdapter extends BaseAdapter {

        private Activity activity;

        public CustomAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {

            // Reads the outer dialog's current list, so the row count follows whatever getAllData
            // stored last.
            return playlistItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the playlistItem; a caller that wants the
            // item must index playlistItems.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            ViewHolder holder;
            // Standard ListView recycling: a new view_playlist_dialog row is inflated and tagged
            // with its ViewHolder only when no convertView is supplied; otherwise the stored tag
            // is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.view_playlist_dialog, null);

                holder = new ViewHolder();
                holder.txt_playlist_name = (TextView) vi
                        .findViewById(R.id.txt_playlist_name);
                holder.txt_song_count = (TextView) vi
                        .findViewById(R.id.txt_song_count);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            holder.txt_playlist_name.setText("" + "");
            holder.txt_song_count.setText("" + "");

            return vi;
        }

        public class ViewHolder {

            public TextView txt_playlist_name;
            public TextView txt_song_count;
        }

    }


}
