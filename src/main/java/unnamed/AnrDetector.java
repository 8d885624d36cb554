/*
 * Detects when the current app process is reported as not responding, and records the main
 * thread's stack when it differs from the last one recorded. reportAnrIfNeeded scans the
 * ActivityManager error states and turns the main looper thread's stack into a JSON array string.
 * It skips that string if it equals lastReportedStack. It reports it only if some frame passes
 * SequenceBase.isSdkElement and is not a click or touch handler in the codeless or
 * suggested-events packages. lastReportedStack is static state shared across calls, so
 * back-to-back calls with an unchanged stack report it once.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Looper;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.crashshield.AutoHandleExceptions;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@AutoHandleExceptions
public final class AnrDetector {

    @NotNull
    public static final AnrDetector INSTANCE = new AnrDetector();
    /**
     * Read once when the class loads; only error entries carrying this uid are considered.
     */
    public static final int uid = android.os.Process.myUid();

    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    @Nullable
    public static java.lang.String lastReportedStack = "";

    @NotNull
    public static final AnrListener anrListener;

    static {
        anrListener = AnrListener.INSTANCE;
    }

    @JvmStatic
    @VisibleForTesting
    public static final void reportAnrIfNeeded(@Nullable ActivityManager activityManager) {
        List<android.app.ActivityManager.ProcessErrorStateInfo> errorStates =
                activityManager.getProcessesInErrorState();
        if (errorStates == null) {
            return;
        }
        for (android.app.ActivityManager.ProcessErrorStateInfo processError : errorStates) {
            // condition 2: this process is not responding
            if (processError.condition == 2 && processError.uid == uid) {
                // The stack that matters for a hang is the main looper thread's, not the calling
                // thread's.
                Thread thread = Looper.getMainLooper().getThread();
                Preconditions.checkNotNullValue(thread, "getMainLooper().thread");
                StackTraceElement[] nativeTrace = thread.getStackTrace();
                // Each frame becomes one string element: a 3-frame stack gives a 3-entry array
                // whose text is both the duplicate key and the reported payload.
                JSONArray jsonTrace = new JSONArray();
                Preconditions.checkNotNullValue(nativeTrace, "stackTrace");
                int arraySize = nativeTrace.length;
                int index = 0;
                while (index < arraySize) {
                    jsonTrace.put(nativeTrace[index].toString());
                    ++index;
                }

                java.lang.String className = jsonTrace.toString();
                // A match with the previously reported stack skips this entry and leaves
                // lastReportedStack unchanged.
                boolean isDuplicate = Preconditions.areEqual(className, lastReportedStack);
                if (isDuplicate) {
                    continue;
                }

                // Stays false if no frame passes isSdkElement or every SDK frame is an excluded
                // handler, and then nothing is reported.
                boolean isReported = false;

                StackTraceElement[] traceElements = thread.getStackTrace();
                if (traceElements != null) {
                    // Frames are checked from the top down; frames that fail isSdkElement are
                    // passed over, and the first SDK frame that is not an excluded handler ends
                    // the loop with a report.
                    for (StackTraceElement element : traceElements) {
                        Preconditions.checkNotNullValue(element, "element");
                        if (SequenceBase.isSdkElement(element)) {
                            java.lang.String elementClassName = element.getClassName();
                            Preconditions.checkNotNullValue(elementClassName, "element.className");
                            // A codeless frame whose method starts with onClick, onItemClick or
                            // onTouch is skipped, so the search moves on to the next frame; any
                            // other codeless frame triggers a report.
                            if (Strings2.startsWith(elementClassName, "com.facebook.appevents.codeless", false)) {
                                java.lang.String methodName = element.getMethodName();
                                Preconditions.checkNotNullValue(methodName, "element.methodName");
                                boolean isOnClick = Strings2.startsWith(methodName, "onClick", false);
                                boolean isOnItemClick = false;
                                boolean isOnTouch = false;
                                // Later prefixes are tested only when earlier ones fail:
                                // onTouchEvent fails onClick and onItemClick, then matches
                                // onTouch.
                                if (!isOnClick) {
                                    java.lang.String methodNameCheck = element.getMethodName();
                                    Preconditions.checkNotNullValue(methodNameCheck, "element.methodName");
                                    isOnItemClick = Strings2.startsWith(methodNameCheck, "onItemClick", false);
                                    if (!isOnItemClick) {
                                        java.lang.String methodNameTouch = element.getMethodName();
                                        Preconditions.checkNotNullValue(methodNameTouch, "element.methodName");
                                        isOnTouch = Strings2.startsWith(methodNameTouch, "onTouch", false);
                                    }
                                }
                                if (isOnClick || isOnItemClick || isOnTouch) {
                                    continue;
                                }
                                isReported = true;
                                break;
                            }
                            java.lang.String elementClassNamePredict = element.getClassName();
                            Preconditions.checkNotNullValue(elementClassNamePredict, "element.className");
                            // Applies the same exclusion rule as the codeless branch, this time to
                            // suggested-events frames.
                            if (Strings2.startsWith(elementClassNamePredict, "com.facebook.appevents.suggestedevents", false)) {
                                java.lang.String methodName = element.getMethodName();
                                Preconditions.checkNotNullValue(methodName, "element.methodName");
                                boolean isOnClick = Strings2.startsWith(methodName, "onClick", false);
                                boolean isOnItemClick = false;
                                boolean isOnTouch = false;
                                if (!isOnClick) {
                                    java.lang.String methodNameCheck = element.getMethodName();
                                    Preconditions.checkNotNullValue(methodNameCheck, "element.methodName");
                                    isOnItemClick = Strings2.startsWith(methodNameCheck, "onItemClick", false);
                                    if (!isOnItemClick) {
                                        java.lang.String methodNameTouch = element.getMethodName();
                                        Preconditions.checkNotNullValue(methodNameTouch, "element.methodName");
                                        isOnTouch = Strings2.startsWith(methodNameTouch, "onTouch", false);
                                    }
                                }
                                if (isOnClick || isOnItemClick || isOnTouch) {
                                    continue;
                                }
                                isReported = true;
                                break;
                            }
                            // An SDK frame outside both packages is reported at once.
                            isReported = true;
                            break;
                        }
                    }
                }

                if (!isReported) {
                    continue;
                }

                // Set before the report is built, so a following call with the same stack is
                // treated as a duplicate.
                lastReportedStack = className;

                // The report is built from the process's short error message and the JSON stack
                // text.
                InstrumentData data = new InstrumentData(processError.shortMsg, className);
                data.d();
            }
        }
    }
}
