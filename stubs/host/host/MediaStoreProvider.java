/*
 * Keeps every song in one SQLite audio table, with albums and artists as grouped views over it.
 * table maps each URI to one of these, and where adds an _id filter when a fourth path segment
 * holds a row id. insert and the scan_file path both take album and artist ids from idOf before
 * they write.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media") under Robolectric, which has none:
 * the audio, albums and artists tables the app queries, over SQLite, with insert, update, delete
 * and the file scan that MediaScannerConnection asks for. Albums and artists are views of the
 * audio rows; a new row's album and artist get the id of an existing row of the same name.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The helper gets a null name, so the tables live only in memory and go with the provider,
        // unlike the device's media store, which keeps its rows across runs.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table audio (_id integer primary key autoincrement, _data text, _display_name text,"
                        + " title text, artist_id integer, artist text, album_id integer, album text, duration integer,"
                        + " is_music integer default 1, mime_type text, is_ringtone integer default 0,"
                        + " is_notification integer default 0, is_alarm integer default 0)");
                db.execSQL("create view albums as select album_id as _id, album, artist, count(*) as numsongs"
                        + " from audio group by album_id");
                db.execSQL("create view artists as select artist_id as _id, artist,"
                        + " count(distinct album_id) as number_of_albums, count(*) as number_of_tracks"
                        + " from audio group by artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * The table of .../audio/media[/id], .../audio/albums and .../audio/artists.
     */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String last = segments.size() > 2 ? segments.get(2) : "";
        if (last.equals("albums") || last.equals("artists")) {
            return last;
        }
        if (last.equals("media")) {
            return "audio";
        }
        // Only these three audio paths are known here; the device's media store also serves
        // images, video and files, which throw here.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Audio.Media.ARTIST_ID, idOf("artist", row.getAsString(MediaStore.Audio.Media.ARTIST)));
        row.put(MediaStore.Audio.Media.ALBUM_ID, idOf("album", row.getAsString(MediaStore.Audio.Media.ALBUM)));
        if (!row.containsKey(MediaStore.Audio.Media.DISPLAY_NAME) && row.containsKey(MediaStore.Audio.Media.DATA)) {
            row.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(row.getAsString(MediaStore.Audio.Media.DATA)).getName());
        }
        long id = db.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * The id the rows named name (in column artist or album) already have, else one past the
     * largest.
     */
    private long idOf(String column, String name) {
        Cursor c = db.rawQuery("select " + column + "_id from audio where " + column + " = ?", new String[]{String.valueOf(name)});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        c = db.rawQuery("select coalesce(max(" + column + "_id), 0) + 1 from audio", null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    /**
     * "scan_file": reads the file's ID3 tags and length again into its row (a new row if it has
     * none) and answers the row's URI.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, arg);
        try {
            Mp3File mp3 = new Mp3File(arg);
            values.put(MediaStore.Audio.Media.DURATION, mp3.getLengthInMilliseconds());
            if (mp3.hasId3v2Tag()) {
                ID3v2 tag = mp3.getId3v2Tag();
                values.put(MediaStore.Audio.Media.TITLE, tag.getTitle());
                values.put(MediaStore.Audio.Media.ARTIST, tag.getArtist());
                values.put(MediaStore.Audio.Media.ALBUM, tag.getAlbum());
            }
        } catch (Exception e) {
            values.put(MediaStore.Audio.Media.TITLE, new File(arg).getName());
        }
        Cursor c = db.query("audio", new String[]{"_id"}, "_data = ?", new String[]{arg}, null, null, null);
        Uri row;
        if (c.moveToFirst()) {
            row = ContentUris.withAppendedId(uri, c.getLong(0));
            values.put(MediaStore.Audio.Media.ARTIST_ID, idOf("artist", values.getAsString(MediaStore.Audio.Media.ARTIST)));
            values.put(MediaStore.Audio.Media.ALBUM_ID, idOf("album", values.getAsString(MediaStore.Audio.Media.ALBUM)));
            db.update("audio", values, "_id = ?", new String[]{String.valueOf(c.getLong(0))});
        } else {
            row = insert(uri, values);
        }
        c.close();
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, row);
        return out;
    }
}
