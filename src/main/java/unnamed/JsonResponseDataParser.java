/*
 * Parses a response body as a single JSON object. StringResponseParser reads the stream into text,
 * and a JSONException from malformed or non-object text is rethrown as an IOException, the only
 * checked exception that b declares.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.linecorp.linesdk.internal.nwclient.core.ResponseDataParser;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseDataParser implements ResponseDataParser {
    @NonNull
    public final StringResponseParser parser = new StringResponseParser();

    public JsonResponseDataParser() {
    }

    @Override
    @NonNull
    public final Object b(@NonNull InputStream inputStream) throws IOException {
        try {
            return new JSONObject(parser.b(inputStream));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
