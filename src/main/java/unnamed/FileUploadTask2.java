/*
 * Uploads one transfer's file content to a remote endpoint as a chunked HTTP POST from an
 * AsyncTask, and reports the outcome through notifications, the task's listener, a local broadcast
 * and tracking events. The constructor resolves the TransferTask by id and registers with
 * FileTransferService, and onPreExecute creates the Timer and sets the starting state.
 * doInBackground may first ask the server how many bytes it holds, then hashes the file, skips the
 * part already sent and streams the rest while a ProgressTimerTask runs every three seconds. Every
 * outcome goes through the synchronized updateState, where the first end state sticks;
 * onNotification can cancel from outside, and onPostExecute unregisters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NotificationCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.service.FileTransferService;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Each instance serves one run: the Timer is made in onPreExecute and cancelled at every end
 * state, and a cancelled java.util.Timer cannot schedule again.
 */
public final class FileUploadTask2 extends AsyncTask<String, Integer, String> implements NotificationCallbackInterface {
    /**
     * Kept in a field so that updateState, which can run on another thread, can disconnect the
     * upload on cancel or failure.
     */
    public HttpURLConnection connection;
    public TransferTask task;
    public Context context;
    public String encodedPath;
    public String encodedFileName;
    /**
     * True when the task's resumeFlag is non-zero; doInBackground then asks the server for the
     * uploaded size and skips that many source bytes.
     */
    public boolean isResume;
    public int retryCount = 0;
    /**
     * Together with lastTransferredBytes, this holds the time in ms and the byte count at the last
     * shown progress notification, and the next notification derives its speed from the
     * difference.
     */
    public long lastUpdateTime = 0;
    public Timer timer;
    public long lastTransferredBytes = 0;
    /**
     * Holds -10 before start (set in onPreExecute), 0..99 percent, 100 done, -1 failed or -2
     * cancelled, and is changed only inside synchronized updateState.
     */
    public int state;
    /**
     * Read once from a private preference with a default of false; it turns on the speed, size and
     * remaining-time lines in progress notifications.
     */
    public boolean showSpeedInfo = false;
    public BiTrackingManager tracker;
    /**
     * Attached to every progress notification and carries the file name, size and task id.
     */
    public Intent progressIntent;

    static {
        StringDecoder.decode(1039899680435031302L);
    }

    /**
     * transferId keys UserInfo.devicesById, and the task found there supplies the path, name,
     * size, uri, source and listener for the whole upload.
     */
    public FileUploadTask2 (Context context, String transferId) {
        this.context = context;
        this.task = UserInfo.devicesById.get(transferId);
        try {
            // URLEncoder form-encodes, so a space becomes '+'; both encoded values are sent as
            // request headers by the size query and by the upload.
            this.encodedPath = URLEncoder.encode(this.task.path, String.valueOf(StandardCharsets.UTF_8));
            this.encodedFileName = URLEncoder.encode(this.task.fileName, String.valueOf(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            Logger.error(StringDecoder.decode(1039909863802490118L), StringDecoder.decode(1039909807967915270L), e);
        }
        // A resumeFlag of zero means a fresh upload from byte 0.
        this.isResume = this.task.resumeFlag != 0;
        String tag = StringDecoder.decode(1039909726363536646L);
        StringBuilder builder = new StringBuilder(StringDecoder.decode(1039909670528961798L));
        TextAppender.appendWithSuffix(builder, this.task.fileName, 1039909618989354246L);
        NumberAppender.appendWithSuffix(builder, this.task.resumeFlag, 1039909545974910214L);
        Logger.info(tag, builder.append(this.task.transferredBytes).toString());
        Intent intent = new Intent();
        this.progressIntent = intent;
        intent.setAction(StringDecoder.decode(1039909447190662406L));
        this.progressIntent.putExtra(StringDecoder.decode(1039909215262428422L), this.task.fileName);
        this.progressIntent.putExtra(StringDecoder.decode(1039909176607722758L), this.task.fileSize);
        this.progressIntent.putExtra(StringDecoder.decode(1039909137953017094L), this.task.taskId);
        // Removing before adding keeps this instance registered only once, even if it was already
        // registered.
        FileTransferService.removeCallback(this);
        FileTransferService.addCallback(this);
        this.tracker = BiTrackingManager.getInstance(this.context);
        this.showSpeedInfo = this.context.getSharedPreferences(StringDecoder.decode(1039909073528507654L), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(1039909021988900102L), false);
    }

    @Override
    public final void onNotification(Intent intent) {
        // Intents without extras are ignored.
        if (!(intent == null || intent.getExtras() == null)) {
            BaseBundle bundle = intent.getExtras();
            int id = ((Integer) bundle.get(StringDecoder.decode(1039900213010976006L))).intValue();
            String str = bundle.getString(StringDecoder.decode(1039900148586466566L));
            Logger.debug(StringDecoder.decode(1039900109931760902L), new StringBuilder(StringDecoder.decode(1039900054097186054L)).append(id).append(StringDecoder.decode(1039899852233723142L)).append(this.task.taskId).append(StringDecoder.decode(1039899740564573446L)).append(str).toString());
            // Notifications for other task ids are only logged; a matching id stops the timer and
            // moves to state -2, which removes the notification, tells the listener and
            // disconnects the upload.
            if (id == this.task.taskId) {
                this.timer.cancel();
                updateState(-2);
            }
        }
    }

    // Asks the server how many bytes of the file it already holds; a 301 switches the base URL and retries.
    public final long queryUploadedSize() {
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder();
            // The URL is rebuilt from UserInfo.deviceModel on every call, which lets the 301
            // branch below retry against a new base.
            URL url = new URL(new StringBuilder(UserInfo.deviceModel).append(StringDecoder.decode(1039902446393969926L)).append(UserInfo.accountEmail).append(StringDecoder.decode(1039902412034231558L)).toString());
            String str = new StringBuilder(StringDecoder.decode(1039902356199656710L)).append(UserInfo.lastSyncTime).toString();
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StringDecoder.decode(1039902321839918342L));
            connection.setRequestProperty(StringDecoder.decode(1039902304660049158L), str);
            connection.setRequestProperty(StringDecoder.decode(1039902244530507014L), this.encodedPath);
            connection.setRequestProperty(StringDecoder.decode(1039902205875801350L), this.encodedFileName);
            connection.setRequestProperty(StringDecoder.decode(1039902167221095686L), this.task.deviceId);
            connection.setRequestProperty(StringDecoder.decode(1039902128566390022L), UserInfo.pushToken);
            connection.setRequestProperty(StringDecoder.decode(1039902089911684358L), StringDecoder.decode(1039902055551945990L));
            connection.setRequestProperty(StringDecoder.decode(1039902034077109510L), this.encodedFileName);
            connection.setRequestProperty(StringDecoder.decode(1039901969652600070L), String.valueOf(this.task.fileSize));
            // Both limits are 30 s; a SocketTimeoutException goes to its own catch, which marks
            // the task failed and returns -1.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(StringDecoder.decode(1039901905228090630L), StringDecoder.decode(1039901849393515782L));
            // getResponseCode sends the request and reads the status, and the later calls reuse
            // that status.
            Logger.debug(StringDecoder.decode(1039901759199202566L), new StringBuilder(StringDecoder.decode(1039901703364627718L)).append(connection.getResponseCode()).append(StringDecoder.decode(1039901583105543430L)).append(connection.getResponseMessage()).toString());
            if (connection.getResponseCode() == 200) {
                this.retryCount = 0;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                bufferedReader.close();
                String body = sb.toString();
                Double.parseDouble(body);
                // A body of -1 maps to the full file size, so doInBackground finishes with state
                // 100 without sending. A body of "4096" for a 10000-byte file returns 4096, and
                // the upload resumes at that offset. A non-numeric body throws
                // NumberFormatException, which the generic catch turns into a failure.
                long uploaded = Long.valueOf(body).longValue();
                return uploaded == -1 ? this.task.fileSize : uploaded;
            }
            Logger.warn(StringDecoder.decode(1039901514386066694L), StringDecoder.decode(1039901458551491846L));
            // A 301 with a non-empty header stores that value as the new base in
            // UserInfo.deviceModel and repeats the query. The recursive result is returned
            // directly, and the finally block still disconnects this connection.
            if (connection.getResponseCode() == 301) {
                String headerField = connection.getHeaderField(StringDecoder.decode(1039901376947113222L));
                String headerField2 = connection.getHeaderField(StringDecoder.decode(1039901299637701894L));
                Logger.info(StringDecoder.decode(1039901260982996230L), new StringBuilder(StringDecoder.decode(1039901205148421382L)).append(headerField).append(StringDecoder.decode(1039901067709467910L)).append(headerField2).toString());
                if (headerField != null && !headerField.isEmpty()) {
                    UserInfo.deviceModel = headerField;
                    Logger.info(StringDecoder.decode(1039901007579925766L), new StringBuilder(StringDecoder.decode(1039900951745350918L)).append(headerField).append(StringDecoder.decode(1039900852961103110L)).toString());
                    return queryUploadedSize();
                }
            }
            // Any other status, or a 301 without a usable header, becomes an exception, so the
            // generic catch logs it, sets -1 and the method returns -1.
            throw new Exception(new StringBuilder(StringDecoder.decode(1039900741291953414L)).append(connection.getResponseCode()).append(StringDecoder.decode(1039900548018425094L)).append(connection.getResponseMessage()).toString());
        } catch (SocketTimeoutException e) {
            Logger.warn(StringDecoder.decode(1039900492183850246L), StringDecoder.decode(1039900436349275398L));
            updateState(-1);
        } catch (Exception e2) {
            Logger.error(StringDecoder.decode(1039900354744896774L), StringDecoder.decode(1039900298910321926L), e2);
            // Because the state is already -1 here, doInBackground's own updateState(-1) after a
            // -1 return does nothing.
            updateState(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return -1;
    }

    // Digest of the file content as upper-case hex.
    public final String computeChecksum() {
        String str = "";
        InputStream openInputStream = null;
        try {
            try {
                // The file is read through the ContentResolver in 1 KiB blocks and fed to an MD5
                // digest, and the hex result is sent as a header of the upload request.
                openInputStream = this.context.getContentResolver().openInputStream(this.task.uri);
                byte[] bArr = new byte[1024];
                MessageDigest instance = MessageDigest.getInstance("MD5");
                while (true) {
                    int read = openInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    instance.update(bArr, 0, read);
                }
                byte[] digest = instance.digest();
                for (byte b : digest) {
                    // Adding 256 forces three hex digits, and substring(1) drops the leading '1'
                    // to leave a zero-padded pair. For example, byte 0x0A gives 10+256=266, then
                    // "10a", then "0a". Sixteen digest bytes give 32 characters, upper-cased on
                    // return.
                    str = new StringBuilder(str).append(Integer.toString((b&0xff) + 256, 16).substring(1)).toString();
                }
                Logger.debug(StringDecoder.decode(1039903386991807750L), new StringBuilder(StringDecoder.decode(1039903331157232902L)).append(str.toUpperCase()).toString());
            } catch (Exception e2) {
                Logger.error(StringDecoder.decode(1039903034804489478L), StringDecoder.decode(1039902978969914630L), e2);
                if (openInputStream != null) {
                    try {
                        openInputStream.close();
                    } catch (IOException e3) {
                        Logger.error(StringDecoder.decode(1039902884480634118L), StringDecoder.decode(1039902828646059270L), e3);
                    }
                }
                return str.toUpperCase();
            }
        } catch (Throwable th) {
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (IOException e4) {
                    Logger.error(StringDecoder.decode(1039902665437302022L), StringDecoder.decode(1039902609602727174L), e4);
                }
            }
            throw th;
        }
        // On success the stream is closed here, and a close error is only logged.
        try {
            openInputStream.close();
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(1039903253847821574L), StringDecoder.decode(1039903198013246726L), e);
        }
        return str.toUpperCase();
    }

    // -2 cancelled, -1 failed, 0..99 progress percent, 100 done; -2, -1 and 100 are final.
    public final synchronized void updateState(int newState) {
        // Repeating the current state does nothing, so several callers can safely report the same
        // end state.
        if (this.state != newState) {
            Logger.debug(StringDecoder.decode(1039905199468006662L), new StringBuilder(StringDecoder.decode(1039905143633431814L)).append(this.task.taskId).append(StringDecoder.decode(1039904997604543750L)).append(newState).append(StringDecoder.decode(1039904928885067014L)).append(this.state).toString());
            // Title of every notification posted below: a string resource plus a fixed suffix,
            // formatted with the user's display name.
            String format = String.format(new StringBuilder(this.context.getString(R.string.anywhere_15_18_19)).append(StringDecoder.decode(1039904847280688390L)).toString(), new Object[] { UserInfo.displayName });
            StringBuilder stringBuilder;
            String stringBuilder2;
            ArrayList arrayList;
            long currentTimeMillis;
            // Dispatch is on the current state. Once -2, -1 or 100 is reached, later calls only
            // log, so the first end state wins; for example, a failure after cancellation changes
            // nothing.
            switch (this.state) {
                case -2:
                case -1:
                    Logger.info(StringDecoder.decode(1039904817215917318L), new StringBuilder(StringDecoder.decode(1039904761381342470L)).append(this.task.fileName).toString());
                    break;
                case 100:
                    Logger.info(StringDecoder.decode(1039904434963827974L), new StringBuilder(StringDecoder.decode(1039904379129253126L)).append(this.task.fileName).toString());
                    break;
                default:
                    // The cancel step removes the notification, tells the listener, stops the
                    // timer and disconnects, so a write or response read that is blocked on the
                    // connection can end.
                    if (newState == -2) {
                        this.state = newState;
                        NotificationUtil.cancel(this.context, this.task.taskId);
                        this.task.listener.onCancelled(this.task);
                        if (this.timer != null) {
                            this.timer.cancel();
                        }
                        if (this.connection != null) {
                            this.connection.disconnect();
                            break;
                        }
                    } else if (newState == -1) {
                        this.state = newState;
                        String failedText = this.context.getString(R.string.sync_15_20_9);
                        stringBuilder = NameUtil.builderOf(failedText);
                        stringBuilder.append(StringDecoder.decode(1039904078481542406L)).append(this.task.fileName);
                        stringBuilder2 = stringBuilder.toString();
                        arrayList = new ArrayList();
                        arrayList.add(stringBuilder2);
                        NotificationUtil.show(this.context, true, this.task.taskId, format, failedText, arrayList, 0, 0, null, null, true);
                        this.task.listener.onFailed(this.task);
                        if (this.timer != null) {
                            this.timer.cancel();
                        }
                        if (this.connection != null) {
                            this.connection.disconnect();
                        }
                        // Sources 2, 1 and 3 each send their own tracking label, and source 2 also
                        // appends the file size; any other source sends no event.
                        if (this.task.source == 2) {
                            stringBuilder2 = NameUtil.builderOf("Explore_UploadSF_BTN_2").append(StringDecoder.decode(1039904065596640518L)).append(this.task.fileSize).toString();
                            this.tracker.sendEvent(112, stringBuilder2, 3, 1302, 1);
                            break;
                        } else if (this.task.source == 1) {
                            this.tracker.sendEvent(112, "Add_More_SendF_2", 3, 1301, 1);
                            break;
                        } else if (this.task.source == 3) {
                            this.tracker.sendEvent(112, "Share_FileSF_2", 3, 1306, 1);
                            break;
                        }
                    } else if (newState < 100 && ((double) newState) - this.state >= 0.5d) {
                        this.state = newState;
                        stringBuilder2 = EncodedStringLookup.appendAndBuild(1039904044121804038L, new StringBuilder(this.context.getString(R.string.sync_15_20_7)).append(StringDecoder.decode(1039904057006705926L)).append(newState));
                        String stringBuilder3 = new StringBuilder().append(this.context.getString(R.string.sync_15_20_7)).append(StringDecoder.decode(1039904035531869446L)).append(this.task.fileName).append(StringDecoder.decode(1039904022646967558L)).append(newState).append(StringDecoder.decode(1039904014057032966L)).toString();
                        currentTimeMillis = System.currentTimeMillis();
                        arrayList = new ArrayList();
                        arrayList.add(stringBuilder3);
                        if (this.showSpeedInfo) {
                            String remaining;
                            // Speed in bytes per second uses whole elapsed seconds through long
                            // division. For example, 6,000,000 bytes over 3,400 ms gives
                            // 6,000,000/3 = 2,000,000. Under 1000 ms the divisor would be 0, so
                            // the speed is set to 0 instead.
                            float speed = (currentTimeMillis - this.lastUpdateTime) < 1000L ? 0.0f : (this.task.transferredBytes - this.lastTransferredBytes) / ((currentTimeMillis - this.lastUpdateTime) / 1000L);
                            if (speed != 0.0f) {
                                // Remaining seconds are the bytes left divided by speed, rounded,
                                // then split into parts: 7,384 s gives 2 h, 3 min (184/60) and 4
                                // s. At zero speed a fixed text replaces the time.
                                long round = Math.round(((float) (this.task.fileSize - this.task.transferredBytes)) / speed);
                                int hours = (int) (round / 3600);
                                int minutes = (int) ((round % 3600) / 60);
                                int seconds = (int) (round % 60);
                                remaining = String.format(StringDecoder.decode(1039903988287229190L), new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
                            } else {
                                remaining = StringDecoder.decode(1039904005467098374L);
                            }
                            arrayList.add(StringDecoder.decode(1039903906682850566L));
                            arrayList.add(new StringBuilder(StringDecoder.decode(1039903880913046790L)).append(GeneralUtility.formatSize(speed)).append(StringDecoder.decode(1039903846553308422L)).toString());
                            arrayList.add(new StringBuilder(GeneralUtility.formatSize(this.task.transferredBytes)).append(StringDecoder.decode(1039903833668406534L)).append(GeneralUtility.formatSize(this.task.fileSize)).toString());
                            arrayList.add(new StringBuilder(StringDecoder.decode(1039903816488537350L)).append(remaining).toString());
                        }
                        // Progress is drawn against a maximum of 100, and tapping uses
                        // progressIntent.
                        NotificationUtil.show(this.context, true, this.task.taskId, format, stringBuilder2, arrayList, 100, newState, null, this.progressIntent, true);
                        // The snapshot is taken only when a progress notification is shown, so the
                        // next speed covers the span since the last shown one.
                        this.lastTransferredBytes = this.task.transferredBytes;
                        this.lastUpdateTime = currentTimeMillis;
                        break;
                    } else if (newState == 100) {
                        this.state = newState;
                        String doneText = this.context.getString(R.string.sync_15_20_8);
                        stringBuilder = NameUtil.builderOf(doneText);
                        stringBuilder.append(StringDecoder.decode(1039903760653962502L)).append(this.task.fileName);
                        stringBuilder2 = stringBuilder.toString();
                        arrayList = new ArrayList();
                        arrayList.add(stringBuilder2);
                        NotificationUtil.show(this.context, true, this.task.taskId, format, doneText, arrayList, 0, 0, null, null, true);
                        Intent intent = new Intent(StringDecoder.decode(1039903747769060614L));
                        intent.putExtra(StringDecoder.decode(1039903571675401478L), 200);
                        intent.putExtra(StringDecoder.decode(1039903515840826630L), ProtoDataDefine.ReqCommand.FileManager.getNumber());
                        intent.putExtra(StringDecoder.decode(1039903498660957446L), ProtoDataDefine.RpcType.Upload.getNumber());
                        intent.putExtra(StringDecoder.decode(1039903477186120966L), this.task.fileName);
                        LocalBroadcastHelper.getInstance(this.context).sendBroadcast(intent);
                        this.task.listener.onCompleted(this.task);
                        if (this.task.source == 2) {
                            stringBuilder2 = NameUtil.builderOf("Explore_UploadS_BTN_2").append(StringDecoder.decode(1039903417056578822L)).append(this.task.fileSize).toString();
                            this.tracker.sendEvent(112, stringBuilder2, 3, 1302, 1);
                            break;
                        } else if (this.task.source == 1) {
                            this.tracker.sendEvent(112, "Add_More_Send_2", 3, 1301, 1);
                            break;
                        } else if (this.task.source == 3) {
                            this.tracker.sendEvent(112, "Share_FileS_2", 3, 1306, 1);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final String doInBackground(String... params) {
        Logger.debug(StringDecoder.decode(1039908824420404486L), StringDecoder.decode(1039908768585829638L));
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug(StringDecoder.decode(1039908704161320198L), new StringBuilder(StringDecoder.decode(1039908648326745350L)).append(UserInfo.deviceModel).toString());
        String str = UserInfo.accountEmail;
        // The upload URL is built once, from UserInfo.deviceModel and the account email, before
        // any resume query runs.
        String uploadUrl = EncodedStringLookup.appendAndBuild(1039908506592824582L, StringCipherUtil.combine(new StringBuilder(UserInfo.deviceModel).append(StringDecoder.decode(1039908540952562950L)).toString(), str));
        Logger.debug(StringDecoder.decode(1039908437873347846L), new StringBuilder(StringDecoder.decode(1039908382038772998L)).append(str).append(StringDecoder.decode(1039908304729361670L)).append(UserInfo.pushToken).toString());
        InputStream inputStream = null;
        try {
            try {
                long size = 0;
                if (this.isResume) {
                    long total = this.task.fileSize;
                    // A resume first shows the stored progress: 250 of 1000 bytes gives 25. A zero
                    // size shows 0 rather than dividing by zero.
                    updateState(total != 0L ? (int) (((double) this.task.transferredBytes) / total * 100.0d) : 0);
                    size = queryUploadedSize();
                    Logger.debug(StringDecoder.decode(1039908201650146566L), new StringBuilder(StringDecoder.decode(1039908145815571718L)).append(size).toString());
                    // A size equal to fileSize, which includes the server's -1 as mapped by
                    // queryUploadedSize, ends the task without sending. A size of -1 means the
                    // query failed and has already marked the task failed.
                    if (size == this.task.fileSize) {
                        updateState(100);
                        return null;
                    }
                    if (size == -1) {
                        updateState(-1);
                        return null;
                    }
                } else {
                    // A fresh upload moves from -10 to 0, which shows the 0% notification.
                    updateState(0);
                }
                // The checksum is computed first because it goes into a request header, and
                // HttpURLConnection accepts headers only before it connects.
                String checksum = computeChecksum();
                this.connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                String headerValue = new StringBuilder(StringDecoder.decode(1039907694844005638L)).append(UserInfo.lastSyncTime).toString();
                this.connection.setRequestMethod("POST");
                Logger.debug(StringDecoder.decode(1039907639009430790L), new StringBuilder(StringDecoder.decode(1039907583174855942L)).append(headerValue).toString());
                this.connection.setRequestProperty(StringDecoder.decode(1039907523045313798L), headerValue);
                this.connection.setRequestProperty(StringDecoder.decode(1039907462915771654L), StringDecoder.decode(1039907415671131398L));
                this.connection.setRequestProperty(StringDecoder.decode(1039907368426491142L), this.encodedPath);
                this.connection.setRequestProperty(StringDecoder.decode(1039907329771785478L), this.encodedFileName);
                this.connection.setRequestProperty(StringDecoder.decode(1039907291117079814L), this.task.deviceId);
                this.connection.setRequestProperty(StringDecoder.decode(1039907252462374150L), UserInfo.pushToken);
                this.connection.setRequestProperty(StringDecoder.decode(1039907213807668486L), checksum);
                this.connection.setRequestProperty(StringDecoder.decode(1039907175152962822L), String.valueOf(this.task.fileSize));
                this.connection.setConnectTimeout(30000);
                // A read timeout of 0 waits without limit for the response after the body, while
                // connecting is still limited to 30 s.
                this.connection.setReadTimeout(0);
                this.connection.setDoInput(true);
                this.connection.setDoOutput(true);
                this.connection.setUseCaches(false);
                // Chunked streaming in 128 KiB chunks sends the body as it is written, instead of
                // buffering the whole file to compute Content-Length.
                this.connection.setChunkedStreamingMode(131072);
                this.connection.setRequestProperty(StringDecoder.decode(1039907149383159046L), StringDecoder.decode(1039907093548584198L));
                // getOutputStream connects, so every header must be set above this line.
                DataOutputStream dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
                inputStream = this.context.getContentResolver().openInputStream(this.task.uri);
                // skip may skip fewer bytes than asked, or none. When it skips none, a single read
                // shows whether the stream has ended, and an early end throws so the task fails.
                // For example, an offset of 5000 may take skips of 4096 and 904.
                if (this.isResume && size != -1) {
                    long skipped = 0;
                    while (skipped < size) {
                        long n = inputStream.skip(size - skipped);
                        if (n <= 0) {
                            if (inputStream.read() == -1) {
                                throw new IOException("End of stream before offset " + size);
                            }
                            n = 1;
                        }
                        skipped += n;
                    }
                }
                long totalSize = this.task.fileSize;
                byte[] bArr = new byte[131072];
                // Counting starts at the resumed offset, so the percent and remaining time include
                // bytes sent earlier; a fresh upload starts at 0.
                this.task.transferredBytes = size;
                this.lastUpdateTime = System.currentTimeMillis();
                // If a cancel notification has already cancelled the timer, schedule throws
                // IllegalStateException. The catch below then calls updateState(-1), which is
                // ignored because -2 is final.
                this.timer.schedule(new ProgressTimerTask(this), 0, 3000L);
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    dataOutputStream.write(bArr, 0, read);
                    // This running count is what updateState's speed, size and remaining-time
                    // lines read.
                    this.task.transferredBytes += read;
                    StringDecoder.decode(1039907003354270982L);
                    StringDecoder.decode(1039906947519696134L);
                    StringDecoder.decode(1039906814375709958L);
                    String fileName = this.task.fileName;
                    StringDecoder.decode(1039906749951200518L);
                    dataOutputStream.size();
                    FileWriter fileWriter = Logger.remoteFileWriter;
                }
                // The body is closed before the status is read, and any status other than 200
                // throws into the catch, which marks a failure.
                dataOutputStream.flush();
                dataOutputStream.close();
                Logger.debug(StringDecoder.decode(1039906668346821894L), new StringBuilder(StringDecoder.decode(1039906612512247046L)).append(this.connection.getResponseCode()).append(StringDecoder.decode(1039906500843097350L)).append(this.connection.getResponseMessage()).toString());
                if (this.connection.getResponseCode() != 200) {
                    throw new Exception(new StringBuilder(StringDecoder.decode(1039906247440026886L)).append(this.connection.getResponseCode()).append(StringDecoder.decode(1039906092821204230L)).append(this.connection.getResponseMessage()).toString());
                }
                Logger.verbose(StringDecoder.decode(1039906432123620614L), new StringBuilder().append(this.task.fileName).append(StringDecoder.decode(1039906376289045766L)).append(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - currentTimeMillis)).append(StringDecoder.decode(1039906286094732550L)).toString());
                // Done is reported before the timer stops and the connection closes.
                updateState(100);
                this.timer.cancel();
                this.connection.disconnect();
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039905843713101062L), StringDecoder.decode(1039905787878526214L), e);
                this.timer.cancel();
                updateState(-1);
                if (inputStream == null) {
                    return null;
                }
                try {
                    inputStream.close();
                    return null;
                } catch (IOException e2) {
                    Logger.error(StringDecoder.decode(1039905701979180294L), StringDecoder.decode(1039905646144605446L), e2);
                    return null;
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    Logger.error(StringDecoder.decode(1039905508705651974L), StringDecoder.decode(1039905452871077126L), e4);
                }
            }
            throw th;
        }
        // The success path closes the source stream here, and every normal return of this method
        // is null.
        try {
            inputStream.close();
            return null;
        } catch (IOException e3) {
            Logger.error(StringDecoder.decode(1039906036986629382L), StringDecoder.decode(1039905981152054534L), e3);
            return null;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Logger.debug(StringDecoder.decode(1039908948974456070L), StringDecoder.decode(1039908893139881222L));
        // onPreExecute runs before doInBackground, so the timer and the start state exist when the
        // upload begins.
        this.timer = new Timer();
        // -10 is below every real state, so the first updateState call takes the default branch
        // and passes the forward-progress test.
        this.state = -10;
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Logger.debug(StringDecoder.decode(1039905315432123654L), StringDecoder.decode(1039905259597548806L));
        // Once the task has finished, unregistering stops later cancel notifications from reaching
        // this instance.
        FileTransferService.removeCallback(this);
    }
}
