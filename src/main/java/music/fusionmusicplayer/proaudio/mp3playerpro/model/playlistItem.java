/*
 * Mutable playlist entry with an id, a name and a song count. Until its setters run it reads as an
 * empty playlist: id 0, empty name and 0 songs.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

public class playlistItem {

	private int mPlayListId = 0;          //hold playlist id
	private String mPlaylistName = ""; // hold playlist name
	private int mNo_of_Song = 0;          // hold NO. of Songs

	public int getPlayListId() {
		return mPlayListId;
	}

	public String getPlaylistName() {
		return mPlaylistName;
	}

	public int getmNo_of_Song() {
		return mNo_of_Song;
	}



	public void setPlayListId(int playListId) {
		mPlayListId = playListId;
	}

	public void setPlaylistName(String playlistName) {
		mPlaylistName = playlistName;
	}

	public void setmNo_of_Song(int mNo_of_Song) {
		this.mNo_of_Song = mNo_of_Song;
	}
}
