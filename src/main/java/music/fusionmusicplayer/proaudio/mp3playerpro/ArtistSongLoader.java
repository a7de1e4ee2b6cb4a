/*
 * Loads every titled audio row of one artist from the external MediaStore as songsItem objects,
 * sorted by title, in the same way as the album loader. It builds a selection and walks the
 * cursor, copying each column into a new item. Then it closes the cursor and returns the list.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class ArtistSongLoader {

	private static final long[] sEmptyList = new long[0];

	public static ArrayList<songsItem> getSongsForArtist(Context context,
			long artistID) {
		String[] projection = { Media._ID, Media.DATA,
				Media.DISPLAY_NAME, Media.TITLE, Media.ARTIST_ID,
				Media.ARTIST, Media.ALBUM_ID, Media.ALBUM, Media.DURATION };

		ArrayList<songsItem> songs = new ArrayList<songsItem>();

		Uri SEARCH_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// Matches on artist id alone, so tracks from all of that artist's albums come back
		// together; for artistID 7 the selection is title != '' AND artist_id=7, with no is_music
		// test.
		String query = Media.TITLE + " != '' AND " + Media.ARTIST_ID + "="
				+ artistID;

		// use the content resolver to query the data
		Cursor c = context.getContentResolver().query(SEARCH_URI, projection,
				query, null, Media.TITLE + " ASC");

		// loop over each item
		if (c != null && c.moveToFirst()) {
			// Entered only for a non-null cursor holding at least one row; otherwise the returned
			// list is empty.
			do {
				int i;
				i = c.getColumnIndexOrThrow(Media._ID);
				int songId = c.getInt(i);

				i = c.getColumnIndexOrThrow(Media.DISPLAY_NAME);
				c.getString(i);

				i = c.getColumnIndexOrThrow(Media.TITLE);
				String title = c.getString(i);

				i = c.getColumnIndexOrThrow(Media.ARTIST_ID);
				int artistId = c.getInt(i);

				i = c.getColumnIndexOrThrow(Media.ARTIST);
				String artist = c.getString(i);

				i = c.getColumnIndexOrThrow(Media.ALBUM_ID);
				int albumId = c.getInt(i);

				i = c.getColumnIndexOrThrow(Media.ALBUM);
				String album = c.getString(i);

				i = c.getColumnIndexOrThrow(Media.DATA);
				String data = c.getString(i);

				i = c.getColumnIndexOrThrow(Media.DURATION);
				int duration = c.getInt(i);

				System.out.println("songId====" + songId);
				System.out.println("title====" + title);
				System.out.println("artistId====" + artistId);
				System.out.println("artist====" + artist);
				System.out.println("albumId====" + albumId);
				System.out.println("album====" + album);
				System.out.println("data====" + data);

				songsItem item = new songsItem();
				item.setSongId(songId);
				item.setSongName(title);
				item.setArtistId(artistId);
				item.setArtistName(artist);
				item.setAlbumId(albumId);
				item.setAlbumName(album);
				item.setSongPath(data);
				
				item.setDuration(duration);
	

				songs.add(item);

			} while (c.moveToNext());
		}
		// Closing here releases the cursor after the last row has been copied into items.
		if (c != null) {
			c.close();
		}

		return songs;

	}

}
