/*
 * Reads typed values from a JSONObject by key. When the key is absent or its value cannot be
 * converted, it returns a fallback of 0, an empty string or false. Each key and its result are
 * printed to standard output.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.server;

import org.json.JSONException;
import org.json.JSONObject;

public class serverResponseParser {
    /**
     * Only JSONException is caught, so a null jsonObject still throws. A present key holding an
     * unconvertible value is logged and yields 0.
     */
    public static double getkeyValue_Double(JSONObject jsonObject, String key){
        double value = 0;

        try {
            if (jsonObject.has(key)){
                value = jsonObject.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + value);

        return value;
    }

    public static int getkeyValue_Int(JSONObject jsonObject, String key){
        int value = 0;

        try {
            if (jsonObject.has(key)){
                value = jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + value);

        return value;
    }

    public static String getkeyValue_Str(JSONObject jsonObject, String key){
        String value = "";

        try {
            if (jsonObject.has(key)){
                // Surrounding whitespace is trimmed, so a value of "  abc " comes back as "abc".
                value = jsonObject.getString(key).trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + value);

        return value;
    }

    public static boolean getkeyValue_bool(JSONObject jsonObject, String key){
        boolean value = false;
        try {
            if (jsonObject.has(key)){
                value = jsonObject.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(key + "=====" + value);

        return value;
    }
}
