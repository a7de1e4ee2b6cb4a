/*
 * Holds the endpoint URLs used for server calls.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.server;

public class serverApis {
    /**
     * The derived URLs below are built once at class load, so reassigning this field later leaves
     * them unchanged.
     */
    public static String API_BASE_PATH = "https://server.example/musica1/musicwish/";
    public static String API_SOUNDCLOUD_ACTIVATION = serverApis.API_BASE_PATH + "inactive.xml";
    public static String API_PRIVATE_AD = serverApis.API_BASE_PATH + "privateads.xml";
    public static String API_SOUNDCLOUD_TRACKS = "https://api.soundcloud.com/tracks";
}
