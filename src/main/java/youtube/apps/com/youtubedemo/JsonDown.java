/*
 * Makes a blocking HTTP request and reads the whole body as UTF-8 text. ImageLoader also uses read
 * to fetch raw image bytes.
 */
package youtube.apps.com.youtubedemo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web service's answer as text for the screens' AsyncTasks; call it off the UI thread.
 */
public class JsonDown {

    /**
     * method 1 is GET, the only one the screens use and the connection's default. Returns the
     * response body (the error body on an error status), or "" when nothing could be read, never
     * null.
     */
    public String makeWebServiceCall(String url, int method) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Statuses of 400 and above carry their body on the error stream, which is null when
            // there is none.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            return new String(read(in), "UTF-8");
        } catch (IOException e) {
            // Logs only the part before '?', which keeps the api_key query out of the log.
            Log.e("JsonDown", "no answer from " + url.split("\\?")[0], e);
            return "";
        }
    }

    /** Reads the stream to its end and closes it. */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until read signals the end of the stream with -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
