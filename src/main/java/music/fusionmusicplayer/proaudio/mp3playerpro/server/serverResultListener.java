/*
 * Callback that receives the raw server response text, or null when the request failed.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.server;

public interface serverResultListener {
    public void onComplete(String result);
}
