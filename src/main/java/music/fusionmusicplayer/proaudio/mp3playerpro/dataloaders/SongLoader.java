/*
 * Looks up one audio file in the device's external MediaStore by its exact file path and turns the
 * first matching row into a songsItem. getSongFromPath runs the query with songProjection, hands a
 * non-empty cursor to getSongForCursor, and closes the cursor itself. Whether the query finds
 * nothing, returns no cursor or throws, the caller still gets a fresh, empty songsItem rather than
 * null.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.dataloaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class SongLoader {
	/**
	 * Columns requested from MediaStore. getSongForCursor looks each one up with
	 * getColumnIndexOrThrow, so dropping a column here makes that lookup throw, which
	 * getSongFromPath catches and answers with an empty songsItem.
	 */
	public static String[] songProjection = new String[] {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST_ID,
			MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION
	};
	private static final long[] sEmptyList = new long[0];

	private static songsItem getSongForCursor(Cursor cursor) {
		songsItem item = null;
		// moveToFirst puts the cursor on its first row; a null cursor or one with no rows yields a
		// blank item instead of null.
		if ((cursor == null) || (cursor.moveToFirst() != true)) {
			item = new songsItem();

			return item;
		} else {
            int iID_Index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
			int iDisplayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			int iTitle = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			int iArtistID= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
			int iArtist= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int iAlbumID= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
            int iAlbumName= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            int iSongPath=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int iDuration=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

			// Only the first row is read, so if several rows share the same path, the first in
			// title order is the one returned.
			int iID = cursor.getInt(iID_Index);
			String strDisplayName = cursor.getString(iDisplayNameIndex);
			String strTitle = cursor.getString(iTitle);
			int iArtistId = cursor.getInt(iArtistID);
            String strArtistName = cursor.getString(iArtist);
			int albumId = cursor.getInt(iAlbumID);
			String strAlbumName = cursor.getString(iAlbumName);
			String strSongPath = cursor.getString(iSongPath);
			int duration = cursor.getInt(iDuration);

			item = new songsItem();
			item.setSongId(iID);
			item.setSongName(strTitle);
			item.setArtistId(iArtistId);
			item.setArtistName(strArtistName);

			item.setAlbumId(albumId);
			item.setAlbumName(strAlbumName);
			item.setSongPath(strSongPath);
			item.setDuration(duration);

		}
		return item;
	}

	public static songsItem getSongFromPath(String path, Context context) {
		songsItem result = null;
		try {
			// The path is bound as a selection argument and compared for exact equality with the
			// DATA column; results are sorted by title ascending.
			Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songProjection,
					  MediaStore.Audio.Media.DATA + "=?", new String[] { path },

					MediaStore.Audio.Media.TITLE + " ASC"
			);
			if( c != null && c.getCount() > 0 ) {
                result = getSongForCursor(c);
                c.close();
            }
            else {
                if( c != null)
                    c.close();

                result = new songsItem();

            }
		} catch (Exception e) {
            e.printStackTrace();
            result = new songsItem();
        }

		return result;
	}

}
