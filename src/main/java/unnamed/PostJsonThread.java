/*
 * Runs on its own thread to send the constructor's string as a UTF-8 request body over
 * HttpURLConnection. The URL, method, header names and most header values all come from
 * StringDecoder. The base address depends on ServerConfig.isPrimaryHost(), and one header value
 * ends in the Base64 form of a decoded string. The response is only logged: on a status other than
 * 200 the error body is parsed as JSON and two of its fields are logged. Exceptions are logged,
 * and the connection is disconnected in every case once it has been opened.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public final class PostJsonThread extends Thread {
    public final String payload;

    @Override
    public final void run() {
        super.run();
        HttpURLConnection connection = null;
        try {
            byte[] body = this.payload.getBytes(StandardCharsets.UTF_8);
            StringDecoder.decode(1038368060737539334L);
            // Either base address gets the same decoded path appended.
            String url = (ServerConfig.isPrimaryHost() ? StringDecoder.decode(1038368056442572038L)
                    : StringDecoder.decode(1038367910413683974L)) + StringDecoder.decode(1038367760089828614L);
            Logger.debug(StringDecoder.decode(1038367669895515398L),
                    StringDecoder.decode(1038367614060940550L) + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(StringDecoder.decode(1038367437967281414L));
            String rawValue = StringDecoder.decode(1038367416492444934L);
            String headerValue = StringDecoder.decode(1038366772247350534L)
                    + new String(Base64.getEncoder().encode(rawValue.getBytes()));
            connection.setRequestProperty(StringDecoder.decode(1038366742182579462L), headerValue);
            connection.setRequestProperty(StringDecoder.decode(1038366682053037318L),
                    StringDecoder.decode(1038366626218462470L));
            // This length is the UTF-8 byte count of the body, not payload.length(); a
            // one-character "é" counts as two bytes.
            connection.setRequestProperty(StringDecoder.decode(1038366553204018438L),
                    String.valueOf(body.length));
            // Each 30 000 ms limit, when hit, surfaces as an exception caught below.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream dataStream = new DataOutputStream(outputStream);
            dataStream.write(body);
            dataStream.flush();
            dataStream.close();
            outputStream.close();
            Logger.debug(StringDecoder.decode(1038366488779508998L),
                    StringDecoder.decode(1038366432944934150L) + connection.getResponseCode()
                            + StringDecoder.decode(1038366248261340422L) + connection.getResponseMessage());
            if (connection.getResponseCode() != 200) {
                // A null error stream leaves no body to parse, so only a warning is logged.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    StringBuilder builder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                    }
                    reader.close();
                    // getString throws if either decoded key is missing, and the constructor
                    // throws if the body is not a JSON object; the outer catch then logs it.
                    JSONObject object = new JSONObject(builder.toString());
                    String errorValue = object.getString(StringDecoder.decode(1038366162361994502L));
                    String errorDetail = object.getString(StringDecoder.decode(1038366115117354246L));
                    Logger.debug(StringDecoder.decode(1038366080757615878L),
                            StringDecoder.decode(1038366024923041030L) + errorValue
                                    + StringDecoder.decode(1038365728570297606L) + errorDetail);
                } else {
                    Logger.warn(StringDecoder.decode(1038365677030690054L),
                            StringDecoder.decode(1038365621196115206L));
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1038365294778600710L),
                    StringDecoder.decode(1038365238944025862L), e);
        } finally {
            // connection stays null if anything failed before openConnection returned, in which
            // case disconnect is skipped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public PostJsonThread(String payload) {
        this.payload = payload;
    }
}
