/*
 * Shows an artist's or album's songs as rows with the song title and artist name, and turns taps
 * into player actions on the hosting MainActivity. Tapping a row makes this adapter's list the
 * activity's current song list, seeks to that row's index, starts playback and then calls the
 * activity's interstitial-ad hook. The row's option icon opens a popup menu with three actions:
 * append the song to the playing service, add it to a playlist, or set it as the ringtone. The
 * song list is shared with the activity and with callers of getSongList.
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

public class ArtistAlbumSongAdapter extends RecyclerView.Adapter<ArtistAlbumSongAdapter.MyViewHolder> {
    /**
     * Backing list for the rows, held by reference; each row position indexes straight into it.
     */
    private ArrayList<songsItem> songItems;
    /**
     * Receives every playback, playlist and ringtone call, and also serves as the context for
     * menus and toasts.
     */
    private MainActivity mContext;
    /**
     * Looks up the row's three views once per inflated layout, so rebinding a recycled row does no
     * view searches.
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
     * The activity must be a MainActivity, or this cast throws ClassCastException; songs must not
     * be null, since getItemCount reads its size.
     */
    public ArtistAlbumSongAdapter(Activity activity, ArrayList<songsItem> songs){
        songItems = songs;
        mContext = (MainActivity)activity;
    }


    @Override
    public int getItemCount() {
        return songItems.size();
    }

    @Override
    public void onBindViewHolder(final ArtistAlbumSongAdapter.MyViewHolder holder, final int position) {
        TextView songName = holder.songName;
        TextView artistName = holder.artistName;
        ImageView optionMenu = holder.optionMenu;
        songName.setText(songItems.get(position).getSongName());
        artistName.setText(songItems.get(position).getArtistName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is set before the position because the position indexes this list:
                // tapping the third row queues index 2 of songItems and plays it.
                mContext.resetCurrentSongList(songItems);
                mContext.setQueueSongPosition(position);
                mContext.playQueueSong();
                mContext.showInterstialAds();
            }
        });
        optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu is inflated and anchored to the tapped icon on each tap, so no menu
                // state carries over between rows.
                MenuBuilder menuBuilder = new MenuBuilder(mContext);
                MenuInflater inflater = new MenuInflater(mContext);
                inflater.inflate(R.menu.artist_album_song_menu, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, view);
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        // Any item id other than the three handled here falls through with no
                        // action.
                        if(item.getItemId() == R.id.menu_append){
                            songsItem song = songItems.get(position);
                            // The song is appended only while the activity holds a music service.
                            if(mContext.musicSrv != null){
                                mContext.musicSrv.appendSong(song);
                            }
                            Toast.makeText(mContext,"Song Appended",Toast.LENGTH_SHORT).show();
                        }else if(item.getItemId() == R.id.menu_add_to_playlist){
                            songsItem song = songItems.get(position);
                            mContext.addToPlaylist(mediaUtils.ADD_TO_PLAYLIST.SINGLE_SONG,song);
                        }else if(item.getItemId() == R.id.menu_set_as_ringtone){
                            // The ringtone is set from the song id only when the permission check
                            // returns true; otherwise this tap does nothing more.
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
                // Popup menus hide item icons by default, so this flag makes them appear.
                optionsMenu.setForceShowIcon(true);

                optionsMenu.show();
            }
        });
    }

    @Override
    public ArtistAlbumSongAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, and
        // leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_song,parent,false);
        return new MyViewHolder(itemView);
    }

    /**
     * Returns the same list the rows read from, so a caller that changes it changes what the rows
     * show.
     */
    public ArrayList<songsItem> getSongList(){
        return songItems;
    }
}
