/*
 * Searches the device's external audio MediaStore for tracks whose title, album or artist contains
 * a given text, and turns each matching row into a songsItem. One static method runs a single
 * ContentResolver query that binds the text three times as LIKE arguments. It then walks the
 * cursor in title order, copies the id, title, artist, album, path and duration into model
 * objects, and returns the list. No state is kept between calls, and exceptions are caught and
 * logged, so callers get a list that may be empty or partial.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

public class songLoader {

    /**
     * The text is wrapped as %text%, so an empty string matches every row that has a non-empty
     * title. A null name becomes the literal pattern %null% through string concatenation. Example:
     * "love" matches the title "Beloved" or the album "Love Songs".
     */
    public static ArrayList<songsItem> getSongsByName(Context context, String name) {

        ArrayList<songsItem> songsItems = new ArrayList<>();
        try {
            String[] mediaColumns = {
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

            Uri songs = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            // The first clause drops rows with an empty title, and a NULL title fails it as well
            // under SQL comparison rules. The three LIKE tests are ORed inside parentheses so that
            // the title check applies to all of them. Without the parentheses, AND binds tighter,
            // and an album or artist match could return untitled rows.
            String selection = "(" + MediaStore.Audio.Media.TITLE + " != ''" +
                    ") AND (" +
                    MediaStore.Audio.Media.TITLE +
                    " LIKE ?" +

                    " OR " + MediaStore.Audio.Media.ALBUM +
                    " LIKE ?" +

                    " OR " +
                    MediaStore.Audio.Media.ARTIST +
                    " LIKE ?)";
            // The search text is bound as an argument instead of being spliced into the SQL
            String pattern = "%" + name + "%";
            // There is one copy of the pattern per ? placeholder, in title, album, artist order.
            String[] selectionArgs = {pattern, pattern, pattern};
            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            // query can return null, so the cursor is checked before it is used.
            Cursor cursor = context.getContentResolver().query(
                    songs,
                    mediaColumns, selection, selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try {
                    // On an empty result moveToFirst returns false, which skips the loop and
                    // returns an empty list.
                    if (cursor.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                            // column, which the catch below turns into a partial result.
                            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                            int songTitleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                            int artistIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
                            int artistNamecolumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                            int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            int albumNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                            int mediaColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                            int currentId = cursor.getInt(idColumn);
                            String displayName = cursor.getString(displayNameColumn);
                            String songTitle = cursor.getString(songTitleColumn);
                            int currentArtistId = cursor.getInt(artistIdColumn);
                            String artistName = cursor.getString(artistNamecolumn);
                            int currentAlbumId = cursor.getInt(albumIdColumn);
                            String currentAlbumName = cursor.getString(albumNameColumn);
                            String currentMedia = cursor.getString(mediaColumn);
                            int currentDuration = cursor.getInt(durationColumn);


                            System.out.println("searchData title====" + songTitle);
                            System.out.println("searchData artist====" + artistName);
                            System.out.println("searchData album====" + currentAlbumName);


                            songsItem songItem = new songsItem();
                            songItem.setSongId(currentId);
                            songItem.setSongName(songTitle);
                            songItem.setArtistId(currentArtistId);
                            songItem.setArtistName(artistName);
                            songItem.setAlbumId(currentAlbumId);
                            songItem.setAlbumName(currentAlbumName);
                            songItem.setSongPath(currentMedia);
                            songItem.setDuration(currentDuration);

                            songsItems.add(songItem);
                        } while (cursor.moveToNext());
                    }
                } catch (IllegalArgumentException e) {
                    // A failure mid-walk stops the loop but keeps the items already added.
                    e.printStackTrace();
                } catch (SQLiteException f) {
                    f.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed outside the inner try, so this runs after both a full walk and
            // a caught failure.
            if (cursor != null) {
                cursor.close();
            }


        } catch (IllegalArgumentException e) {
            // This is reached when the query itself throws, for example a SecurityException
            // without storage permission; the returned list is then empty.
            e.printStackTrace();
        } catch (SQLiteException f) {
            f.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return songsItems;
    }

}
