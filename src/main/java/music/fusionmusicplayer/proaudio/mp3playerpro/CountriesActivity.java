/*
 * A screen with an autocomplete field that suggests songs by name as the user types. onCreate
 * wires the field to a song search adapter over a list that starts empty. The nested adapter of
 * the same name works in three steps. A background pass fetches matches by name, a UI-thread pass
 * swaps them into the shared list, and getView writes each song's name into a reused row.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class CountriesActivity extends Activity {
	private static final String[] COUNTRIES = {"Belgium", "France", "Italy", "Germany", "Spain"};
	AutoCompleteTextView songSearchView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);

		songSearchView = (AutoCompleteTextView) findViewById(R.id.auto_complete_view_songs);

		// Suggestions are requested only once at least two characters have been typed.
		songSearchView.setThreshold(2);
		
		ArrayList<songsItem> arraySongs = new ArrayList<songsItem>();
		
		music.fusionmusicplayer.proaudio.mp3playerpro.adapters.searchSongAdapter m_adapter =
				new music.fusionmusicplayer.proaudio.mp3playerpro.adapters.searchSongAdapter(CountriesActivity.this,
				R.layout.view_search_song,
				arraySongs);
		
		songSearchView.setAdapter(m_adapter);
		
	}

	public class searchSongAdapter extends ArrayAdapter<songsItem> implements
			Filterable {

		Context context;
		int itemLayoutId;
		/**
		 * This is the same list object handed to ArrayAdapter; getCount, getView and
		 * publishResults all read it or rewrite it in place.
		 */
		ArrayList<songsItem> songs = null;

		public searchSongAdapter(Context context, int layoutResourceId,
				ArrayList<songsItem> trackSongs) {
			super(context, layoutResourceId, trackSongs);
			this.itemLayoutId = layoutResourceId;
			this.context = context;
			this.songs = trackSongs;
		}

		@Override
		public int getCount() {
			// Counts from songs, the list that publishResults replaces, so the dropdown size
			// follows the latest matches.
			return songs.size();
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// The new matches replace the list here, on the UI thread that reads it.
					if (results != null && results.values != null) {
						songs.clear();
						songs.addAll((List<songsItem>) results.values);
					}

					// A null constraint leaves values null, so the old list is kept, yet its count
					// of 0 still invalidates the view; any match count above zero just refreshes
					// it.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}

				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();

					// Filter runs this method on a worker thread, so the lookup by name does not
					// block typing; a null constraint returns empty results with count 0.
					if (constraint != null) {
						// The results go in a new list; publishResults puts them in place of the
						// old ones on the UI thread.
						List<songsItem> lstSongs = songLoader.getSongsByName(
								CountriesActivity.this, constraint.toString());

						System.out.println("songsItem detail count===="
								+ lstSongs.size());

						// Assign the data to the FilterResults
						filterResults.values = lstSongs;
						filterResults.count = lstSongs.size();
					}

					return filterResults;

				}
			};

			return filter;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("position=======" + position);
			View row = convertView;
			ViewHolder holder = null;

			// A new row is inflated and its TextView looked up only when there is no recycled row;
			// a recycled row carries its holder in the tag, which skips findViewById.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(itemLayoutId, parent, false);
				holder = new ViewHolder();
				holder.songNameView = (TextView) row
						.findViewById(R.id.txt_song_name);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			songsItem item = songs.get(position);

			holder.songNameView.setText(item.getSongName());

			return row;
		}

		class ViewHolder {

			TextView songNameView;

		}

	}
}
