/*
 * Routes each queued intent by its action to one of three runnables, each started on its own new
 * thread, so onHandleWork returns without waiting. Each runnable reads a ResultReceiver, an
 * integer extra defaulting to -1 and a message string from the intent's extras, and it catches any
 * exception and passes it to Logger. An intent whose action matches none of the three is dropped
 * and nothing is started.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import unnamed.Logger;
import unnamed.StringDecoder;

public class FileJobIntentService extends JobIntentService {

    /**
     * Result code each runnable starts from; the static initializer sets it to 0.
     */
    public static final int DEFAULT_RESULT_CODE;

    static {
        DEFAULT_RESULT_CODE = 0;
        StringDecoder.decode(1040292566863400198L);
        StringDecoder.decode(1040292476669086982L);
        StringDecoder.decode(1040292450899283206L);
        StringDecoder.decode(1040292433719414022L);
        StringDecoder.decode(1040292412244577542L);
        StringDecoder.decode(1040292390769741062L);
        StringDecoder.decode(1040292347820068102L);
        StringDecoder.decode(1040292300575427846L);
        StringDecoder.decode(1040292261920722182L);
        StringDecoder.decode(1040292193201245446L);
        StringDecoder.decode(1040292124481768710L);
        StringDecoder.decode(1040292029992488198L);
    }

    /**
     * Runnable for the first action; it keeps the intent it was queued with and reads the extras
     * only when run, on its own thread.
     */
    public static final class TaskOne implements Runnable {
        private final Intent intent;

        public TaskOne(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                ResultReceiver resultReceiver = intent.getParcelableExtra(StringDecoder.decode(1040293911188163846L));
                int action_res_id = intent.getIntExtra(StringDecoder.decode(1040293872533458182L), -1);
                String message = intent.getStringExtra(StringDecoder.decode(1040293846763654406L));
                int resultCode = DEFAULT_RESULT_CODE;
                // nothing handles the request yet; the resulting exception is logged below
                throw null;
            } catch (Exception ex) {
                // Catching here keeps the exception from escaping run on a bare thread, where it
                // would go uncaught; it is logged instead.
                Logger.logException(StringDecoder.decode(1040293782339144966L), StringDecoder.decode(1040293692144831750L), ex);
            }
        }
    }

    /**
     * Same shape as TaskOne but for the second action, and it reads its extras under its own keys.
     */
    public static final class TaskTwo implements Runnable {
        private final Intent intent;

        public TaskTwo(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                ResultReceiver resultReceiver = intent.getParcelableExtra(StringDecoder.decode(1040293576180714758L));
                int action_res_id = intent.getIntExtra(StringDecoder.decode(1040293537526009094L), -1);
                String message = intent.getStringExtra(StringDecoder.decode(1040293511756205318L));
                int resultCode = DEFAULT_RESULT_CODE;
                // nothing handles the request yet; the resulting exception is logged below
                throw null;
            } catch (Exception ex) {
                Logger.logException(StringDecoder.decode(1040293447331695878L), StringDecoder.decode(1040293357137382662L), ex);
            }
        }
    }


    /**
     * Same shape as TaskOne but for the third action, and it also reads its extras under its own
     * keys.
     */
    public static final class TaskThree implements Runnable {
        private final Intent intent;

        public TaskThree(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                ResultReceiver resultReceiver = intent.getParcelableExtra(StringDecoder.decode(1040293241173265670L));
                int action_res_id = intent.getIntExtra(StringDecoder.decode(1040293202518560006L), -1);
                String message = intent.getStringExtra(StringDecoder.decode(1040293176748756230L));
                int resultCode = DEFAULT_RESULT_CODE;
                // nothing handles the request yet; the resulting exception is logged below
                throw null;
            } catch (Exception ex) {
                Logger.logException(StringDecoder.decode(1040293086554443014L), StringDecoder.decode(1040292996360129798L), ex);
            }
        }
    }

    @Override
    public final void onHandleWork(@NonNull Intent intent) {
        // The actions are tested in order with the StringDecoder result on the left, so an intent
        // whose action is null matches no branch and causes no exception.
        if(StringDecoder.decode(1040292798791634182L).equals(intent.getAction())) {
            // The task runs on a new thread, so the job counts as handled when this method
            // returns, not when the task finishes.
            new Thread(new TaskOne(intent)).start();
        } else if (StringDecoder.decode(1040292730072157446L).equals(intent.getAction())) {
            new Thread(new TaskTwo(intent)).start();
        } else if (StringDecoder.decode(1040292661352680710L).equals(intent.getAction())){
            new Thread(new TaskThree(intent)).start();
        }
    }
}
