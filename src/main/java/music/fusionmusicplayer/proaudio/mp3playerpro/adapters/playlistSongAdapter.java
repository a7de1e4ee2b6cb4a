/*
 * Lists the songs of one playlist as RecyclerView rows and lets the hosting MainActivity play or
 * manage them. A row tap replaces the activity's current song list with this list, selects the
 * tapped index, starts playback and asks for an interstitial ad. The option icon opens a popup
 * built from playlist_song_menu that offers append to the service queue, add to a playlist, set as
 * ringtone, or delete. Delete removes the song from playlistId in the database through the
 * adapter's own DBAdapter, and then from the in-memory list.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.DBAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.mediaUtils;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class playlistSongAdapter extends RecyclerView.Adapter<playlistSongAdapter.MyViewHolder> {

    /**
     * Shared by reference with the caller and with getSongList; the delete action removes entries
     * from this same list.
     */
    private ArrayList<songsItem> songItems;
    private MainActivity mContext;
    /**
     * Identifies the playlist whose database rows the delete action removes.
     */
    private int playlistId =0;
    /**
     * One DBAdapter is created per adapter, and it is opened and closed around each delete.
     */
    private DBAdapter db = null;

    public playlistSongAdapter(Activity context, ArrayList<songsItem> songItems, int playlistId)
    {
        this.songItems = songItems;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        mContext = (MainActivity) context;
        this.playlistId = playlistId;
        db = new DBAdapter(mContext);
    }

    @Override
    public int getItemCount() {
        return songItems.size();
    }

    public ArrayList<songsItem> getSongList()
    {
        // Returns the live list, which a delete shrinks in place.
        return songItems;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        TextView songNameText = holder.songNameText;
        TextView artistNameText = holder.artistNameText;
        ImageView optionMenuImage =  holder.optionMenuImage;

        songNameText.setText(songItems.get(position).getSongName());
        artistNameText.setText(songItems.get(position).getArtistName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The queue is replaced with this list first, because the position that follows
                // indexes into it.
                mContext.resetCurrentSongList(songItems);
                mContext.setQueueSongPosition(position);
                mContext.playQueueSong();
                mContext.showInterstialAds();
            }
        });


        optionMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new menu and popup are built on every tap, anchored to the tapped icon.
                MenuBuilder menuBuilder =new MenuBuilder(mContext);
                MenuInflater inflater = new MenuInflater(mContext);
                inflater.inflate(R.menu.playlist_song_menu, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, v);
                menuBuilder.setCallback(new MenuBuilder.Callback() {

                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                        if(item.getItemId() == R.id.menu_append){

                            songsItem song = songItems.get(position);
                            // The append happens only while musicSrv is non-null.
                            if(mContext.musicSrv!=null){

                                mContext.musicSrv.appendSong(song);

                            }
                            Toast.makeText(mContext ,"Song Appended",Toast.LENGTH_SHORT).show();

                        }else  if(item.getItemId() == R.id.menu_add_to_playlist){

                            songsItem songitem = songItems.get(position);
                            mContext.addToPlaylist(mediaUtils.ADD_TO_PLAYLIST.SINGLE_SONG,songitem);

                        }else  if(item.getItemId() == R.id.menu_set_as_ringtone){

                            // The ringtone is set only when enableRingtonePermission returns true.
                            if(mContext.enableRingtonePermission()) {
                                songsItem song = songItems.get(position);
                                mContext.setRingtone(song.getSongId());
                            }
                        }else  if(item.getItemId() == R.id.menu_delete){

                            songsItem song = songItems.get(position);
                            // The database row is removed first; the in-memory list changes only
                            // if open and deleteSong finish without an SQLException, so on failure
                            // the song stays on screen.
                            try {

                                db.open();
                                db.deleteSong(playlistId,song.getSongId());
                                db.close();

                                // Refreshing the whole set rebinds every row, so each listener
                                // captures its new index: deleting index 2 of 5 songs leaves 4,
                                // and the song that was at 3 is rebound as 2.
                                songItems.remove(position);
                                notifyDataSetChanged();

                            }catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                        LinearLayout layout = new LinearLayout(mContext);
                        layout.setBackgroundColor(Color.parseColor("#ff0000"));

                    }
                });
                // Makes the popup draw the menu items' icons, which MenuPopupHelper hides by
                // default.
                optionsMenu.setForceShowIcon(true);
                optionsMenu.show();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_playlist_song , parent , false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the three row views at inflation, so binding a recycled row reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView songNameText,artistNameText;
        ImageView optionMenuImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            songNameText = (TextView) itemView.findViewById(R.id.txt_song_name);
            artistNameText = (TextView) itemView.findViewById(R.id.txt_artist_name);
            optionMenuImage = (ImageView) itemView.findViewById(R.id.img_option_menu);

        }
    }
}
