/*
 * Posts a JSON string over HTTP on its own thread and reports the outcome as a broadcast. run
 * builds the intent first, carrying the fixed code 1003 and the payload, then adds a result extra
 * according to what happens. That extra is 1 when a 200 response parses to JSON whose two fields
 * match the expected texts, and the server's message when they do not. It is 0 on any exception,
 * and no result extra is added for a non-200 code. The finally block disconnects and sends the
 * intent through the application context, so each run broadcasts once.
 */
package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.App;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class PayloadUploadThread extends Thread {

    public final String payload;

    public PayloadUploadThread(String json) {
        payload = json;
    }

    @Override
    public final void run() {
        super.run();
        Intent intent = new Intent(StringDecoder.decode(1038394208498437382L));
        intent.putExtra(StringDecoder.decode(1038393950800399622L), 1003);
        intent.putExtra(StringDecoder.decode(1038393933620530438L), payload);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(StringDecoder.decode(1038393886375890182L));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(1038393680217459974L));
            conn.setRequestProperty(StringDecoder.decode(1038393658742623494L), StringDecoder.decode(1038393602908048646L));
            // Connecting and reading each wait up to 30 seconds; a timeout throws and is handled
            // by the catch below.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            // A null payload skips the body, so the request goes out without one.
            if (payload != null) {
                OutputStream os = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(os);
                dos.write(payload.getBytes(StandardCharsets.UTF_8));
                dos.flush();
                dos.close();
                os.close();
            }

            Logger.logInfo(StringDecoder.decode(1038393465469095174L), StringDecoder.decode(1038393409634520326L) + conn.getResponseCode() + StringDecoder.decode(1038393186296220934L) + conn.getResponseMessage());

            StringBuilder response = new StringBuilder();
            BufferedReader reader;
            // The body is read only for 200, since getInputStream throws for error codes. Repeated
            // getResponseCode calls return the code already received.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line;
                // Lines are joined without separators, which does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                Logger.logInfo(StringDecoder.decode(1038393117576744198L), StringDecoder.decode(1038393061742169350L) + response.toString());

                final JSONObject jObject = new JSONObject(response.toString());
                // getString throws if either field is missing or null, which sends the run to the
                // catch and sets the result extra to 0.
                String status = jObject.getString(StringDecoder.decode(1038392821224000774L));
                String message = jObject.getString(StringDecoder.decode(1038392791159229702L));
                if (status.equals(StringDecoder.decode(1038392756799491334L)) && message.equals(StringDecoder.decode(1038392748209556742L))) {
                    intent.putExtra(StringDecoder.decode(1038392713849818374L), 1);
                }
                else {
                    Logger.logVerbose(StringDecoder.decode(1038392666605178118L), StringDecoder.decode(1038392610770603270L) + status + StringDecoder.decode(1038392361662500102L) + message);
                    intent.putExtra(StringDecoder.decode(1038392305827925254L), message);
                }
            } else {
                Logger.logVerbose(StringDecoder.decode(1038392245698383110L), StringDecoder.decode(1038392189863808262L) + conn.getResponseCode());
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038391816201653510L), StringDecoder.decode(1038391760367078662L), e);
            intent.putExtra(StringDecoder.decode(1038391567093550342L), 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            App.appContext.sendBroadcast(intent);
        }
    }
}
