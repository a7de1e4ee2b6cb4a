/*
 * Serializable artist entry holding an id, a name and an album name. They start as 0 and empty
 * strings, so getters return null only after a setter stores null.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

import java.io.Serializable;

public class artistItem implements Serializable {

	private int artistId = 0;                 // hold the particular artist id
	private String mArtistName = "";          // hold the artist name
	private String mAlbumName = "";           // hold the artist albumname

	public String getAlbumName() { return mAlbumName; }
	public int getArtistId() { return artistId; }
	public String getArtistName() { return mArtistName; }


	public void setAlbumName(String albumName) { mAlbumName = albumName; }
	public void setArtistId(int artist_id) { artistId = artist_id; }
	public void setArtistName(String artistName) { mArtistName = artistName; }


}
