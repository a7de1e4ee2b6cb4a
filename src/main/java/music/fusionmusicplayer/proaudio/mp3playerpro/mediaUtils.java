/*
 * Namespace holding a single-constant enum for playlist add actions.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

public class mediaUtils {

    /**
     * What MainActivity.addToPlaylist adds.
     */
    public enum ADD_TO_PLAYLIST {
        SINGLE_SONG
    }
}
