/*
 * Immutable artist record, whose no-argument constructor sets every number to -1 and the name to
 * empty.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

public class Artist {

	public final int id;
	public final String name;
	public final int songCount;
	public final int albumCount;

	public Artist() {
		id = -1;
		name = "";
		songCount = -1;
		albumCount = -1;
	}

	/**
	 * Takes albumCount before songCount.
	 */
	public Artist(int id, String name, int albumCount, int songCount) {
		this.id = id;
		this.name = name;
		this.songCount = songCount;
		this.albumCount = albumCount;
	}

}
