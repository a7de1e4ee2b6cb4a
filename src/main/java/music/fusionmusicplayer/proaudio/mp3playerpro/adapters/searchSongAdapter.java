/*
 * Feeds song rows to an adapter view and refreshes them from a search by name. The filter passes
 * the typed text to songLoader.getSongsByName on the filter's worker thread. publishResults, which
 * runs on the UI thread, then refills in place the same songs list that the ArrayAdapter was
 * given. getView recycles rows and fills them with the song and artist names from that list.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.songLoader;

public class searchSongAdapter extends ArrayAdapter<songsItem> implements
        Filterable {
    ArrayList<songsItem> songs = null;
    int layoutResId;
    Context context;

    public searchSongAdapter(Context context, int layoutResourceId, ArrayList<songsItem> songs) {
        super(context, layoutResourceId,songs);
        layoutResId = layoutResourceId;
        this.context = context;
        this.songs = songs;
    }
    @Override
    public int getCount() {
        // Counts the shared songs list, which publishResults refills in place.
        return songs.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence code) {
                FilterResults results = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults keeps the
                // current songs and invalidates the data set.
                if (code != null) {
                    // A new list: the UI thread keeps reading songs until publishResults.
                    ArrayList<songsItem> found = songLoader.getSongsByName(context,code.toString());

                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence arg0, FilterResults results) {
                if (results != null && results.values != null) {
                    // Clearing and refilling the same list keeps the ArrayAdapter's storage,
                    // getCount and getSongAt in step: typing "ab" with 3 matches leaves songs
                    // holding exactly those 3.
                    songs.clear();
                    songs.addAll((ArrayList<songsItem>) results.values);
                }
                // Zero matches invalidates the data set rather than reporting a change.
                if (results == null || results.count <= 0) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
    }
    public songsItem getSongAt(int position) {
        // Indexes the filtered list, so a position is valid only against the most recently
        // published results.
        return songs.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        View row = convertView;
        if(row == null) {
            // The context must be an Activity for this cast; a row is inflated only when no
            // recycled view is offered, and its holder is stored as the tag for reuse.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new viewHolder();
            holder.songNameText = (TextView)row.findViewById(R.id.txt_song_name);
            holder.artistNameText = (TextView)row.findViewById(R.id.txt_artist_name);
            row.setTag(holder);
        }
        else {
            holder = (viewHolder) row.getTag();
        }
        songsItem song=songs.get(position);
        holder.songNameText.setText(song.getSongName());
        holder.artistNameText.setText(song.getArtistName());
        return row;
    }
    class viewHolder {
        TextView songNameText,artistNameText;
    }
}
