package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.teltario.linktomyasus.zenanywhere.ui.AnywhereCNOpenIDWebViewActivity;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts the open id to the server and hands a value from the JSON reply back to the activity as its result.
 */
public final class TokenRequestThread extends Thread {
    public final AnywhereCNOpenIDWebViewActivity activity;
    public final String openId;

    public TokenRequestThread(AnywhereCNOpenIDWebViewActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public final void run() {
        // Runs on this worker thread, so the activity's UI thread is never blocked by the network
        // call.
        super.run();

        try {
            URL url = new URL(StringDecoder.decode(1039897932383341830L));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(StringDecoder.decode(1039897751994715398L));
            con.setDoInput(true);
            con.setDoOutput(true);
            // Connecting and reading may each take up to 30 seconds before an exception ends in
            // the catch block.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            DataOutputStream request = new DataOutputStream(con.getOutputStream());
            // The body joins fixed fragments with URL-encoded values; only the open id comes from
            // the caller.
            request.writeBytes(StringDecoder.decode(1039897730519878918L)
                    + URLEncoder.encode(StringDecoder.decode(1039897683275238662L), StandardCharsets.UTF_8.name())
                    + StringDecoder.decode(1039897610260794630L) + StringDecoder.decode(1039897601670860038L)
                    + URLEncoder.encode(StringDecoder.decode(1039897537246350598L), StandardCharsets.UTF_8.name())
                    + StringDecoder.decode(1039897369742626054L) + StringDecoder.decode(1039897361152691462L)
                    + URLEncoder.encode(StringDecoder.decode(1039897309613083910L), StandardCharsets.UTF_8.name())
                    + StringDecoder.decode(1039897202238901510L) + StringDecoder.decode(1039897193648966918L)
                    + URLEncoder.encode(StringDecoder.decode(1039897133519424774L), StandardCharsets.UTF_8.name())
                    + StringDecoder.decode(1039896875821387014L) + StringDecoder.decode(1039896867231452422L)
                    + URLEncoder.encode(this.openId, StandardCharsets.UTF_8.name())
                    + StringDecoder.decode(1039896815691844870L));
            // The stream is closed before getResponseCode, which sends the request and waits for
            // the reply.
            request.flush();
            request.close();
            Logger.logInfo(AnywhereCNOpenIDWebViewActivity.LOG_TAG,
                    StringDecoder.decode(1039896807101910278L) + con.getResponseCode());
            // Only a 200 reply is parsed; any other code skips both the result and the toast, and
            // the activity still finishes.
            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                String responseString = "";
                if (is != null) {
                    InputStreamReader ir = new InputStreamReader(is, StandardCharsets.UTF_8);
                    BufferedReader br = new BufferedReader(ir);
                    StringDecoder.decode(1039896661073022214L);
                    while (true) {
                        String readLine = br.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // Every line, including the last, is followed by a newline before JSON
                        // parsing.
                        responseString = responseString + readLine + "\n";
                    }
                    // A malformed body or a missing key throws, and the catch block shows the
                    // toast.
                    JSONObject json = new JSONObject(responseString);
                    // Pauses 300 ms before the result is set; an interrupt also ends in the catch
                    // block.
                    Thread.sleep(300);
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(1039896656778054918L), this.activity.actionType);
                    intent.putExtra(StringDecoder.decode(1039896618123349254L),
                            json.getString(StringDecoder.decode(1039896588058578182L)));

                    // -1 is Activity.RESULT_OK; the return still runs the finally block.
                    this.activity.setResult(-1, intent);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.logException(AnywhereCNOpenIDWebViewActivity.LOG_TAG, StringDecoder.decode(1039896570878708998L), e);
            // The toast has to be shown on the UI thread, not on this worker thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(TokenRequestThread.this.activity, StringDecoder.decode(1039898001102818566L),
                            Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs on every path (success, failure or a non-200 reply), so the activity always
            // closes.
            this.activity.finish();
        }
    }
}
