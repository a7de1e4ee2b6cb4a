/*
 * Performs one HTTP request off the main thread and hands the response body to a
 * serverResultListener. AsyncTask's doInBackground delegates to performInBackground, which runs
 * getServerResult. That method chooses POST, with form-encoded pairs from getQuery, or a plain
 * GET, and stores the trimmed text in server_result before deliverResult is called. Any failure
 * leaves server_result null, and the listener is still called with that null.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class serverThread extends AsyncTask {
    private serverResultListener mListener = null;
    private String mUrl = null;
    private ArrayList<serverKeyValue> mKeyValuePair = null;
    private String server_result = null;
    /**
     * True selects webserviceCallingWithPost with mKeyValuePair as the body. False ignores the
     * pairs and issues a GET on mUrl.
     */
    private boolean isMethodPost = false;

    public serverThread(String url, ArrayList<serverKeyValue> keyValuePair, boolean method, serverResultListener listener) {
        mUrl = url;
        mKeyValuePair = keyValuePair;
        mListener = listener;
        isMethodPost = method;
    }

    /**
     * Joins pairs as UTF-8 URL-encoded name=value items separated by &. For (q, "a b") and (n,
     * "2") it yields q=a+b&n=2, and an empty list yields an empty string.
     */
    private String getQuery(List<serverKeyValue> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (serverKeyValue pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        System.out.println("string++++++" + result.toString());

        return result.toString();
    }

    /**
     * Exceptions are printed and swallowed, and the method returns true regardless. So
     * deliverResult always runs, possibly with server_result still null.
     */
    private boolean getServerResult() {
        System.out.println("main activity private ad parsing isMethodPost======" + isMethodPost);
        try {
            if (isMethodPost)
                server_result = webserviceCallingWithPost(mUrl, mKeyValuePair);
            else
                server_result = webserviceCallingWithGet(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String webserviceCallingWithPost(String url, ArrayList<serverKeyValue> keyValuePair) throws IOException {
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        String content = null;
        try {
            URL urlPath = new URL(url);
            httpUrlConnection = (HttpURLConnection) urlPath.openConnection();
            // Starts the query
            httpUrlConnection.setReadTimeout(10000 /* milliseconds */);
            httpUrlConnection.setConnectTimeout(15000 /* milliseconds */);
            // Writing through getOutputStream opens the connection and sends the form body before
            // the response is read. The later connect() call then has no further effect.
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            OutputStream os = httpUrlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(keyValuePair));

            writer.flush();
            writer.close();
            os.close();

            httpUrlConnection.connect();

            inputStream = httpUrlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            // readLine drops line terminators, so multi-line responses are joined without
            // separators before trimming.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            content = buffer.toString().trim();

            reader.close();

        } catch (Exception ex) {
            // Errors end here and leave content null. These include HTTP error statuses of 400 and
            // above, for which getInputStream throws.
            Log.d("Exception while fetching data", ex.toString());
        } finally {
            if (inputStream != null) inputStream.close();
            httpUrlConnection.disconnect();
        }
        return content;
    }

    /**
     * No timeouts or request method are set here, so the connection's GET default and default
     * timeouts apply. Errors are printed, and the method returns null.
     */
    private String webserviceCallingWithGet(String url) {
        HttpURLConnection httpUrlConnection = null;
        String content = null;
        BufferedReader reader;

        try {
            URL urlPath = new URL(url);
            System.out.println("url+++++++" + urlPath);
            httpUrlConnection = (HttpURLConnection) urlPath.openConnection();
            InputStream inputStream = httpUrlConnection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            content = buffer.toString().trim();
            reader.close();

            System.out.println("main activity private ad parsing result======" + content);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
        return content;
    }

    /**
     * Runs on the AsyncTask worker thread, so deliverResult and the listener's onComplete also run
     * there, not on the main thread.
     */
    protected Void performInBackground(Object... params) {
        if (getServerResult())
            deliverResult();
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    protected void deliverResult() {
        // mListener must be non-null; the constructor stores whatever it is given.
        mListener.onComplete(server_result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return performInBackground(objects);
    }
}
