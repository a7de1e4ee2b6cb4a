/*
 * Serializable description of a SoundCloud track: title, artist, stream and artwork URLs, duration
 * and numeric id, each starting as an empty string or 0. A songsItem stores one through
 * setSoundCloundSong, which also flags that song as a SoundCloud song.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

import java.io.Serializable;

public class soundCloudTrack implements Serializable {

	private String mTitle = "";
	private String mArtistName = "";
	private String mStreamURL = "";
	private int    mDuration  = 0;
	private String mArtworkURL = "";
	private int    mID = 0;

	public String getArtistName() {
		return mArtistName;
	}

	public String getArtworkURL() {
		return mArtworkURL;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getID() {
		return mID;
	}

	public String getStreamURL() {
		return mStreamURL;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setArtworkURL(String artworkURL) {
		mArtworkURL = artworkURL;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setID(int ID) {
		mID = ID;
	}

	public void setStreamURL(String streamURL) {
		mStreamURL = streamURL;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
