/*
 * A name/value pair that serverThread URL-encodes as one key=value item of a query or form body.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.server;

public class serverKeyValue {
    String name = "", value = "";

    public serverKeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
