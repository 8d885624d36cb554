/*
 * Lets other parts of the same app press Home, Back or Recents on the device through an
 * accessibility service. When the service connects, it starts a background HandlerThread and
 * registers a non-exported receiver for ACTION_CONTROL. Each matching broadcast is wrapped in an
 * ActionTask and posted to that thread, which reads an int extra keyed by ACTION_CONTROL itself
 * and maps it to a global action. onUnbind unregisters the receiver and quits the thread, so
 * commands are accepted only between onServiceConnected and onUnbind.
 */
package com.teltario.linktomyasus.sync.screenmirroring;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;

import unnamed.Logger;
import unnamed.StringDecryptor;
import unnamed.StringHelper;

public class AccessControlService extends AccessibilityService {
    static {
        StringDecryptor.decrypt(8961778909948695312L);
    }

    public static final String CLASS_NAME = AccessControlService.class.getName();
    /**
     * Built by appending a string from StringHelper to this class's full name. The same value
     * serves as the broadcast action and as the key of the int command extra.
     */
    public static final String ACTION_CONTROL = StringHelper.appendDecrypted(8961778819754382096L, StringHelper.builderOf(CLASS_NAME));

    /**
     * Created in onServiceConnected. The receiver posts each task to this thread's handler, so
     * global actions run off the main thread.
     */
    public HandlerThread handlerThread = null;
    public Handler handler = null;

    @Override
    public void onServiceConnected() {
        Logger.logDebug(StringDecryptor.decrypt(8961779433934705424L), StringDecryptor.decrypt(8961779343740392208L));
        super.onServiceConnected();

        handlerThread = new HandlerThread(StringDecryptor.decrypt(8961779262136013584L));
        handlerThread.start();
        // The handler must be built after start(), because getLooper() returns null for a thread
        // that has not been started.
        handler = new Handler(handlerThread.getLooper());

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONTROL);

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app's own package.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stays false if any step below throws, for example unregisterReceiver on a receiver that
        // is not registered. The error is logged rather than thrown to the system.
        boolean rt = false;

        try {
            Logger.logDebug(StringDecryptor.decrypt(8961779214891373328L), StringDecryptor.decrypt(8961779124697060112L));

            unregisterReceiver(receiver);
            // handlerThread is still null if onServiceConnected never ran.
            if (null != handlerThread) {
                // quit() discards any ActionTasks still queued without running them.
                handlerThread.quit();
            }
            rt = super.onUnbind(intent);

        } catch (Exception e) {
            Logger.logError(StringDecryptor.decrypt(8961779086042354448L), StringDecryptor.decrypt(8961778995848041232L), e);
        }

        return rt;
    }

    /**
     * Events are ignored; the service only issues global actions.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Carries one received intent onto the handler thread. run() checks the action again before
     * acting on it.
     */
    public class ActionTask implements Runnable {
        public Intent intent = null;

        public ActionTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {

            try {

                final String action = this.intent.getAction();
                if (ACTION_CONTROL.equalsIgnoreCase(action)) {

                    // Any value other than 1, 2 or 3 falls to default and does nothing, including
                    // the -1 returned when the extra is missing.
                    final int command = this.intent.getIntExtra(ACTION_CONTROL, -1);

                    Logger.logDebug(StringDecryptor.decrypt(8961780005165355792L), StringDecryptor.decrypt(8961779914971042576L) + command);

                    // command 1 = home, 2 = back, 3 = recents
                    switch (command) {
                        case 1:
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                            break;

                        case 2:
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            break;

                        case 3:
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            break;
                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                Logger.logError(StringDecryptor.decrypt(8961779640093135632L), StringDecryptor.decrypt(8961779549898822416L), e);
            }
        }
    }

    /**
     * Runs on the main thread and only wraps the intent in a task. If the handler is not created
     * yet, the intent is dropped.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                Logger.logDebug(StringDecryptor.decrypt(8961780314403001104L), StringDecryptor.decrypt(8961780224208687888L));

                final ActionTask task = new ActionTask(intent);

                if (null != handler) {
                    handler.post(task);
                }

            } catch (Exception e) {
                Logger.logError(StringDecryptor.decrypt(8961780181259014928L), StringDecryptor.decrypt(8961780091064701712L), e);
            }
        }
    };
}
