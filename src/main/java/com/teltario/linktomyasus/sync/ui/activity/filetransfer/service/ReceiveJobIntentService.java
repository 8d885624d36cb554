/*
 * Tracks incoming receive sessions in two static lists shared by every call. dispatchAction packs
 * a JSON parameter into an intent and enqueues it. onHandleWork then parses the intent into a
 * ReceiveSessionInfo and merges it into activeSessions through upsertSession. It reports the list
 * to a ResultReceiver when one is attached. A session that reaches 100 or reports event type 2056
 * or 2057 is moved out of activeSessions and its id goes into finishedSessionIds, which
 * upsertSession checks so that later updates for that id are refused.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.FileHistoryRecorder;
import unnamed.Logger;
import unnamed.StringDecoder;

public class ReceiveJobIntentService extends JobIntentService{
    /**
     * Replaced on every dispatchAction call; holding it weakly keeps this static field from
     * keeping the caller's Context alive.
     */
    public static WeakReference<Context> contextRef = null;

    // Job id under which this service's work is queued.
    public static final int JOB_ID = 1001;
    /** The action onHandleWork takes: a received session's state. */
    public static final String ACTION_RECEIVE = StringDecoder.decode(1040291437287001350L);

    /**
     * Created lazily by upsertSession; onHandleWork uses the index that upsertSession returns to
     * read and remove entries here.
     */
    public static ArrayList<ReceiveSessionInfo> activeSessions = null;
    /**
     * Ids of ended sessions; this class only ever adds to it, one id per finished session.
     */
    public static ArrayList<Long> finishedSessionIds = null;

    static {
        StringDecoder.decode(1040290591178444038L);
        StringDecoder.decode(1040290488099228934L);
        StringDecoder.decode(1040290462329425158L);
        StringDecoder.decode(1040290410789817606L);
        StringDecoder.decode(1040290333480406278L);
        StringDecoder.decode(1040290294825700614L);
    }

    /**
     * Builds an explicit intent for this service that carries the action and param, and it is
     * queued under JOB_ID. The receiver extra is always set to null here under the key
     * onHandleWork reads, so work queued this way never gets 101 or 102 results back.
     */
    public static void dispatchAction(Context context, String action, String param) {

        Intent intent = new Intent(context, ReceiveJobIntentService.class);
        // Overwritten on each call, so it refers to the context of the most recent caller.
        contextRef = new WeakReference<Context>(context);

        intent.putExtra(StringDecoder.decode(1040291527481314566L), param);
        intent.putExtra(StringDecoder.decode(1040291475941707014L), (Parcelable)null);
        intent.setAction(action);

        ComponentName componentName = new ComponentName(context, ReceiveJobIntentService.class);
        // enqueueWork fetches the enqueuer for this component and enqueues under the shared lock,
        // as one step.
        JobIntentService.enqueueWork(context, componentName, JOB_ID, intent);
    }

    /**
     * Inserts a session or replaces one with the same sessionId, and returns its index in
     * activeSessions. It returns -1 if the id is in finishedSessionIds or if an exception occurs.
     * A replaced entry keeps the stored timestamp and mIsComplete, while a new entry gets the
     * current time. Example: with ids 7 and 9 stored, an update for 9 returns 1; a new id 12
     * returns 2; an unstored id 5 that is listed as finished returns -1.
     */
    public static int upsertSession(ReceiveSessionInfo session) {
        try {
            // On the first call the session is added at index 0 without checking
            // finishedSessionIds; onHandleWork only creates that list after activeSessions exists.
            if (activeSessions == null) {
                activeSessions = new ArrayList<>();

                session.mTimeStampInMillis = Calendar.getInstance().getTimeInMillis();
                activeSessions.add(session);

                return 0;
            } else if (activeSessions.size() == 0) {
                session.mTimeStampInMillis = Calendar.getInstance().getTimeInMillis();

                /*Check if finishedSessionIds contains an id inside the session*/
                boolean mIsFinished = false;
                if (finishedSessionIds != null) {
                    for (Long id : finishedSessionIds) {
                        if (id == session.sessionId) {
                            mIsFinished = true;
                            break;
                        }
                    }
                }
                if (mIsFinished)
                    return -1;

                activeSessions.add(session);
                return 0;
            } else {
                boolean isExist = false;
                int destIndex = -1;
                for (int i = 0; i < activeSessions.size(); i++) {
                    if (activeSessions.get(i).sessionId == session.sessionId) {
                        session.mTimeStampInMillis = activeSessions.get(i).mTimeStampInMillis;
                        session.mIsComplete = activeSessions.get(i).mIsComplete;
                        activeSessions.set(i, session);
                        isExist = true;
                        destIndex = i;

                        break;
                    }
                }
                if (isExist) {
                    return destIndex;
                } else {
                    boolean mIsFinished = false;

                    /*Check if finishedSessionIds contains an id inside the session*/
                    if (finishedSessionIds != null) {
                        for (Long id : finishedSessionIds) {
                            if (id == session.sessionId) {
                                mIsFinished = true;
                                break;
                            }
                        }
                    }

                    if (mIsFinished)
                        return -1;

                    // The size is read before add, so it equals the new entry's position at the
                    // end.
                    destIndex = activeSessions.size();
                    session.mTimeStampInMillis = Calendar.getInstance().getTimeInMillis();
                    activeSessions.add(session);
                    return destIndex;
                }
            }
        } catch (Exception ex) {
            Logger.logException(StringDecoder.decode(1040290823106678022L), StringDecoder.decode(1040290720027462918L), ex);
            // onHandleWork only acts when destIndex > -1, so both a finished id and a failure
            // leave the lists unchanged.
            return -1;
        }
    }

    @Override
    public final void onHandleWork(@NonNull Intent intent) {
        // Only ACTION_RECEIVE is handled. Any exception while parsing or reporting is caught and
        // logged, so a bad intent leaves the service running.
        if(ACTION_RECEIVE.equals(intent.getAction())) {
            try {
                ResultReceiver resultReceiver = intent.getParcelableExtra(StringDecoder.decode(1040291475941707014L));
                String jsonString = intent.getStringExtra(StringDecoder.decode(1040291527481314566L));

                if (jsonString != null) {
                    ReceiveSessionInfo session = ReceiveSessionInfo.fromJsonString(jsonString);

                    // A null parse result, or a session with zero files, is dropped before it
                    // reaches the shared list.
                    if (session != null && session.numOfFiles != 0) {
                        int destIndex = upsertSession(session);

                        if (destIndex > -1) {
                            if (resultReceiver != null) {
                                // The receiver gets the whole active list with code 101 and the
                                // updated session's index, as long as the list serializes to a
                                // non-empty string.
                                String sessionsJsonArrayString = ReceiveSessionInfo.getJsonArrayString(activeSessions);
                                if (sessionsJsonArrayString.length() != 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(StringDecoder.decode(1040291248308440326L), destIndex);
                                    bundle.putString(StringDecoder.decode(1040291222538636550L), sessionsJsonArrayString);
                                    resultReceiver.send(101, bundle);
                                }
                            }

                            // A session ends once it reaches 100 % or reports event type 2056 or 2057
                            if ((activeSessions.get(destIndex).getCumulativeProgress() == 100 ||
                                    activeSessions.get(destIndex).mEventType == 2056 ||
                                            activeSessions.get(destIndex).mEventType == 2057)
                                    && activeSessions.get(destIndex).mIsComplete == false) {
                                // Recording the id in finishedSessionIds makes any later update
                                // for this session return -1 from upsertSession once the entry is
                                // removed below.
                                activeSessions.get(destIndex).mIsComplete = true;

                                if (finishedSessionIds == null) {
                                    finishedSessionIds = new ArrayList<>();
                                }
                                finishedSessionIds.add(activeSessions.get(destIndex).sessionId);

                                // Record file history
                                if (activeSessions.get(destIndex).getCumulativeProgress() == 100) {
                                    // The entry is read before it is removed, so the recorder
                                    // thread gets the session object the list is about to drop.
                                    // History is recorded only for 100 progress, not for events
                                    // 2056 or 2057.
                                    ReceiveSessionInfo session_copy = activeSessions.get(destIndex);
                                    new Thread(new FileHistoryRecorder(session_copy)).start();
                                }

                                // After removal destIndex no longer points at this session, and
                                // the code below does not use it again.
                                activeSessions.remove(destIndex);

                                if (resultReceiver != null) {
                                    StringDecoder.decode(1040291145229225222L);
                                    // Code 102 carries the list without the removed session; if
                                    // the remaining list serializes to an empty string, the
                                    // receiver is not told.
                                    String sessionsJsonArrayString = ReceiveSessionInfo.getJsonArrayString(activeSessions);

                                    if (sessionsJsonArrayString.length() != 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(StringDecoder.decode(1040291140934257926L), sessionsJsonArrayString);
                                        resultReceiver.send(102, bundle);
                                    }
                                }
                            } else {
                                int afEvenType = session.mEventType;
                                if ((afEvenType == 2056 || afEvenType == 2057) && activeSessions.get(destIndex).mIsComplete == false) {
                                    activeSessions.get(destIndex).mIsComplete = true;

                                    if (finishedSessionIds == null) {
                                        finishedSessionIds = new ArrayList<>();
                                    }
                                    finishedSessionIds.add(activeSessions.get(destIndex).sessionId);

                                    activeSessions.remove(destIndex);

                                    if (resultReceiver != null) {
                                        StringDecoder.decode(1040291063624846598L);
                                        String sessionsJsonArrayString = ReceiveSessionInfo.getJsonArrayString(activeSessions);

                                        if (sessionsJsonArrayString.length() != 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(StringDecoder.decode(1040291059329879302L), sessionsJsonArrayString);
                                            resultReceiver.send(102, bundle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logException(StringDecoder.decode(1040290982020467974L), StringDecoder.decode(1040290878941252870L), ex);
            }
        } 
    }
}
