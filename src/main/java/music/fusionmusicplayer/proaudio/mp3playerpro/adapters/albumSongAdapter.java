/*
 * Lists the songs of an album as rows with the title and artist, and sends row taps to the hosting
 * MainActivity for playback. A row tap makes this adapter's list the activity's current list, sets
 * the queue index to the row, plays it and then calls the activity's interstitial-ad hook. The
 * row's option icon opens a popup inflated from the album song menu, whose actions append the song
 * to the playing service, add it to a playlist or set it as the ringtone. The list object is
 * shared, not copied, with the activity and with getSongList callers.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.adapters;

import android.app.Activity;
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

import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.mediaUtils;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class albumSongAdapter extends RecyclerView.Adapter<albumSongAdapter.MyViewHolder> {
    /**
     * Rows read directly from this list by position; the same reference is handed to the activity
     * on a tap.
     */
    private ArrayList<songsItem> songItems;
    /**
     * Used both as the Android context for menus and toasts and as the target of every player,
     * playlist and ringtone call.
     */
    private MainActivity mContext;
    /**
     * Keeps the row's title, artist and option-icon views found when the row layout is first
     * inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView songName,artistName;
        ImageView optionMenu;
        public MyViewHolder(View view){
            super(view);
            songName = (TextView)view.findViewById(R.id.txt_song_name);
            artistName = (TextView)view.findViewById(R.id.txt_artist_name);
            optionMenu = (ImageView)view.findViewById(R.id.img_option_menu);
        }
    }

    /**
     * Throws ClassCastException unless the activity is a MainActivity; the list must be non-null
     * for getItemCount.
     */
    public albumSongAdapter(Activity activity, ArrayList<songsItem> songs){
        songItems = songs;
        mContext = (MainActivity)activity;
    }


    @Override
    public int getItemCount() {
        return songItems.size();
    }

    @Override
    public void onBindViewHolder(final albumSongAdapter.MyViewHolder holder, final int position) {
        TextView songName = holder.songName;
        TextView artistName = holder.artistName;
        ImageView optionMenu = holder.optionMenu;
        songName.setText(songItems.get(position).getSongName());
        artistName.setText(songItems.get(position).getArtistName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the activity's list is replaced first, so position 0 then plays
                // the first song of this album, not of an earlier list.
                mContext.resetCurrentSongList(songItems);
                mContext.setQueueSongPosition(position);
                mContext.playQueueSong();
                mContext.showInterstialAds();
            }
        });
        optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Popup menu code
                MenuBuilder menuBuilder = new MenuBuilder(mContext);
                // Inflates the album song menu into a new MenuBuilder on every tap, anchored to
                // the clicked icon.
                MenuInflater inflater = new MenuInflater(mContext);
                inflater.inflate(R.menu.album_song_menu, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, view);
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        if(item.getItemId() == R.id.menu_append){
                            songsItem song = songItems.get(position);
                            // Appending happens only if the activity's music service is present.
                            if(mContext.musicSrv != null){
                                mContext.musicSrv.appendSong(song);
                            }
                            Toast.makeText(mContext,"Song Appended",Toast.LENGTH_SHORT).show();
                        }else if(item.getItemId() == R.id.menu_add_to_playlist){
                            // Passes the single-song mode so the activity adds just this one song
                            // to a playlist.
                            songsItem song = songItems.get(position);
                            mContext.addToPlaylist(mediaUtils.ADD_TO_PLAYLIST.SINGLE_SONG,song);
                        }else if(item.getItemId() == R.id.menu_set_as_ringtone){
                            // The ringtone is changed only when the activity reports that the
                            // permission is enabled.
                            if(mContext.enableRingtonePermission()){
                                songsItem song = songItems.get(position);
                                mContext.setRingtone(song.getSongId());
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                        LinearLayout item = new LinearLayout(mContext);
                        item.setBackgroundColor(Color.parseColor("#ff0000"));
                    }
                });
                // Forces the menu items' icons to show, which a popup hides unless told otherwise.
                optionsMenu.setForceShowIcon(true);
                optionsMenu.show();
                //Popup menu code end here
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, since RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_song,parent,false);
        return new MyViewHolder(itemView);
    }

    /**
     * Gives out the live backing list, not a copy; changes made through it show in the rows after
     * a notify.
     */
    public ArrayList<songsItem> getSongList(){
        return songItems;
    }

}
