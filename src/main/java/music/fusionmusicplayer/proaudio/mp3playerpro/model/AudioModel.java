/*
 * Mutable holder for one audio file's path, name, album and artist. The fields are
 * package-private, so classes in this package can also set them directly. Each getter returns null
 * until its setter runs.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

public class AudioModel {

    String path;
    String name;
    String album;
    String artist;

    public String getaAlbum() {
        return album;
    }

    public String getaArtist() {
        return artist;
    }

    public String getaName() {
        return name;
    }

    public String getaPath() {
        return path;
    }

    public void setaAlbum(String album) {
        this.album = album;
    }

    public void setaArtist(String artist) {
        this.artist = artist;
    }

    public void setaName(String name) {
        this.name = name;
    }

    public void setaPath(String path) {
        this.path = path;
    }
}
