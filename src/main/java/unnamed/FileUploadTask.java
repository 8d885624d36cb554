/*
 * Uploads one local file on a background thread by streaming its bytes between fixed header and
 * trailer strings in a POST to a server picked by account region, then reads a JSON reply and
 * deletes the local file when the reply's status matches a fixed value. The constructor stores the
 * token, path and extra value. doInBackground records the start time, uploads, closes the file
 * stream, disconnects and returns null. onPostExecute measures elapsed seconds from that start
 * time and sends a local broadcast carrying the extra value only when the run took under a minute.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.teltario.linktomyasus.sync.ui.App;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

public final class FileUploadTask extends AsyncTask<String, Integer, String> {
    /**
     * Kept as a field so both cleanup blocks can disconnect it whichever step failed.
     */
    public HttpURLConnection connection;
    public String filePath;
    public String extra;
    public String token;
    /**
     * Zero until doInBackground sets it; onPostExecute subtracts it from the current time.
     */
    public long startTime;

    static {
        StringDecoder.decode(1039912582516788486L);
        StringDecoder.decode(1039912522387246342L);
        StringDecoder.decode(1039912509502344454L);
    }

    public FileUploadTask(String tk, String path, String ext) {
        StringDecoder.decode(1039917465894604038L);
        this.startTime = 0L;
        this.token = tk;
        this.filePath = path;
        this.extra = ext;
    }

    @Override
    public final String doInBackground(String... strings) {
        Logger.logDebug(StringDecoder.decode(1039917337045585158L), StringDecoder.decode(1039917276916043014L));
        // Taken here so the elapsed time in onPostExecute covers connect, upload and response
        // read.
        this.startTime = System.currentTimeMillis();
        String serverUrl = ThirdPartyLoginManager.isCnAccount() ? StringDecoder.decode(1039917212491533574L) : StringDecoder.decode(1039917006333103366L);
        // If the first separator is absent, lastIndexOf gives -1 and the +1 makes the start 0. If
        // the second separator is absent or lies before that start, substring throws before any
        // connection or stream is opened.
        String middlePart = this.filePath.substring(this.filePath.lastIndexOf(StringDecoder.decode(1039916813059575046L)) + 1,
                this.filePath.lastIndexOf(StringDecoder.decode(1039916804469640454L)));
        // Everything after the last separator, or the whole path when the separator is absent.
        String lastPart = this.filePath.substring(this.filePath.lastIndexOf(StringDecoder.decode(1039916795879705862L)) + 1);
        InputStream fileStream = null;
        // each way out of the upload logs a failed cleanup under its own message
        long closeTagId;
        long closeMessageId;

        // The inner catches take every Exception, so this outer catch sees only what escapes them
        // (such as Errors); it cleans up and rethrows.
        try {
            try {
                URL url = new URL(serverUrl + StringDecoder.decode(1039916787289771270L));
                Logger.logInfo(StringDecoder.decode(1039916688505523462L), StringDecoder.decode(1039916628375981318L) + url);
                this.connection = (HttpURLConnection) url.openConnection();
                // A 30 second connect timeout and a 30 second read timeout.
                this.connection.setConnectTimeout(30000);
                this.connection.setReadTimeout(30000);
                this.connection.setDoInput(true);
                this.connection.setDoOutput(true);
                this.connection.setUseCaches(false);
                this.connection.setRequestMethod(StringDecoder.decode(1039916430807485702L));
                this.connection.setRequestProperty(StringDecoder.decode(1039916409332649222L), StringDecoder.decode(1039916362088008966L));
                this.connection.setRequestProperty(StringDecoder.decode(1039916314843368710L), StringDecoder.decode(1039916259008793862L));
                this.connection.setRequestProperty(StringDecoder.decode(1039916108684938502L), StringDecoder.decode(1039916048555396358L));
                this.connection.setRequestProperty(StringDecoder.decode(1039915743612718342L), this.token);
                // Opening the output stream sends the request, so every request property must be
                // set before this line.
                DataOutputStream outputStream = new DataOutputStream(this.connection.getOutputStream());
                outputStream.writeBytes(StringDecoder.decode(1039915713547947270L));
                outputStream.writeBytes(StringDecoder.decode(1039915670598274310L) + middlePart
                        + StringDecoder.decode(1039915503094549766L) + lastPart + StringDecoder.decode(1039915447259974918L)
                        + StringDecoder.decode(1039915438670040326L));
                outputStream.writeBytes(StringDecoder.decode(1039915425785138438L));
                File file = new File(this.filePath);
                fileStream = new FileInputStream(file);

                file.length();
                // A 128 KiB buffer; only the bytes actually read are written, so a last partial
                // chunk is not padded.
                byte[] buffer = new byte[131072];

                while (true) {
                    int read = fileStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    StringDecoder.decode(1039915412900236550L);
                    StringDecoder.decode(1039915352770694406L);
                    StringDecoder.decode(1039915202446839046L);
                    FileWriter remoteWriter = com.teltario.linktomyasus.zenanywhere.utils.Logger.remoteFileWriter;
                }

                // Trailer strings follow the file bytes; the stream is closed before
                // getResponseCode so the body is complete.
                outputStream.writeBytes(StringDecoder.decode(1039915112252525830L));
                outputStream.writeBytes(StringDecoder.decode(1039915099367623942L));
                outputStream.flush();
                outputStream.close();
                // getResponseCode waits for the server, so the 30 second read timeout applies here
                // and a stall becomes a SocketTimeoutException.
                Logger.logInfo(StringDecoder.decode(1039915047828016390L), StringDecoder.decode(1039914987698474246L) + this.connection.getResponseCode() + StringDecoder.decode(1039914858849455366L) + this.connection.getResponseMessage());
                InputStream responseStream;
                // Any code other than 200 reads the error stream, and that body is still parsed as
                // JSON below.
                if (this.connection.getResponseCode() == 200) {
                    responseStream = this.connection.getInputStream();
                } else {
                    responseStream = this.connection.getErrorStream();
                }

                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));

                // Lines are joined without separators, which leaves valid JSON intact because
                // whitespace between tokens does not matter.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    builder.append(line);
                }

                // getString throws if any of the three keys is missing, so the delete is skipped
                // and the generic catch logs the failure.
                JSONObject json = new JSONObject(builder.toString());
                String status = json.getString(StringDecoder.decode(1039914790129978630L));
                String message = json.getString(StringDecoder.decode(1039914760065207558L));
                String result = json.getString(StringDecoder.decode(1039914717115534598L));
                Logger.logInfo(StringDecoder.decode(1039914687050763526L), StringDecoder.decode(1039914626921221382L) + status + StringDecoder.decode(1039914523842006278L) + message + StringDecoder.decode(1039914463712464134L) + result);
                // Only a matching status removes the local file; any other status keeps it.
                if (status.equals(StringDecoder.decode(1039914416467823878L))) {
                    file.delete();
                }

                responseStream.close();
                reader.close();
                // Success path: cleanup failures are logged under this pair of ids.
                closeTagId = 1039914403582921990L;
                closeMessageId = 1039914343453379846L;
            } catch (SocketTimeoutException e) {
                // a timeout is not logged, only cleaned up
                closeTagId = 1039914240374164742L;
                closeMessageId = 1039914180244622598L;
            } catch (Exception e) {
                // Any other exception, such as an I/O or JSON failure, is logged with its stack
                // before cleanup.
                Logger.logException(StringDecoder.decode(1039914077165407494L), StringDecoder.decode(1039914017035865350L), e);
                closeTagId = 1039913913956650246L;
                closeMessageId = 1039913853827108102L;
            }
        } catch (Throwable t) {
            // Uses fixed log ids because the per-branch ids are not assigned when this path runs.
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                HttpURLConnection openConnection = this.connection;
                if (openConnection != null) {
                    openConnection.disconnect();
                }
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1039913750747892998L), StringDecoder.decode(1039913690618350854L), e);
            }
            throw t;
        }

        // Runs after every branch that did not rethrow. Both steps share one try, so if closing
        // the file throws, disconnect is skipped.
        try {
            if (fileStream != null) {
                fileStream.close();
            }
            HttpURLConnection openConnection = this.connection;
            if (openConnection != null) {
                openConnection.disconnect();
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(closeTagId), StringDecoder.decode(closeMessageId), e);
        }
        // Always null, so onPostExecute learns nothing about success from its argument.
        return null;
    }

    @Override
    public final void onPostExecute(String s) {
        super.onPostExecute(s);
        // Integer division truncates: 59,999 ms gives 59 and sends the broadcast, 60,000 ms gives
        // 60 and does not.
        long elapsedSeconds = (System.currentTimeMillis() - this.startTime) / 1000L;
        String tag = StringDecoder.decode(1039913587539135750L);
        String message = StringDecoder.decode(1039913527409593606L);
        Logger.logDebug(tag, message + elapsedSeconds);
        if (elapsedSeconds < 60L) {
            tag = StringDecoder.decode(1039913351315934470L);
            message = StringDecoder.decode(1039913291186392326L);
            Logger.logDebug(tag, message);
            // Sent whenever the run was short, whatever the upload outcome; the extras are the
            // constant 1, true, and the constructor's extra value.
            Intent intent = new Intent(StringDecoder.decode(1039913072143060230L));
            intent.putExtra(StringDecoder.decode(1039912827329924358L), 1);
            intent.putExtra(StringDecoder.decode(1039912741430578438L), true);
            intent.putExtra(StringDecoder.decode(1039912629761428742L), this.extra);
            LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(App.instance);
            broadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        String tag = StringDecoder.decode(1039917453009702150L);
        String message = StringDecoder.decode(1039917392880160006L);
        Logger.logDebug(tag, message);
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

}
