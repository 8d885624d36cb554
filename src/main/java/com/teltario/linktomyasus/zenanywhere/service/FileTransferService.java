/*
 * Runs file uploads and downloads as a foreground service, with at most five of each running at
 * once. startUpload and startDownload copy a TransferTask and count a slot in
 * UserInfo.receivedCount (uploads) or UserInfo.sentCount (downloads). They then record the copy in
 * UserInfo.devicesById and launch a UDT or non-UDT task class; at the limit, the copy goes into
 * UserInfo.devicesByName, which serves as a pending queue. The finish and failure callbacks
 * release the slot, broadcast the result, retry or report, drain the queue through
 * processPendingQueue, and stop the service once both counters reach zero. The networkConnected
 * flag, set from the start intent and from connectivity broadcasts, gates every start.
 */
package com.teltario.linktomyasus.zenanywhere.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NotificationCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;
import com.teltario.linktomyasus.zenanywhere.utils.FileManagerList;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.AppRuntime;
import unnamed.AccountApi;
import unnamed.BackgroundExecutor;
import unnamed.BuilderAppender;
import unnamed.TransferTask;
import unnamed.DownloadTask;
import unnamed.DownloadTask2;
import unnamed.FileUploadTask2;
import unnamed.FileUploadTask3;
import unnamed.NotificationHelper2;
import unnamed.StringAppender;
import unnamed.StringDecoder;

public class FileTransferService extends Service implements FileManagerList.FileManagerCallBack {
    /**
     * Static, so registrations outlive any one service instance; TransferReceiver forwards one
     * broadcast action to each entry in list order.
     */
    public static ArrayList<NotificationCallbackInterface> callbacks;
    public TransferReceiver receiver;
    /**
     * Taken from UdtManager.instance in onCreate; onTaskFailed stops it after three UDT
     * disconnects have been counted.
     */
    public UdtManager udtManager;
    public final LocalBinder binder = new LocalBinder();
    /**
     * Despite its name, this counts downloads finished in onDownloadFinished while the network
     * flag was set. reportTransferResult uses 1 versus more to choose which path to store, and
     * resets it to 0 after storing.
     */
    public int retryCount = 0;
    /**
     * Starts false, so until onStartCommand or a connectivity broadcast sets it,
     * processPendingQueue returns at once and every start is skipped.
     */
    public boolean networkConnected = false;

    static {
        StringDecoder.decode(1039941857013878022L);
        callbacks = new ArrayList<>();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.logInfo(StringDecoder.decode(1039948634472271110L), StringDecoder.decode(1039948548572925190L));
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.logInfo(StringDecoder.decode(1039950038926576902L), StringDecoder.decode(1039949953027230982L));

        // Only logs; the service still goes foreground, though its notification may not be shown.
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            Logger.logWarning(StringDecoder.decode(1039949905782590726L), StringDecoder.decode(1039949819883244806L));
        }

        udtManager = UdtManager.instance;
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The channel has to exist before a notification naming its id is posted; creating it
        // again with the same id leaves the existing channel in place.
        manager.createNotificationChannel(new NotificationChannel(StringDecoder.decode(1039949648084552966L), StringDecoder.decode(1039949424746253574L), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(this)
                .setChannelId(StringDecoder.decode(1039949386091547910L))
                .setSmallIcon(R.drawable.ic_receive_file)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // The notification id is the current time truncated to int, multiplied by a random whole
        // factor from 1 to 999.
        startForeground((int) System.currentTimeMillis() * (int) (1 + Math.random() * 999), notification);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(StringDecoder.decode(1039948930825014534L));
        receiver = new TransferReceiver();
        // Not exported, so other apps can't send to this receiver, while system broadcasts such as
        // connectivity changes are still delivered. It is unregistered in onDestroy.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        // Called only for its side effect; the returned instance is not kept.
        NotificationHelper2.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        Logger.logInfo(StringDecoder.decode(1039948771911224582L), StringDecoder.decode(1039948686011878662L));
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the service is gone.
        unregisterReceiver(receiver);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Reports only the cached networkConnected flag, without asking the system. When the flag is
     * false, a short toast is shown on every call, so a single startDownload can show it twice.
     */
    public final boolean isNetworkAvailable() {
        if(networkConnected){
            return true;
        }

        Logger.logVerbose(StringDecoder.decode(1039944674512424198L), StringDecoder.decode(1039944588613078278L));
        try {
            if (getApplicationContext() != null) {
                // Posting to the main looper lets this be called from any thread, since a toast
                // needs a thread with a looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.anywhere_15_3_4), Toast.LENGTH_SHORT).show();
                    }
                    });
            }
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1039944399634517254L), StringDecoder.decode(1039944313735171334L), exception);
        }
        return false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo(StringDecoder.decode(1039948509918219526L), StringDecoder.decode(1039948424018873606L));
        if(intent != null) {
            networkConnected = intent.getBooleanExtra(AccountApi.EXTRA_NETWORK_CONNECTED,false);
        }else{
            Logger.logVerbose(StringDecoder.decode(1039948290874887430L), StringDecoder.decode(1039948204975541510L));
        }

        // Each start command drains the pending queue, so starting the service again resumes
        // queued transfers when the flag is true.
        processPendingQueue();
        return START_STICKY;
    }
    @Override
    public final void onUploadFinished(TransferTask info) {

        String tag = StringDecoder.decode(1039946083261697286L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039945997362351366L));
        StringAppender.append(builder, info.fileName, 1039945859923397894L);
        BuilderAppender.append(builder, UserInfo.receivedCount, 1039945735369346310L);
        Logger.logVerbose(tag, builder.append(UserInfo.sentCount).toString());
        UserInfo.devicesById.remove(info.id);
        if (info.isUpload) {
            UserInfo.receivedCount--;
        } else {
            UserInfo.sentCount--;
        }
        // The broadcast carries a status value, the direction flag, file name, path and device
        // name of the task.
        Intent intent = new Intent(StringDecoder.decode(1039945619405229318L));
        intent.putExtra(StringDecoder.decode(1039945383182028038L),StringDecoder.decode(1039945353117256966L));
        intent.putExtra(StringDecoder.decode(1039945318757518598L),info.isUpload);
        intent.putExtra(StringDecoder.decode(1039945271512878342L),info.fileName);
        intent.putExtra(StringDecoder.decode(1039945232858172678L),info.path);
        intent.putExtra(StringDecoder.decode(1039945159843728646L),info.deviceName);
        sendBroadcast(intent);

        if(isNetworkAvailable()) {
            if (!info.isUpload) {
                reportTransferResult(info);
            }
            processPendingQueue(); // 嘗試處理下一個
        }
        // Both counters are checked, so the service stops only when no upload or download slot is
        // held; entries still pending in devicesByName do not keep it running.
        if (UserInfo.receivedCount <= 0 && UserInfo.sentCount <= 0) {
            stopForeground(true);
            this.stopSelf();
        }
    }

    @Override
    public final void onDownloadFinished(TransferTask info) {

        String tag = StringDecoder.decode(1039948063241620742L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039947977342274822L));
        StringAppender.append(builder, info.fileName, 1039947831313386758L);
        BuilderAppender.append(builder, UserInfo.receivedCount, 1039947706759335174L);
        Logger.logVerbose(tag, builder.append(UserInfo.sentCount).toString());
        UserInfo.devicesById.remove(info.id);
        if (info.useUdt) {
            UdtManager.disconnectCount = 0;
        }
        if (info.isUpload) {
            UserInfo.receivedCount--;
        } else {
            UserInfo.sentCount--;
        }

        Intent intent = new Intent(StringDecoder.decode(1039947590795218182L));
        intent.putExtra(StringDecoder.decode(1039947354572016902L),StringDecoder.decode(1039947324507245830L));
        intent.putExtra(StringDecoder.decode(1039947290147507462L),info.isUpload);
        intent.putExtra(StringDecoder.decode(1039947242902867206L),info.fileName);
        intent.putExtra(StringDecoder.decode(1039947204248161542L),info.path);
        intent.putExtra(StringDecoder.decode(1039947131233717510L),info.deviceName);
        sendBroadcast(intent);

        if(isNetworkAvailable()) {
            if (!info.isUpload) {
                // Raised before the report, so the first finished download is seen as 1. With one
                // download and nothing else queued or running, reportTransferResult stores its
                // path joined with its file name and resets the count.
                retryCount += 1;
                reportTransferResult(info);
            }
            processPendingQueue(); // 嘗試處理下一個
        }
        if (UserInfo.receivedCount <= 0 && UserInfo.sentCount <= 0) {
            stopForeground(true);
            this.stopSelf();

        }
    }

    @Override
    public final void onTaskFailed(TransferTask info) {

        String tag = StringDecoder.decode(1039947092579011846L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039947006679665926L));
        StringAppender.append(builder, info.fileName, 1039946877830647046L);
        BuilderAppender.append(builder, info.failCount, 1039946809111170310L);
        BuilderAppender.append(builder, UserInfo.receivedCount, 1039946684557118726L);
        Logger.logVerbose(tag, builder.append(UserInfo.sentCount).toString());
        UserInfo.devicesById.remove(info.id);
        // The retry goes through startUpload or startDownload, which copy failCount into the new
        // task, so the count carries across attempts.
        info.failCount++;  // 失敗次數 +1
        if (info.isUpload) {
            UserInfo.receivedCount--;
        } else {
            UserInfo.sentCount--;
        }

        Intent intent = new Intent(StringDecoder.decode(1039946568593001734L));
        intent.putExtra(StringDecoder.decode(1039946332369800454L),StringDecoder.decode(1039946302305029382L));
        intent.putExtra(StringDecoder.decode(1039946280830192902L),info.isUpload);
        intent.putExtra(StringDecoder.decode(1039946233585552646L),info.fileName);
        intent.putExtra(StringDecoder.decode(1039946194930846982L),info.path);
        intent.putExtra(StringDecoder.decode(1039946121916402950L),info.deviceName);
        sendBroadcast(intent);

        if (info.useUdt) {
            // Shared across tasks. Three UDT failures without a UDT download finishing in between
            // stop the UDT manager. Because both start methods also require disconnectCount < 3,
            // later tasks stay off UDT until onDownloadFinished resets it.
            UdtManager.disconnectCount++;
            if (UdtManager.disconnectCount >= 3) {
                udtManager.stop();
            }
            if (info.isUpload) {
                startUpload(info, false);
            } else {
                startDownload(info, false);
            }
        } else {
            if(isNetworkAvailable()) {
                // Starting from 0, the first and second failures give failCount 1 and 2, and each
                // retries. The third gives 3, so the task is given up: a download is reported and
                // the next queued task is started.
                if (info.failCount < 3) {
                    if (info.isUpload) {
                        startUpload(info, false);
                    } else {
                        startDownload(info, false);
                    }
                } else {
                    if (!info.isUpload) {
                        reportTransferResult(info);
                    }
                    processPendingQueue();
                }
            } else {

                Logger.logDebug(StringDecoder.decode(1039943665195109638L),StringDecoder.decode(1039943579295763718L) + UserInfo.devicesByName.size());
                // Without network the whole pending queue is dropped; the two logs show its size
                // before and after.
                UserInfo.devicesByName.clear();
                Logger.logDebug(StringDecoder.decode(1039943398907137286L),StringDecoder.decode(1039943313007791366L) + UserInfo.devicesByName.size());
            }

        }
        if (UserInfo.receivedCount <= 0 && UserInfo.sentCount <= 0) {
            stopForeground(true);
            this.stopSelf();

        }
    }

    /**
     * Synchronized so two callers never walk and change the pending map at once. Each entry is
     * started only if its direction has a free slot (fewer than 5); otherwise it stays queued for
     * a later call.
     */
    public final synchronized void processPendingQueue() {
        Logger.logDebug(StringDecoder.decode(1039944180591185158L), StringDecoder.decode(1039944094691839238L) + UserInfo.devicesByName.size());
        if (!networkConnected) {
            return;
        }
        for (Iterator<Map.Entry<String, TransferTask>> it = UserInfo.devicesByName.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, TransferTask> entry = it.next();
            TransferTask info = entry.getValue();
            Logger.logVerbose(StringDecoder.decode(1039943922893147398L), StringDecoder.decode(1039943836993801478L) + entry.getKey() + StringDecoder.decode(1039943794044128518L) + info.fileName + StringDecoder.decode(1039943733914586374L) + info.isUpload);
            // The limit is checked here, before the start call, so the start method takes its
            // free-slot branch and never puts the entry back into the map being iterated.
            if (info.isUpload && UserInfo.receivedCount < 5) {
                startUpload(info, true);
                // Removed through the iterator, the only way to delete during iteration without a
                // ConcurrentModificationException; the entry is removed whether or not the start
                // call launched a task.
                it.remove();  // 從 queue 中移除
            } else if (!info.isUpload && UserInfo.sentCount < 5) {
                startDownload(info, true);
                it.remove();  // 從 queue 中移除
            }
        }
    }

    /**
     * Stores a summary of finished downloads, using retryCount. Example: one download finishes
     * with nothing queued, so onDownloadFinished removes it from devicesById and sets retryCount
     * to 1. Both scans then find no download, and the path, a fixed separator and the file name
     * are Base64 encoded as UTF-8 and saved with the count and UserInfo.cachePath as one JSON
     * string. With two downloads, the first finish sees the second still running and stores
     * nothing; the second sees 2 and stores only the path.
     */
    public final void reportTransferResult(TransferTask info) {

        // Report only once no download is left, neither queued nor running
        boolean isLast = true;
        for (Iterator<Map.Entry<String, TransferTask>> it = UserInfo.devicesByName.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, TransferTask> entry = it.next();
            if (!entry.getValue().isUpload) {
                isLast = false;
                break;
            }
        }
        if (isLast) {
            // Callers remove the finished task from devicesById before calling, so it does not
            // count as still running here.
            for (Iterator<Map.Entry<String, TransferTask>> it = UserInfo.devicesById.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, TransferTask> entry = it.next();
                if (!entry.getValue().isUpload) {
                    isLast = false;
                    break;
                }
            }
        }
        // A zero count means no download finished since the last report, as when the only download
        // is given up after its third failure; then nothing is stored.
        if (isLast && retryCount != 0) {
            try {
                StringDecoder.decode(1039945121189022982L);
                String pathRes;
                if (retryCount == 1) {
                    String namePath = info.path;
                    namePath += StringDecoder.decode(1039945116894055686L) + info.fileName;
                    pathRes = namePath;
                } else {
                    pathRes = info.path;
                }

                // Encoding the UTF-8 bytes as Base64 keeps every character of the path intact
                // inside the JSON string.
                String pathEnBase64 = Base64.getEncoder().encodeToString(pathRes.getBytes(StandardCharsets.UTF_8));

                // 準備JSON物件
                JSONObject output = new JSONObject();
                output.put(StringDecoder.decode(1039945108304121094L), retryCount);
                output.put(StringDecoder.decode(1039945065354448134L), pathEnBase64);
                output.put(StringDecoder.decode(1039945026699742470L),UserInfo.cachePath);

                AccountApi.getInstance(getApplicationContext()).putString(StringDecoder.decode(1039944979455102214L), output.toString());
                // Reset only after the value is stored; if building or storing throws, the count
                // stays and the next report includes it.
                retryCount = 0;
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1039944927915494662L), StringDecoder.decode(1039944842016148742L), e);
            }
        }
    }

    @Override
    public final void startDownload(TransferTask info, boolean canUseUdt) {
        Logger.logDebug(StringDecoder.decode(1039942522733808902L),StringDecoder.decode(1039942436834462982L));
        if(isNetworkAvailable()) {
            // Unless the path equals a fixed value, a trailing FileExploreActivity.SEPARATOR is
            // appended, and this changes the caller's info.path as well as the copy. The substring
            // call needs a non-empty path.
            if (!info.path.equals(StringDecoder.decode(1039942380999888134L))) {
                if (!info.path.substring(info.path.length() - 1).equals(FileExploreActivity.SEPARATOR)) {
                    info.path += FileExploreActivity.SEPARATOR;
                }
            }
            // Each attempt gets a new object, so a retry from onTaskFailed does not reuse the old
            // nonce or useUdt flag.
            TransferTask newInfo = new TransferTask();
            newInfo.id = info.id;
            newInfo.nonce = new byte[16];
            new SecureRandom().nextBytes(newInfo.nonce);
            newInfo.downloadSource = info.downloadSource;
            newInfo.path = info.path;
            newInfo.fileName = info.fileName;
            newInfo.isUpload = false;
            newInfo.fileSize = info.fileSize;
            newInfo.deviceName = info.deviceName;
            newInfo.savePath = info.savePath;
            // A taskId of -1 means none was assigned. In that case one is made as in onCreate: the
            // truncated current time times a random factor from 1 to 999. A retry copies the kept
            // taskId, so all attempts share it.
            newInfo.taskId = info.taskId != -1 ? info.taskId : (int) System.currentTimeMillis() * (int) (1 + Math.random() * 999);
            newInfo.failCount = info.failCount;
            newInfo.timestamp = info.timestamp;
            newInfo.callback = newInfo.listener = this;

            if (UserInfo.sentCount >= 5) {
                // 超過最大限制 → 存進 pending queue
                UserInfo.devicesByName.put(newInfo.id, newInfo);
            } else {
                // The slot is counted before the task starts. If the relay check below fails and
                // no task is started, the slot is released again below.
                UserInfo.sentCount++;
                boolean started = false;
                //If UDT is available and task don't disconnect 3 times, use UDT to transfer files.
                if (UdtManager.instance.available && UdtManager.disconnectCount < 3 && canUseUdt) {
                    newInfo.useUdt = true;
                    // Put into devicesById before the download task is created, since that task is
                    // handed only the id.
                    UserInfo.devicesById.put(newInfo.id, newInfo);
                    String idDevice = newInfo.id;

                    Logger.logDebug(StringDecoder.decode(1039942080352177414L), StringDecoder.decode(1039941994452831494L) + udtManager.available);
                    if (isNetworkAvailable() && udtManager.available) {
                        BackgroundExecutor executor = AppRuntime.executor;
                        if(UserInfo.isConnected && UserInfo.isRelayEnabled) {
                            Logger.logVerbose(StringDecoder.decode(1038313566192487686L), StringDecoder.decode(1038313510357912838L));
                            if (UserInfo.isConnected && UserInfo.isRelayEnabled) {
                                if (!UdtManager.instance.available) {
                                    Logger.logVerbose(StringDecoder.decode(1038313244069940486L), StringDecoder.decode(1038313188235365638L));
                                } else {
                                    // A new cached thread pool is made for each task; started
                                    // records that the slot taken above now belongs to a launched
                                    // task.
                                    new DownloadTask(App.context, idDevice).executeOnExecutor(Executors.newCachedThreadPool());
                                    started = true;
                                }
                            } else {
                                Logger.logVerbose(StringDecoder.decode(1038313441638436102L), StringDecoder.decode(1038313385803861254L));
                            }
                        } else {
                            Logger.logVerbose(StringDecoder.decode(1038349948860452102L), StringDecoder.decode(1038349893025877254L));
                        }
                    }

                } else {
                    // otherwise transfer without UDT
                    newInfo.useUdt = false;
                    UserInfo.devicesById.put(newInfo.id, newInfo);
                    String idDevice = newInfo.id;
                    BackgroundExecutor executor = AppRuntime.executor;
                    if (UserInfo.isConnected && UserInfo.isRelayEnabled) {
                        new DownloadTask2(App.context, idDevice).executeOnExecutor(Executors.newCachedThreadPool());
                        started = true;
                    } else {
                        Logger.logVerbose(StringDecoder.decode(1038350764904238342L), StringDecoder.decode(1038350709069663494L));
                    }
                }
                // Undoes the bookkeeping when no task was launched, for example with relay off.
                // This frees the slot for the next start and keeps launched tasks the only ones in
                // the running map.
                if (!started) {
                    UserInfo.devicesById.remove(newInfo.id);
                    UserInfo.sentCount--;
                }
            }
        }
    }

    @Override
    public final void startUpload(TransferTask info, boolean canUseUdt) {
        Logger.logDebug(StringDecoder.decode(1039943106849361158L),StringDecoder.decode(1039943020950015238L) + UserInfo.receivedCount);
        String tag = StringDecoder.decode(1039942840561388806L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1039942754662042886L));
        StringAppender.append(builder, info.path, 1039942612928122118L);
        Logger.logDebug(tag, builder.append(info.fileName).toString());
        if(isNetworkAvailable()) {
            String outputPath;
            // Keeps the directory part of the path, up to and including the last separator. If
            // that separator is at index 4, the first five characters remain; with no separator,
            // lastIndexOf gives -1 and the stored path is empty.
            int i = info.path.lastIndexOf(FileExploreActivity.SEPARATOR);
            outputPath = info.path.substring(0, i + 1);
            TransferTask newInfo = new TransferTask();
            newInfo.id = info.id;
            newInfo.nonce = new byte[16];
            new SecureRandom().nextBytes(newInfo.nonce);
            newInfo.path = outputPath;
            newInfo.uri = info.uri;
            newInfo.fileName = info.fileName;
            newInfo.isUpload = true;
            newInfo.fileSize = info.fileSize;
            newInfo.taskId = info.taskId != -1 ? info.taskId : (int) System.currentTimeMillis() * (int) (1 + Math.random() * 999);
            newInfo.failCount = info.failCount;
            newInfo.timestamp = info.timestamp;
            newInfo.deviceName = info.deviceName;
            newInfo.callback = newInfo.listener = this;

            if (UserInfo.receivedCount >= 5) {
                // 超過上限 -> 存進 queue
                UserInfo.devicesByName.put(newInfo.id, newInfo);
            } else {
                // This slot is released in onUploadFinished or onTaskFailed, or below if no task
                // is started.
                UserInfo.receivedCount++;
                boolean started = false;
                //If UDT is available and task don't disconnect 3 times, use UDT to transfer files.
                if (UdtManager.instance.available && UdtManager.disconnectCount < 3 && canUseUdt) {
                    newInfo.useUdt = true;
                    // As in startDownload, the entry is stored first because the upload task
                    // receives only this id.
                    UserInfo.devicesById.put(newInfo.id, newInfo);
                    String idDevice = newInfo.id;

                    Logger.logDebug(StringDecoder.decode(1039942312280411398L), StringDecoder.decode(1039942226381065478L) + udtManager.available);
                    if (isNetworkAvailable() && udtManager.available) {
                        BackgroundExecutor executor = AppRuntime.executor;
                        if(UserInfo.isConnected && UserInfo.isRelayEnabled) {
                            Logger.logVerbose(StringDecoder.decode(1038314064408694022L), StringDecoder.decode(1038314008574119174L));
                            if (UserInfo.isConnected && UserInfo.isRelayEnabled) {
                                if (!UdtManager.instance.available) {
                                    Logger.logVerbose(StringDecoder.decode(1038313733696212230L), StringDecoder.decode(1038313677861637382L));
                                } else {
                                    new FileUploadTask3(App.context, idDevice).executeOnExecutor(Executors.newCachedThreadPool());
                                    started = true;
                                }
                            } else {
                                Logger.logVerbose(StringDecoder.decode(1038313931264707846L), StringDecoder.decode(1038313875430132998L));
                            }
                        } else {
                            Logger.logVerbose(StringDecoder.decode(1038350146428947718L), StringDecoder.decode(1038350090594372870L));
                        }
                    }

                } else {
                    // otherwise transfer without UDT
                    newInfo.useUdt = false;
                    UserInfo.devicesById.put(newInfo.id, newInfo);
                    String idDevice = newInfo.id;
                    BackgroundExecutor executor = AppRuntime.executor;
                    if (UserInfo.isConnected && UserInfo.isRelayEnabled) {
                        new FileUploadTask2(App.context, idDevice).executeOnExecutor(Executors.newCachedThreadPool());
                        started = true;
                    } else {
                        Logger.logVerbose(StringDecoder.decode(1038350567335742726L), StringDecoder.decode(1038350511501167878L));
                    }
                }
                // As in startDownload, a failed launch releases the upload slot and the running
                // entry.
                if (!started) {
                    UserInfo.devicesById.remove(newInfo.id);
                    UserInfo.receivedCount--;
                }
            }
        }
    }

    /**
     * Callbacks stay in the static list until removed, and TransferReceiver invokes each one for
     * the custom action.
     */
    public static void addCallback(NotificationCallbackInterface callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(NotificationCallbackInterface callback) {
        callbacks.remove(callback);
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * Handles the two actions registered in onCreate. Connectivity changes update networkConnected
     * and, when connected, drain the pending queue; the other action is passed unchanged to every
     * registered callback.
     */
    public final class TransferReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.logDebug(StringDecoder.decode(1039951374661405958L),StringDecoder.decode(1039951288762060038L) + action);
            intent.getExtras();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
                // getActiveNetworkInfo returns null when no network is active, which is treated as
                // disconnected.
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    Logger.logDebug(StringDecoder.decode(1039950751891148038L),StringDecoder.decode(1039950665991802118L));
                    // Set before the drain, because processPendingQueue returns early while the
                    // flag is false.
                    networkConnected = true;
                    processPendingQueue();
                } else {
                    Logger.logDebug(StringDecoder.decode(1039950532847815942L),StringDecoder.decode(1039950446948470022L));
                    // Losing connectivity only clears the flag; running tasks are left alone, and
                    // queued ones wait for the next connected broadcast.
                    networkConnected = false;
                }
            } else if (action.equals(StringDecoder.decode(1039951039653956870L))) {
                if(callbacks != null) {
                    Logger.logInfo(StringDecoder.decode(1039950300919581958L), StringDecoder.decode(1039950215020236038L) + callbacks.size());
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onNotification(intent);
                    }
                }
            }

        }
    }
}
