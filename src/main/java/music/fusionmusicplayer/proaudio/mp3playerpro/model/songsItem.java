package music.fusionmusicplayer.proaudio.mp3playerpro.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One song, either local or from SoundCloud. isSoundCloudSong says which, and scSongItem holds the
 * track when it is true.
 */
public class songsItem implements Serializable {

	/**
	 * Public and boxed; equals, hashCode and getSongId all read it, so assigning null makes equals
	 * and getSongId throw.
	 */
	public Integer songId = 0;                // hold the particular song id
	private int artistId = 0;                  // hold the particular artist id
	private int albumId = 0;             //hold the particular album id
	private String mSongName = "";        // holds the song name
	private String mArtistName = "";      // holds the artist name
	private String mAlbumName = "";       // hold the album name
	private String mSongPath = "";        // holds the path of the particular song
	private int duration = 0;             // holds the duration of the song
	private int currentPosition = 0;     // holds the current position of the song
	private Uri albumArtURI = null;       // holds the albumArtURI
	private boolean isSoundCloudSong;     // true for a SoundCloud song
	private soundCloudTrack scSongItem;    // hold the sound cloud song item

	public songsItem(){
		this.scSongItem = null;
		this.isSoundCloudSong = false;
	}

	public songsItem(String mSongName,String mArtistName){
		this.mSongName = mSongName;
		this.mArtistName = mArtistName;

		this.scSongItem = null;
		this.isSoundCloudSong = false;
	}

	@Override
	public boolean equals(Object obj) {
		// Songs with the same id are equal, whatever their other fields hold.
		return obj instanceof songsItem && ((songsItem) obj).songId.intValue() == this.songId.intValue();
	}

	public int getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return mAlbumName;
	}

	public int getArtistId() {
		return artistId;
	}



	public String getArtistName() {
		return mArtistName;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getDuration() {
		return duration;
	}

	public int getSongId() {
		return songId;
	}

	public String getSongName() { return mSongName; }

	public String getSongPath() {
		return mSongPath;
	}

	public soundCloudTrack getSoundCloundSong()
	{
		return scSongItem;
	}

	@Override
	public int hashCode() {
		// For songId 42 the hash is 42 + 119 = 161; a null id gives 119.
		int result = (this.songId != null ? this.songId.hashCode() : 0);
		result += 119;
		return result;
	}


	public boolean isSoundCloundSong()
	{
		return  isSoundCloudSong;
	}

	public void setAlbumId(int album_id) {
		this.albumId = album_id;
	}

	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}

	public void setArtistId(int artist_id) {
		artistId = artist_id;
	}
	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSongId(int song_id) {
		songId = song_id;
	}

	public void setSongName(String songName) {
		mSongName = songName;
	}

	public void setSongPath(String songPath) {
		mSongPath = songPath;
	}

	/**
	 * The only way to mark a song as SoundCloud; once set, the flag stays true even when item is
	 * null.
	 */
	public void setSoundCloundSong(soundCloudTrack item){

		scSongItem = item;
		isSoundCloudSong = true;
	}

}
