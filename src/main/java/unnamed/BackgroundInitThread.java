package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Background thread that fetches a JSON value for this token (the country the server sees the
 * phone in, which the login dialog reads) and always ends with one local broadcast of the outcome.
 */
public final class BackgroundInitThread extends Thread {
    public final String token;

    public BackgroundInitThread(String token) {
        this.token = token;
    }

    /** The login dialog's country lookup, which no caller waits for by token. */
    public BackgroundInitThread() {
        this(null);
    }

    @Override
    public void run() {
        super.run();

        HttpURLConnection conn = null;
        // The intent is built before the try so that the finally block can send it on every path.
        // It carries the token so receivers can match the result to the request.
        Intent broadcastIntent = new Intent(EncodedStrings.get(1038373395086920966L));
        broadcastIntent.putExtra(EncodedStrings.get(1038373141683850502L), token);
        try {
            EncodedStrings.get(1038373098734177542L);
            String host = AccountApi.hostUrl();
            URL url = new URL(host + android.net.Uri.encode(EncodedStrings.get(1038372695007251718L)));
            Logger.logInfo(EncodedStrings.get(1038372574748167430L), EncodedStrings.get(1038372518913592582L) + url);

            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each get up to 30 seconds, so a stalled server delays the failure
            // broadcast by that long.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty(AccountApi.headerName(EncodedStrings.get(1038372334229998854L)), EncodedStrings.get(1038372274100456710L));

            Logger.logInfo(EncodedStrings.get(1038371951977909510L), EncodedStrings.get(1038371896143334662L) + conn.getResponseCode() + EncodedStrings.get(1038371754409413894L) + conn.getResponseMessage());

            // Only 200 counts as success. Any other code, including other 2xx codes, takes the
            // failure path.
            if (conn.getResponseCode() == 200) {
                // get result
                InputStream is = conn.getInputStream();
                StringBuilder response = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String line;
                // readLine strips line breaks, so a line-wrapped Base64 body is joined into one
                // string the basic decoder accepts.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                reader.close();

                // the response body is Base64-encoded JSON
                String decoded = new String(Base64.getDecoder().decode(response.toString()), StandardCharsets.UTF_8);
                // getString throws if the key is missing or the body is not valid Base64 JSON,
                // which sends the flow to the catch block.
                final String userId = new JSONObject(decoded).getString(EncodedStrings.get(1038371668510067974L));
                UserInfo.lastMessage = userId;
                // The device country is stored first. The user id replaces it only when the locale
                // has no country.
                if ((UserInfo.pairingCode = Locale.getDefault().getCountry()).isEmpty()) {
                    UserInfo.pairingCode = UserInfo.lastMessage;
                }

                Logger.logInfo(EncodedStrings.get(1038371608380525830L), EncodedStrings.get(1038371552545950982L) + UserInfo.lastMessage);
                broadcastIntent.putExtra(EncodedStrings.get(1038371393632161030L), true);
            } else {
                Logger.logVerbose(EncodedStrings.get(1038371316322749702L), EncodedStrings.get(1038371260488174854L) + conn.getResponseCode());
                // On failure the pairing code is still the country, which may be empty.
                // lastMessage keeps its previous value.
                UserInfo.pairingCode = Locale.getDefault().getCountry();
                broadcastIntent.putExtra(EncodedStrings.get(1038371024264973574L), false);
            }
        } catch (Exception e) {
            Logger.logException(EncodedStrings.get(1038370946955562246L), EncodedStrings.get(1038370891120987398L), e);
            UserInfo.pairingCode = Locale.getDefault().getCountry();
            broadcastIntent.putExtra(EncodedStrings.get(1038370766566935814L), false);
        } finally {
            if (conn != null)
                conn.disconnect();
            // The connection closes before the result is sent. Exactly one broadcast leaves,
            // whatever happened above.
            LocalBroadcastHelper.getInstance(App.appContext).sendBroadcast(broadcastIntent);
        }
    }
}
