/*
 * Runs on its own thread: it fetches a host name over HTTP GET from an account service URL,
 * resolves that name to an IP address and saves the address with the query time in preferences.
 * The request carries a header whose value is a decoded prefix followed by the Base64 form of
 * another decoded string. A non-200 reply or any exception only produces a log entry, and the
 * connection is disconnected in every case.
 */
package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Base64;

import org.json.JSONObject;

public final class StunAddressQueryThread extends Thread {
    public final Context context;

    public StunAddressQueryThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        HttpURLConnection connection = null;

        try {
            StringDecoder.decode(1038370689257524486L);
            String url;
            // Either kind of account (CN or not) looks the host up at the cloud setting's address.
            if (ThirdPartyLoginManager.isCnAccount()) {
                url = AccountApi.hostUrl();
            } else {
                url = AccountApi.hostUrl();
            }

            // A fixed path, URL-encoded, is appended to the host URL.
            url = url + android.net.Uri.encode(StringDecoder.decode(1038370388609813766L));
            Logger.debug(StringDecoder.decode(1038370311300402438L), StringDecoder.decode(1038370255465827590L) + url);
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            // Connecting and reading each time out after 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            String rawValue = StringDecoder.decode(1038370105141972230L);
            StringBuilder headerValue = new StringBuilder(StringDecoder.decode(1038369460896877830L));
            // getBytes uses the platform default charset before Base64 encoding.
            headerValue.append(new String(Base64.getEncoder().encode(rawValue.getBytes())));
            connection.setRequestProperty(AccountApi.headerName(StringDecoder.decode(1038369430832106758L)), headerValue.toString());
            // getResponseCode sends the request and waits for the status, so a network failure is
            // thrown here and handled by the catch below.
            Logger.debug(StringDecoder.decode(1038369370702564614L), StringDecoder.decode(1038369314867989766L) + connection.getResponseCode() + StringDecoder.decode(1038369173134068998L) + connection.getResponseMessage());
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                StringBuilder response = new StringBuilder();
                // Lines are joined without separators, and the body is then parsed as one JSON
                // object.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    response.append(line);
                }

                reader.close();
                // If the expected key is missing, this decoded default host is used and an error
                // is logged.
                String host = StringDecoder.decode(1038369087234723078L);
                JSONObject json = new JSONObject(response.toString());
                if (json.has(StringDecoder.decode(1038369031400148230L))) {
                    host = json.getString(StringDecoder.decode(1038369031400148230L));
                } else {
                    Logger.error(StringDecoder.decode(1038368988450475270L), StringDecoder.decode(1038368932615900422L));
                }

                // Resolution may block or throw UnknownHostException. The outer catch handles it,
                // and the stored preferences are left as they were.
                InetAddress address = InetAddress.getByName(host);
                Logger.debug(StringDecoder.decode(1038368743637339398L), StringDecoder.decode(1038368687802764550L) + address.getHostAddress());
                String hostAddress = UserInfo.appVersion = address.getHostAddress();
                // The address and the current wall-clock time in milliseconds are saved together.
                Preference.Companion.putString(this.context, Preference.PrefKey.StunAddress, hostAddress);
                Preference.Companion.putLong(this.context, Preference.PrefKey.LastTimeQueryStunAddress, System.currentTimeMillis());
            } else {
                Logger.warn(StringDecoder.decode(1038368524594007302L), StringDecoder.decode(1038368468759432454L) + connection.getResponseCode());
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1038368232536231174L), StringDecoder.decode(1038368176701656326L), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

    }
}
