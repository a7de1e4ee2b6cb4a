/*
 * Reads audio rows from the device's external MediaStore and turns each one into a songsItem,
 * either for one album or for one album limited to one artist. Both methods build a selection
 * string and query through the ContentResolver, sorted by title. They walk the cursor from its
 * first row to its last, copying id, title, artist, album, file path and duration into a new item.
 * Then they close the cursor and return the list. No state is kept between calls.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class AlbumSongLoader {

	private static final long[] sEmptyList = new long[0];

	public static ArrayList<songsItem> getSongsForAlbum(Context context,
			long albumID) {
		// Every column read below must appear here, because getColumnIndexOrThrow throws
		// IllegalArgumentException for a column that is not in the projection.
		String[] projection = { Media._ID, Media.DATA,
				Media.DISPLAY_NAME, Media.TITLE, Media.ARTIST_ID,
				Media.ARTIST, Media.ALBUM_ID, Media.ALBUM, Media.DURATION };

		ArrayList<songsItem> songs = new ArrayList<songsItem>();

		Uri SEARCH_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// Rows with an empty title are left out; for albumID 42 the selection reads title != ''
		// AND album_id=42. There is no is_music test here, unlike getSongsForArtistAlbum, so any
		// audio row of the album matches.
		String query = Media.TITLE + " != '' AND " + Media.ALBUM_ID + "="
				+ albumID;

		// use the content resolver to query the data
		Cursor c = context.getContentResolver().query(SEARCH_URI, projection,
				query, null, Media.TITLE + " ASC");

		// loop over each item
		if (c != null && c.moveToFirst()) {
			// The loop is reached only when the query returned a cursor holding at least one row;
			// a null cursor or an empty result leaves the list empty instead of failing.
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
				// MediaStore keeps duration in milliseconds, and the value is copied as it is.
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
		// The items hold plain copied values, not cursor references, so the cursor can be closed
		// once the last row has been read.
		if (c != null) {
			c.close();
		}

		// The result is never null; callers get an empty list when nothing matched.
		return songs;
	}

	/**
	 * Copies rows into items just as getSongsForAlbum does, but both the album and the artist must
	 * match, so an album shared by several artists yields only this artist's tracks.
	 */
	public static ArrayList<songsItem> getSongsForArtistAlbum(Context context,
			long albumID, long artistID) {
		String[] projection = { Media._ID, Media.DATA,
				Media.DISPLAY_NAME, Media.TITLE, Media.ARTIST_ID,
				Media.ARTIST, Media.ALBUM_ID, Media.ALBUM, Media.DURATION };
		ArrayList<songsItem> songs = new ArrayList<songsItem>();

		Uri SEARCH_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// Adds is_music=1, so only rows that MediaStore flags as music count; for albumID 42 and
		// artistID 7 the selection reads is_music=1 AND title != '' AND album_id=42 AND
		// artist_id=7.
		String query = Media.IS_MUSIC + "=1 AND " + Media.TITLE + " != '' AND "
				+ Media.ALBUM_ID + "=" + albumID + " AND " + Media.ARTIST_ID + "=" + artistID;

		// use the content resolver to query the data
		Cursor c = context.getContentResolver().query(SEARCH_URI, projection,
				query, null, Media.TITLE + " ASC");

		// loop over each item
		if (c != null && c.moveToFirst()) {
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
		if (c != null) {
			c.close();
		}

		return songs;

	}

}
