package org.cmc.music.metadata;

/**
 * Part of the stand-in for the MyID3 library (not served here): title, album and artist.
 */
public class MusicMetadata implements IMusicMetadata {

    private final String name;
    private String songTitle, album, artist;

    public MusicMetadata(String name) {
        this.name = name;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
