/*
 * Stores user playlists in a local SQLite database with two tables. The playlist table holds
 * names, and playlist_song holds one row per song added to a playlist, copying the song's
 * MediaStore details and linking back by playlist_id. Callers build the adapter, call open()
 * before any other method, and call close() when done. open() sets the db field that every query
 * and insert uses. Query methods return raw cursors, which the caller reads and closes.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	// Column names

	public static final String KEY_ROWID = "_id";

	public static final String KEY_PLAYLIST_ID = "playlist_id";

	public static final String KEY_SONG_ID = "song_id";

	public static final String KEY_PLAYLIST_NAME = "playlist_name";

	public static final String KEY_SONG_TITLE = "song_title";

	public static final String KEY_SONG_DISPLAY_NAME = "song_display_name";

	public static final String KEY_SONG_PATH = "song_path";
	public static final String KEY_ARTIST_ID = "artist_id";

	public static final String KEY_ARTIST = "artist";
	public static final String KEY_ALBUM_ID = "album_id";

	public static final String KEY_ALBUM = "album";
	public static final String KEY_TRACK = "track";

	public static final String KEY_DURATION = "duration";

	// Database tables
	private static final String TABLE_PLAYLIST = "playlist";

	private static final String TABLE_PLAYLIST_SONG = "playlist_song";

	/**
	 * Holds only a name and an autoincrement _id; that _id is the playlist id stored in
	 * playlist_song.
	 */
	private static final String CREATE_TABLE_PLAYLIST = "create table "
			+ TABLE_PLAYLIST + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_PLAYLIST_NAME
			+ " text);";

	/**
	 * Song details are copied at insert time, so rows keep the title and path they had when added;
	 * no foreign key links song_id or playlist_id to another table.
	 */
	private static final String CREATE_TABLE_PLAYLIST_SONG = "create table "
			+ TABLE_PLAYLIST_SONG + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_PLAYLIST_ID
			+ " integer, " + KEY_SONG_ID + " integer, " + KEY_SONG_TITLE
			+ " text, " + KEY_SONG_DISPLAY_NAME + " text,  " + KEY_SONG_PATH
			+ " text, " + KEY_ARTIST_ID + " integer, " + KEY_ARTIST
			+ " text, " + KEY_ALBUM_ID + " integer, " + KEY_ALBUM + " text, "
			+ KEY_TRACK + " text, " + KEY_DURATION + " integer);";

	private SQLiteDatabase db;

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "kikamusic.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops both tables
	 * along with every saved playlist.
	 */
	private static final int DATABASE_VERSION = 1;

	private static String DB_PATH = "/data/data/music.fusionmusicplayer.proaudio.mp3playerpro/databases/";

	private final Context context;

	private DatabaseHelper DBHelper;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, when the database file does not yet exist; both tables are created
			// together.
			db.execSQL(CREATE_TABLE_PLAYLIST);
			db.execSQL(CREATE_TABLE_PLAYLIST_SONG);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_SONG);
			onCreate(db);
		}
	}

	// ---opens the database---
	public DBAdapter open() {
		// Until this runs, db is null and every other method fails; getWritableDatabase may create
		// or upgrade the file on the first call.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closing the helper closes the database that open() returned; open() must be called again
		// before further use.
		DBHelper.close();
	}

	// ---insert a playlist into the database---
	public long addPlayList(String playListName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PLAYLIST_NAME, playListName);

		// Returns the new playlist's _id, or -1 if the insert failed.
		return db.insert(TABLE_PLAYLIST, null, initialValues);
	}

	// ---insert a song into a playlist---
	public long addSongToPlayList(int playListId, int songId, String songTitle,
			String songDisplayName, String songPath, String artist,
			int artistId, String albumName, int albumId, String track,
			int duration) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_PLAYLIST_ID, playListId);

		initialValues.put(KEY_SONG_ID, songId);

		initialValues.put(KEY_SONG_TITLE, songTitle);

		initialValues.put(KEY_SONG_DISPLAY_NAME, songDisplayName);

		initialValues.put(KEY_SONG_PATH, songPath);

		initialValues.put(KEY_ARTIST_ID, artistId);

		initialValues.put(KEY_ARTIST, artist);

		initialValues.put(KEY_ALBUM_ID, albumId);

		initialValues.put(KEY_ALBUM, albumName);

		initialValues.put(KEY_TRACK, track);

		initialValues.put(KEY_DURATION, duration);

		// Adding the same song twice to one playlist gives it a second row; getSongByPlayListId
		// shows whether the pair already exists. Returns the new row id, or -1 on failure.
		return db.insert(TABLE_PLAYLIST_SONG, null, initialValues);
	}

	// ---rename a playlist---
	public void updatePlayList(int playListId, String playListName) {
		ContentValues args = new ContentValues();
		args.put(KEY_PLAYLIST_NAME, playListName);

		// Changes only the row whose _id equals playListId; an unknown id updates nothing.
		db.update(TABLE_PLAYLIST, args, KEY_ROWID + "=" + playListId,
				null);
	}

	// ---deletes a particular playlist---
	public void deletePlayList(int playListId) {
		// Removes only the name row; its songs stay in playlist_song until deletePlayListAllSong
		// is called with the same id.
		db.execSQL("delete from " + TABLE_PLAYLIST + " where " + KEY_ROWID + "="
				+ playListId);
	}

	public void deleteSong(int playListId, int songId) {
		// Deletes every row of that song in the playlist, so duplicates are removed together.
		db.execSQL("delete from " + TABLE_PLAYLIST_SONG + " where "
				+ KEY_PLAYLIST_ID + "=" + playListId + " and " + KEY_SONG_ID
				+ "=" + songId);
	}

	public void deletePlayListAllSong(int playListId) {
		db.execSQL("delete from " + TABLE_PLAYLIST_SONG + " where "
				+ KEY_PLAYLIST_ID + "=" + playListId);
	}

	// ---retrieves all the playlists---
	public Cursor getAllPlayList() {

		return db.rawQuery("select * from " + TABLE_PLAYLIST, null);
	}

	public Cursor getAllSongsOfPlayList(int playListId) {

		return db.rawQuery("select * from " + TABLE_PLAYLIST_SONG + " where "
				+ KEY_PLAYLIST_ID + "=" + playListId, null);
	}

	public Cursor getPlayListSong(int playListId) {

		// Returns only the song_id column, one row for each entry in the playlist, with no ORDER
		// BY.
		return db.rawQuery("select song_id from " + TABLE_PLAYLIST_SONG
				+ " where " + KEY_PLAYLIST_ID + "=" + playListId, null);
	}

	public Cursor getSongByPlayListId(int playListId, int songId) {

		// A cursor with at least one row means the song is already in that playlist; an empty
		// cursor means it is not.
		return db.rawQuery("select song_id from " + TABLE_PLAYLIST_SONG
				+ " where " + KEY_PLAYLIST_ID + "=" + playListId + " and "
				+ KEY_SONG_ID + "=" + songId, null);
	}

}
