/*
 * Builds and sends an HTTPS GET. appendQuery URL-encodes the parameter map onto the base URL.
 * Headers gathered through the chainable addHeader are set on the connection, so they must be
 * added before send. send returns the status code and the UTF-8 body in a LongList. The stream and
 * connection are closed in finally, whether reading succeeds or throws.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * A class to make Http Get requests.
 */
public final class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    /**
     * Raw map of header names to values; a repeated addHeader with the same name replaces the
     * earlier value, so each name is sent once.
     */
    public final HashMap headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Keys are appended exactly as given and only values are URL-encoded; a null value yields an
     * empty value, as in "key=".
     */
    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
        if (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        String query = builder.toString();
        // An empty parameter map leaves the URL unchanged.
        if (query.isEmpty()) return url;

        if (url.contains("?")) {
            return StringHelper.concat(url, !url.endsWith("&") ? StringHelper.concat("&", query) : query);
        }

        return TextHelper.concat(url, "?", query);
    }

    public final LongList send() throws IOException {
        String baseUrl = this.url;
        Map<String, String> queryParams = this.params;

        HttpsURLConnection connection = null;
        InputStream stream = null;
        try {
            String query = appendQuery(baseUrl, queryParams);

            // The cast requires an https URL, because only that scheme makes openConnection return
            // an HTTPS connection.
            connection = (HttpsURLConnection) new URL(query).openConnection();

            // Both timeouts are 10 seconds, given in milliseconds.
            connection.setReadTimeout(10000);

            connection.setConnectTimeout(10000);

            connection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            connection.connect();
            int responseCode = connection.getResponseCode();
            // For error statuses such as 404, getInputStream throws IOException instead of
            // returning, so those responses end in the exception rather than in a LongList.
            stream = connection.getInputStream();
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                char[] buffer = new char[8192];
                int read = 0;
                StringBuilder body = new StringBuilder();
                // Reads in 8192-char chunks until end of stream, appending only the count actually
                // read each time.
                while ((read = reader.read(buffer)) != -1){
                    body.append(buffer, 0, read);
                }
                String bodyText = body.toString();
                return new LongList(responseCode, bodyText);
            }

            String noBody = null;
            return new LongList(responseCode, noBody);
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
