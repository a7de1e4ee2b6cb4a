/*
 * Shows rows of a name and a count side by side, using the playlist row layout with its option
 * menu hidden. names and counts are parallel lists, and the number of rows comes from names. A tap
 * passes the row position to the listener, which maps it back to its own data.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import music.fusionmusicplayer.proaudio.mp3playerpro.R;

/**
 * Rows of a name and a count (albums, artists, an artist's albums) in the playlist row layout; a
 * tap reports the row's position.
 */
public class NameCountAdapter extends RecyclerView.Adapter<NameCountAdapter.MyViewHolder> {

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    /**
     * Held as given; counts needs at least as many entries as names, or binding a row throws.
     */
    private final List<String> names, counts;
    private final OnRowClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, countView;

        public MyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_playlist_name);
            countView = (TextView) view.findViewById(R.id.txt_song_count);
            view.findViewById(R.id.img_option_menu).setVisibility(View.GONE);
        }
    }

    public NameCountAdapter(List<String> names, List<String> counts, OnRowClickListener listener) {
        this.names = names;
        this.counts = counts;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameView.setText(names.get(position));
        holder.countView.setText(counts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound; it stays right because the lists
                // are never changed by this adapter.
                listener.onRowClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone.
        return names.size();
    }
}
