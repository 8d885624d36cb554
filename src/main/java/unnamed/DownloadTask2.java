/*
 * Downloads one file of a transfer, looked up by id, into a folder on external storage on an
 * AsyncTask worker thread. doInBackground first POSTs to learn the file size, then GETs the body
 * and writes it to a local file, appending when resuming, and finally has verifyChecksum ask the
 * server to confirm a checksum of the local file. The byte count is kept in progress, which a
 * Timer posts every 1.5 seconds through updateStatus; that method drives the notification, the
 * task callbacks and analytics, and once status is -2, -1 or 100 it ignores every later call.
 * onNotification cancels the task, and on a 308 reply with a usable header the server URL is
 * replaced and onPostExecute may start a fresh task. onPreExecute must run before doInBackground,
 * because it creates the timer and sets the starting status.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Environment;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NotificationCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.service.FileTransferService;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DownloadTask2 extends AsyncTask<String, Integer, String>
        implements NotificationCallbackInterface {

    /**
     * Used for strings, shared preferences, broadcasts and notifications.
     */
    public Context             context;
    /**
     * Percent written by the download loop and read by the timer thread, which posts it via
     * updateStatus.
     */
    public int                 progress;
    /**
     * Holds the current request; the size request is replaced by the download request, and
     * stopConnections disconnects whichever is held.
     */
    public HttpURLConnection   connection;

    public boolean             resume;
    /**
     * -1 until the size reply has been parsed.
     */
    public long                fileSize;
    /**
     * Receives the analytics events sent on failure and on completion.
     */
    public BiTrackingManager   store;

    public String              saveDir;
    public String              encodedName;
    /**
     * Created in onPreExecute; also cancelled on failure, on cancel and before the final checksum
     * step.
     */
    public Timer               timer;

    public TransferTask        task;
    /**
     * Last status shown: 0 to 99 is progress, 100 is done, -1 is failed, -2 is cancelled, and -10
     * is the start value set in onPreExecute.
     */
    public int                 status;
    /**
     * Attached to each progress notification; it carries the file name and the notification id.
     */
    public Intent              intent;
    public boolean             showSpeed = false;
    /**
     * Time and byte count at the last posted progress update; they are the baseline for the speed
     * shown.
     */
    public long                lastSpeedTime = 0;
    public long                lastDownloaded = 0;
    public String              fileName;

    static {
        StringDecoder.decode(1039951430495980806L);
    }

    public DownloadTask2(Context context, String id_transfer) {
        this.context   = context;
        // The transfer record is shared: this task writes localFileName, totalSize and
        // downloadedSize back into it, so a later task built from the same id resumes from those
        // values.
        this.task	    = UserInfo.devicesById.get(id_transfer);
        this.saveDir       = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(1039963954620615942L);
        try {
            // The server path and file name are joined and URL-encoded as UTF-8; the result is
            // sent as a request header on every request. If encoding fails, encodedName stays
            // null.
            this.encodedName = URLEncoder.encode(task.path + StringDecoder.decode(1039963855836368134L) + task.fileName, String.valueOf(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            Logger.logException(StringDecoder.decode(1039963847246433542L), StringDecoder.decode(1039963791411858694L), e);
        }

        // Any non-zero resumeState makes this a resume: the stored local name is reused and the
        // file is opened for append.
        this.resume         = task.resumeState != 0;


        Logger.logVerbose(StringDecoder.decode(1039963709807480070L), new StringBuilder().append(StringDecoder.decode(1039963653972905222L)).append(task.fileName).append(StringDecoder.decode(1039963602433297670L)).append(task.resumeState).append(StringDecoder.decode(1039963529418853638L)).append(task.downloadedSize).toString());

        this.intent         = new Intent();

        intent.setAction(StringDecoder.decode(1039963430634605830L));
        intent.putExtra(StringDecoder.decode(1039963198706371846L), task.fileName);
        intent.putExtra(StringDecoder.decode(1039963160051666182L), task.notificationId);


        // Registers for service notifications so onNotification can cancel this task;
        // onPostExecute unregisters it.
        FileTransferService.removeCallback(this);
        FileTransferService.addCallback(this);
        this.store = BiTrackingManager.getInstance(context);

        // Speed and remaining time appear only when this private preference is set; it defaults to
        // false.
        this.showSpeed = context.getSharedPreferences(StringDecoder.decode(1039963095627156742L), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(1039963044087549190L), false);
    }



    /**
     *
     * Implement message callback
     *
     */
    @Override
    public final void onNotification(Intent intent) {
        // An intent with no extras is ignored.
        if (intent == null || intent.getExtras() == null) return;

        BaseBundle bundle   = intent.getExtras();
        final int skey  = (int) bundle.get(StringDecoder.decode(1039951963071925510L));
        String msg      = bundle.getString(StringDecoder.decode(1039951898647416070L));

        Logger.logInfo(StringDecoder.decode(1039951859992710406L), StringDecoder.decode(1039951804158135558L) + skey + StringDecoder.decode(1039951602294672646L) + task.notificationId + StringDecoder.decode(1039951490625522950L) + msg);

        // Only a notification id equal to this task's one cancels it: the timer stops and status
        // -2 runs the cancel path in updateStatus.
        if (skey == task.notificationId) {
            timer.cancel();
            updateStatus(-2);
        }
    }



    /**
     * Returns true only when the server replies 200 and its body equals the uppercased local
     * checksum. Any other code, a mismatch or an IOException gives false.
     */
    public final boolean verifyChecksum(String checksum, String email, String encodedName) {
        fileSize = -1;

        String DOWNLOAD_RANGE_SIZE = EncodedStringLookup.appendDecoded(1039956223679483142L, StringCipherUtil.combine(UserInfo.serverUrl + StringDecoder.decode(1039956258039221510L), email));

        final StringBuilder result = new StringBuilder();

        try {
            URL url = new URL(DOWNLOAD_RANGE_SIZE);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            String authorization = StringDecoder.decode(1039956142075104518L) + UserInfo.accessToken;
            connection.setRequestProperty(StringDecoder.decode(1039956107715366150L), authorization);
            connection.setRequestProperty(StringDecoder.decode(1039956047585824006L), encodedName);
            connection.setRequestProperty(StringDecoder.decode(1039956008931118342L), UserInfo.clientInfo);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Closing the output stream without writing sends the POST with an empty body;
            // getResponseCode then reads the reply.
            connection.getOutputStream().close();

            Logger.logInfo(StringDecoder.decode(1039955953096543494L), StringDecoder.decode(1039955897261968646L) + connection.getResponseCode() + StringDecoder.decode(1039955815657590022L) + connection.getResponseMessage());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String output;
                while ((output = br.readLine()) != null) {
                    result.append(output);
                }

                inputStream.close();
                br.close();

                Logger.logInfo(StringDecoder.decode(1039955746938113286L), StringDecoder.decode(1039955691103538438L) + result.toString().toLowerCase());
                Logger.logInfo(StringDecoder.decode(1039955570844454150L), StringDecoder.decode(1039955515009879302L) + checksum);

                // All body lines are joined with no separator, and the comparison is
                // case-sensitive: a local "ab12" becomes "AB12", which matches a body of "AB12"
                // but not "ab12".
                String expectedChecksum = checksum.toUpperCase();
                Logger.logInfo(StringDecoder.decode(1039955399045762310L), StringDecoder.decode(1039955343211187462L) + expectedChecksum);

                if (expectedChecksum.equals(result.toString())) {
                    Logger.logInfo(StringDecoder.decode(1039955278786678022L), StringDecoder.decode(1039955222952103174L));
                    return true;
                }

                Logger.logInfo(StringDecoder.decode(1039955137052757254L), StringDecoder.decode(1039955081218182406L));
                return false;
            } else {
                Logger.logWarning(StringDecoder.decode(1039955021088640262L), StringDecoder.decode(1039954965254065414L));
            }

        } catch (IOException e) {
            Logger.logException(StringDecoder.decode(1039954900829555974L), StringDecoder.decode(1039954844994981126L), e);
        }

        return false;
    }



    /**
     * Both fields may be null, for example before the timer exists or before a request is opened,
     * so each is checked first.
     */
    public final void stopConnections() {
        if (timer != null) timer.cancel();
        if (connection != null) connection.disconnect();
    }



    // Background process to download file
    @Override
    public final String doInBackground(String... strings) {
        Logger.logInfo(StringDecoder.decode(1039962837929118982L), StringDecoder.decode(1039962782094544134L));

        // Used only to log how many whole seconds the download took.
        long startTime = System.currentTimeMillis();
        fileSize = -1;

        // Both URLs use the same base and account; they differ only in the decoded segment
        // appended to each.
        String baseUrl = UserInfo.serverUrl + StringDecoder.decode(1039962717670034694L);
        String account = UserInfo.account;
        String fileSizeUrl = EncodedStringLookup.appendDecoded(1039962683310296326L, StringCipherUtil.combine(baseUrl, account));
        String downloadUrl = EncodedStringLookup.appendDecoded(1039962618885786886L, StringCipherUtil.combine(baseUrl, account));
        StringBuilder result = new StringBuilder();

        double percentage;

        FileOutputStream fileOutput = null;
        try {
            File dir = new File(saveDir);
            // mkdir creates only the last folder level, and its result is not checked; a write
            // failure later surfaces as an exception.
            if(!dir.exists()) {
                dir.mkdir();
            }

            // A new download picks a free name in saveDir and stores it in the task, so a later
            // resume appends to that same file.
            if (resume) {
                fileName = task.localFileName;
            } else {
                fileName = GeneralUtility.getAvailableFileName(saveDir, task.fileName);
                task.localFileName = fileName;
            }

            // Rejects a missing name, or one that resolves outside saveDir, such as "../x", before
            // any network call.
            if (fileName == null || !isInsideDir(dir, new File(saveDir, fileName))) {
                throw new IOException("Invalid file name: " + fileName);
            }

            if (resume) {
                // A resume starts from the stored share, for example 50 of 200 bytes gives 25; a
                // zero total gives 0.
                percentage = task.totalSize != 0 ? (double) task.downloadedSize / task.totalSize * 100 : 0;
                updateStatus((int) percentage);
            } else {
                updateStatus(0);
            }


            // Size request: no body is written, and getResponseCode below sends it and reads the
            // reply.
            URL url = new URL(fileSizeUrl);

            connection = (HttpURLConnection) url.openConnection();
            String authorization = StringDecoder.decode(1039962554461277446L) + UserInfo.accessToken;
            connection.setRequestProperty(StringDecoder.decode(1039962520101539078L), authorization);
            connection.setRequestProperty(StringDecoder.decode(1039962459971996934L), encodedName);
            connection.setRequestProperty(StringDecoder.decode(1039962421317291270L), UserInfo.clientInfo);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            Logger.logInfo(StringDecoder.decode(1039962365482716422L), StringDecoder.decode(1039962309648141574L) + connection.getResponseCode() + StringDecoder.decode(1039962228043762950L) + connection.getResponseMessage());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                String output;
                while ((output = br.readLine()) != null) {
                    result.append(output);
                }

                inputStream.close();
                br.close();

                // The whole body must be a number; otherwise NumberFormatException reaches the
                // catch below and the task fails.
                fileSize = Long.valueOf(result.toString());
                task.totalSize = fileSize;

                Logger.logInfo(StringDecoder.decode(1039962159324286214L), StringDecoder.decode(1039962103489711366L) + fileSize);

                // A zero-length file is reported complete at once: no download request is made and
                // no local file is opened.
                if (fileSize == 0) {

                    Logger.logDebug(StringDecoder.decode(1039962034770234630L), StringDecoder.decode(1039961978935659782L) + task.fileName);
                    updateStatus(100); //update the status to notification
                    return null;

                } else {

                    url = new URL(downloadUrl);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty(StringDecoder.decode(1039961476424486150L), authorization);
                    connection.setRequestProperty(StringDecoder.decode(1039961416294944006L), encodedName);
                    connection.setRequestProperty(StringDecoder.decode(1039961377640238342L), UserInfo.clientInfo);
                    // Sends the byte count already on disk, so a resume asks only for what is
                    // left.
                    connection.setRequestProperty(StringDecoder.decode(1039961338985532678L), String.valueOf(task.downloadedSize));
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(30 * 1000);
                    // A read timeout of 0 waits for data with no limit, so a stalled stream blocks
                    // the read rather than timing out.
                    connection.setReadTimeout(0);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    Logger.logInfo(StringDecoder.decode(1039961296035859718L), StringDecoder.decode(1039961240201284870L) + connection.getResponseCode() + StringDecoder.decode(1039961158596906246L) + connection.getResponseMessage());
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Progress posting starts only once the body request has returned 200.
                        startProgressTimer();

                        inputStream = connection.getInputStream();

                        File file = new File(saveDir, fileName);
                        // The second argument appends to the existing file when resuming and
                        // truncates it otherwise.
                        fileOutput = new FileOutputStream(file, resume);

                        // This reader is never read from; bytes come straight from inputStream,
                        // and the reader is only closed at the end.
                        br = new BufferedReader(new InputStreamReader(inputStream));

                        byte[] data = new byte[128 * 1024];
                        int count;
                        // Counting starts at the bytes already saved, so the percent covers the
                        // whole file: with 40 of 100 saved and 60 read, total is 100 and
                        // percentage is 100.
                        long total = task.downloadedSize;
                        percentage = 0;
                        while((count = inputStream.read(data)) != -1) {
                            fileOutput.write(data, 0, count);
                            total += count;

                            task.downloadedSize = total;
                            percentage = (double) total / (double) fileSize * 100;
                            // At exactly 100 the timer is given 99, so the done state comes only
                            // from the checksum step through updateStatus(100).
                            if (percentage == 100) {
                                progress = 99;
                            } else {
                                progress = (int) percentage;
                            }

                            // On reaching the expected size, the whole local file is checksummed
                            // and the timer is stopped before the final status. A confirmed
                            // checksum reports 100, a rejected one reports -1, and either way the
                            // read loop ends.
                            if (percentage >= 100) {
                                Logger.logInfo(StringDecoder.decode(1039961089877429510L), StringDecoder.decode(1039961034042854662L));

                                String filePath = saveDir + File.separator + task.localFileName;
                                String checksum = GeneralUtility.getFileChecksum(filePath);
                                Logger.logInfo(StringDecoder.decode(1039960827884424454L), StringDecoder.decode(1039960772049849606L) + checksum);

                                timer.cancel();

                                if (verifyChecksum(checksum, account, encodedName)) {
                                    Logger.logInfo(StringDecoder.decode(1039960694740438278L), StringDecoder.decode(1039960638905863430L));

                                    long endTime = System.currentTimeMillis();
                                    Logger.logDebug(StringDecoder.decode(1039960565891419398L), task.fileName + StringDecoder.decode(1039960510056844550L) + TimeUnit.MILLISECONDS.toSeconds(endTime - startTime) + StringDecoder.decode(1039960411272596742L));
                                    updateStatus(100); //update the status to notification


                                    // The MIME type is guessed from the file name alone; only
                                    // image and video files are handed to the media scanner.
                                    String mimeType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                                    if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                                        Intent localintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        localintent.setData(Uri.fromFile(file));
                                        context.sendBroadcast(localintent);
                                    }

                                } else {
                                    Logger.logWarning(StringDecoder.decode(1039960123509787910L), StringDecoder.decode(1039960067675213062L));
                                    updateStatus(-1);

                                }
                                break;
                            }

                        }

                        // The loop can end below full size if the stream ends early, or above it
                        // if more bytes arrive than expected. Both throw here, and the catch
                        // reports failure.
                        if (percentage != 100) { // verify 100%.
                            Logger.logVerbose(StringDecoder.decode(1039960007545670918L), StringDecoder.decode(1039959951711096070L) + percentage);
                            throw new Exception(StringDecoder.decode(1039959771322469638L) + percentage);
                        }

                        inputStream.close();
                        br.close();
                        connection.disconnect();
                        return null;

                    } else if (connection.getResponseCode() == 308) {

                        String rangeHeader = connection.getHeaderField(StringDecoder.decode(1039959505034497286L));
                        String redirectUrl = connection.getHeaderField(StringDecoder.decode(1039959427725085958L));
                        Logger.logVerbose(StringDecoder.decode(1039959389070380294L), StringDecoder.decode(1039959333235805446L) + rangeHeader + StringDecoder.decode(1039959101307571462L) + redirectUrl);
                        if (rangeHeader != null && !rangeHeader.isEmpty()) {
                            UserInfo.serverUrl = rangeHeader;
                            Logger.logWarning(StringDecoder.decode(1039959041178029318L), StringDecoder.decode(1039958985343454470L) + rangeHeader + StringDecoder.decode(1039958886559206662L));

                            stopConnections();
                            return StringDecoder.decode(1039958783479991558L);
                        }

                    }

                    // Any other reply to the body request becomes an exception carrying its code
                    // and message, which the catch reports as -1.
                    throw new Exception(StringDecoder.decode(1039958534371888390L) + connection.getResponseCode() + StringDecoder.decode(1039958371163131142L) + connection.getResponseMessage());

                }

            } else if (connection.getResponseCode() == 308) {

                String rangeHeader = connection.getHeaderField(StringDecoder.decode(1039958315328556294L));
                String redirectUrl = connection.getHeaderField(StringDecoder.decode(1039958238019144966L));
                Logger.logVerbose(StringDecoder.decode(1039958199364439302L), StringDecoder.decode(1039958143529864454L) + rangeHeader + StringDecoder.decode(1039957898716728582L) + redirectUrl);
                if (rangeHeader != null && !rangeHeader.isEmpty()) {
                    UserInfo.serverUrl = rangeHeader;
                    Logger.logWarning(StringDecoder.decode(1039957838587186438L), StringDecoder.decode(1039957782752611590L) + rangeHeader + StringDecoder.decode(1039957683968363782L));

                    stopConnections();
                    return StringDecoder.decode(1039957580889148678L);
                }

            }

            throw new Exception(StringDecoder.decode(1039957331781045510L) + connection.getResponseCode() + StringDecoder.decode(1039957168572288262L) + connection.getResponseMessage());

        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039956880809479430L), StringDecoder.decode(1039956824974904582L), e);

            timer.cancel();
            updateStatus(-1); //update the status to notification

        } finally {
            // The file stream is closed on every path, including the early returns.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    Logger.logException(StringDecoder.decode(1039956721895689478L), StringDecoder.decode(1039956666061114630L), e);
                }
            }
        }

        // Failure and normal completion both return null; only the 308 branches return a value.
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. A separator is added to the base, so for a
     * base of "/sdcard/Dl" the target "/sdcard/Dl2/a" fails while "/sdcard/Dl/a" passes. The
     * folder itself also fails.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The first run fires at once, then every 1500 ms on the timer's own thread. updateStatus
     * drops values equal to the current status, so a steady percent is not posted again.
     */
    public final void startProgressTimer() {
        lastSpeedTime = System.currentTimeMillis();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateStatus(progress);
            }
        }, 0, 1500);
    }



    /**
     * Updating progress bar
     * */
    public final void updateStatus(int line) {
        // Called from the worker thread, the timer thread and onNotification. A value equal to the
        // current status does nothing.
        if (status == line) return;

        Logger.logInfo(StringDecoder.decode(1039954346778774790L), new StringBuilder().append(StringDecoder.decode(1039954290944199942L)).append(task.notificationId).append(StringDecoder.decode(1039954149210279174L)).append(fileName).append(StringDecoder.decode(1039954089080737030L)).append(line).append(StringDecoder.decode(1039954020361260294L)).append(status).toString());

        // The notification title is a localized string plus a decoded suffix, formatted with the
        // device name.
        String title = String.format(context.getString(R.string.anywhere_15_18_19) + StringDecoder.decode(1039953938756881670L), UserInfo.deviceName);

        // Once status is cancelled, failed or complete, every later call returns here, so for
        // example a cancel after completion changes nothing.
        switch (status) {
            case -2:        // cancelled
            case -1:        // failed
                Logger.logVerbose(StringDecoder.decode(1039953908692110598L), StringDecoder.decode(1039953852857535750L) + task.fileName);
                return;
            case 100:       // complete
                Logger.logVerbose(StringDecoder.decode(1039953526440021254L), StringDecoder.decode(1039953470605446406L) + task.fileName);
                return;

            default:
                break;
        }

        switch (line) {
            case -2:    // cancelled
                // Cancel removes the notification, tells the task callback, then stops the timer
                // and connection.
                status = line;
                NotificationUtil.cancel(context, task.notificationId);
                task.callback.onCancelled(task);

                stopConnections();
                break;

            case -1:    // cancelled or failed
                // Failure shows an error notification naming the file, tells the callback, stops
                // the network, and sends an analytics event whose action includes the total size.
                status = line;

                String message      = context.getString(R.string.sync_15_20_6);
                String err_content  = NameUtil.startBuilder(message) + StringDecoder.decode(1039953169957735686L) + fileName;
                ArrayList<String> contents = new ArrayList<>();
                contents.add(err_content);

                NotificationUtil.show(context, false, task.notificationId, title, message, contents, 0, 0, null, null, true);

                Logger.logVerbose(StringDecoder.decode(1039953157072833798L), StringDecoder.decode(1039953101238258950L) + fileName + StringDecoder.decode(1039953045403684102L) + task.downloadedSize + StringDecoder.decode(1039952968094272774L) + task.resumeState );
                task.callback.onFailed(task);

                stopConnections();

                String action = "Explore_DownloadSF_BTN_2" + StringDecoder.decode(1039952920849632518L) + task.totalSize;
                store.sendEvent(112, action, 3, 1302, 1);
                break;

            case 100:
                Logger.logVerbose(StringDecoder.decode(1039952615906954502L), StringDecoder.decode(1039952560072379654L));
                // Completion shows a notification holding the saved path, broadcasts the result
                // locally (code 200 with the FileManager command and the Download RPC type), then
                // calls onCompleted and sends the analytics event.
                status = line;

                String comp_word = context.getString(R.string.sync_15_20_5);
                String comp_content = NameUtil.startBuilder(comp_word) + StringDecoder.decode(1039952435518328070L) + fileName;

                String path = saveDir + StringDecoder.decode(1039952422633426182L) + fileName;
                ArrayList<String> contents2 = new ArrayList<>();
                contents2.add(comp_content);


                Logger.logVerbose(StringDecoder.decode(1039952414043491590L), StringDecoder.decode(1039952358208916742L) + path);
                NotificationUtil.show(context, false, task.notificationId, title, comp_word, contents2, 0, 0, path, null, true);

                Intent in = new Intent(StringDecoder.decode(1039952302374341894L));
                in.putExtra(StringDecoder.decode(1039952126280682758L), 200);
                in.putExtra(StringDecoder.decode(1039952070446107910L), ProtoDataDefine.ReqCommand.FileManager.getNumber());
                in.putExtra(StringDecoder.decode(1039952053266238726L), ProtoDataDefine.RpcType.Download.getNumber());
                in.putExtra(StringDecoder.decode(1039952031791402246L), fileName);
                LocalBroadcastHelper.getInstance(context).sendBroadcast(in);

                task.callback.onCompleted(task);

                action = "Explore_DownloadS_BTN_2" + StringDecoder.decode(1039951971661860102L) + task.totalSize;
                store.sendEvent(112, action, 3, 1302, 1);
                break;

            default:
                if (line < 100 && (line - status >= 0.5)) {
                    status = line;

                    String notice1 = context.getString(R.string.sync_15_20_4);
                    String notice2 = EncodedStringLookup.appendDecoded(1039952899374796038L, new StringBuilder().append(notice1).append(StringDecoder.decode(1039952912259697926L)).append(line));
                    String notice3 = context.getString(R.string.sync_15_20_4) + StringDecoder.decode(1039952890784861446L) + fileName + StringDecoder.decode(1039952877899959558L) + line + StringDecoder.decode(1039952869310024966L);

                    long now = System.currentTimeMillis();
                    ArrayList<String> contents3 = new ArrayList<>();
                    contents3.add(notice3);

                    if (showSpeed) {
                        // whole seconds since the last shown update; below one second no speed is computed
                        long elapsedSeconds = (now - lastSpeedTime) / 1000;
                        // Long division gives bytes per second: 6,000,000 bytes over 3 seconds
                        // gives 2,000,000. Under one second the speed is 0 and the default
                        // remaining text stays.
                        float speed = elapsedSeconds != 0 ? (task.downloadedSize - lastDownloaded) / elapsedSeconds : 0;
                        String remain_time = StringDecoder.decode(1039952860720090374L);

                        if (speed != 0) {
                            // Bytes left divided by speed: with a total of 10,000,000, 6,000,000
                            // done and speed 2,000,000, that is 2 seconds. The formatter gets
                            // hours, minutes and seconds, so 3725 seconds gives 1, 2 and 5.
                            long remains = (long) Math.round((task.totalSize - task.downloadedSize) / speed);

                            String formatInt = StringDecoder.decode(1039952843540221190L);
                            remain_time = String.format(formatInt, (int) remains / 3600, (int) (remains % 3600) / 60, (int) remains % 60);
                        }
                        contents3.add(StringDecoder.decode(1039952761935842566L));
                        contents3.add(StringDecoder.decode(1039952736166038790L) + GeneralUtility.formatFileSize(speed) + StringDecoder.decode(1039952701806300422L));
                        contents3.add(GeneralUtility.formatFileSize(task.downloadedSize) + StringDecoder.decode(1039952688921398534L) + GeneralUtility.formatFileSize(task.totalSize));
                        contents3.add(StringDecoder.decode(1039952671741529350L) + remain_time);
                    }

                    // A progress notification with maximum 100, the current percent, and the
                    // constructor's intent.
                    NotificationUtil.show(context, false, task.notificationId, title, notice2, contents3, 100, line, null, intent, true);

                    // The speed baseline moves only when an update is actually posted.
                    lastDownloaded = task.downloadedSize;
                    lastSpeedTime = now;
                }
                break;
        }
    }



    /**
     * After completing background task **/
    @Override
    public final void onPostExecute(String token) {
        // Runs after doInBackground with its return value. The callback is removed so a finished
        // task no longer reacts to cancels.
        super.onPostExecute(token);
        Logger.logInfo(StringDecoder.decode(1039954767685569798L), StringDecoder.decode(1039954711850994950L) + token);

        FileTransferService.removeCallback(this);
        if (token != null && token.equals(StringDecoder.decode(1039954608771779846L))) {
            Logger.logVerbose(StringDecoder.decode(1039954591591910662L), StringDecoder.decode(1039954535757335814L));

            // A new task for the same transfer id is built with the app context on a new cached
            // pool. It reads the server URL replaced by the 308 handling, and resumes from the
            // counters saved in the shared task.
            new DownloadTask2(App.appContext, task.id).executeOnExecutor(Executors.newCachedThreadPool());
        }

    }

    /**
     * Runs before doInBackground. The timer must exist before the worker starts it, and -10 is
     * neither a terminal state nor an initial percent, so the first updateStatus(0) or resume
     * percent is shown.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        Logger.logInfo(StringDecoder.decode(1039962971073105158L), StringDecoder.decode(1039962915238530310L));
        timer = new Timer();

        status = -10;
    }

    /**
     * This class shows progress through updateStatus and its notifications, not through this hook.
     */
    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
