package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;
import com.teltario.syncv2.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * Builds the status, date and progress values for one receive view holder and hands each to a
 * shared background thread, which posts it to ReceiveListAdapter's handler.
 */
public final class ReceiveSessionUpdater implements Runnable {

    static final ExecutorService POST_EXECUTOR = Executors.newSingleThreadExecutor();

    public final ReceiveListAdapter.ReceiveViewHolder adapter;
    public final WeakReference contextRef;
    public final ReceiveSessionInfo sessionInfo;

    public ReceiveSessionUpdater(ReceiveListAdapter.ReceiveViewHolder adapter, ReceiveSessionInfo sessionInfo, WeakReference contextRef) {
        this.adapter = adapter;
        this.sessionInfo = sessionInfo;
        this.contextRef = contextRef;
    }

    @Override
    public final void run() {
        // A new formatter is made on every run; SimpleDateFormat is not thread-safe, so sharing
        // one across threads would need locking.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(1039243117374426374L), Locale.ENGLISH);
        String dateText = dateFormat.format(this.sessionInfo.mTimeStampInMillis);

        // All values are read from sessionInfo here, once, so the posted tasks carry a snapshot
        // and later changes to the session do not reach them.
        long sessionId = sessionInfo.sessionId;
        int cumulativeProgress = this.sessionInfo.getCumulativeProgress();
        int currentIndexWorkOn = this.sessionInfo.getCurrentIndexWorkOn();
        int numOfFiles = sessionInfo.numOfFiles;

        Context context = (Context) this.contextRef.get();
        if (context == null && (this.sessionInfo.mEventType == 2051 || this.sessionInfo.mEventType == 2052
                || this.sessionInfo.mEventType == 2056 || this.sessionInfo.mEventType == 2057)) {
            return;
        }
        String statusText;
        // Every event type from 2053 to 2055 and any unlisted type share the default text; only
        // 2051, 2052, 2056 and 2057 read a string resource.
        switch(this.sessionInfo.mEventType) {
            case 2051:
                // The context is held weakly, so it is read once above and the update is skipped
                // when it has been collected.
                statusText = String.valueOf(context.getText(R.string.sync_15_10_15_1));
                break;
            case 2052:
                // The same event type 2052 shows one text at exactly 100 and another for any other
                // progress value.
                if (sessionInfo.getCumulativeProgress() == 100) {
                    statusText = String.valueOf(context.getText(R.string.sync_15_9_7));
                } else {
                    statusText = String.valueOf(context.getText(R.string.sync_15_20_146));
                }
                break;
            case 2053:
            case 2054:
            case 2055:
            default:
                statusText = StringDecoder.decode(1039243052949916934L);
                break;
            case 2056:
                statusText = String.valueOf(context.getText(R.string.sync_15_10_17_1));
                break;
            case 2057:
                statusText = String.valueOf(context.getText(R.string.sync_15_10_12_1));
        }

        Logger.log(StringDecoder.decode(1039243048654949638L), StringDecoder.decode(1039242967050571014L) + this.sessionInfo.sessionId + StringDecoder.decode(1039242932690832646L) + currentIndexWorkOn + StringDecoder.decode(1039242924100898054L) + statusText);

        // The four tasks run in order on one shared thread, so their posts reach the handler in
        // the order they were submitted.
        POST_EXECUTOR.execute(new ProgressUpdateTask(this, cumulativeProgress, currentIndexWorkOn, numOfFiles));

        POST_EXECUTOR.execute(new StatusTextTask(this, statusText));

        POST_EXECUTOR.execute(new DateTextTask(this, dateText));

        POST_EXECUTOR.execute(new SessionIdTask(this, sessionId));
    }
}
