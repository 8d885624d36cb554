/*
 * Collects unrelated helpers: coroutine launching and context switching, JSON array to list
 * conversion, perspective sampling of a bit grid, binary searches over the first size elements of
 * sorted arrays, buffer size rounding, null-aware equality checks and a non-null guard for
 * provided values. sampleGrid is an instance method, and the rest are static.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;

public final class MiscUtils {
    public static MiscUtils INSTANCE = new MiscUtils();

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final Bits emptyValues = new Bits();

    /**
     * Starts a coroutine in the scope with the default start mode and returns its Job. The context
     * is the scope's context plus a fresh coroutine id when ids are enabled, plus the default
     * dispatcher when the scope has no interceptor.
     */
    public static Job launch(CoroutineScope coroutineScope, Function2 function2) {
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        CoroutineStart coroutineStart = CoroutineStart.DEFAULT;
        Preconditions.checkNotNullValue(emptyCoroutineContext, "context");
        Preconditions.checkNotNullValue(coroutineStart, "start");
        boolean debug = DebugFlags.enabled;
        CoroutineContext scopeContext = coroutineScope.getCoroutineContext().plus(emptyCoroutineContext);
        CoroutineContext newContext = scopeContext;

        // Each launch takes the next atomic counter value, so ids differ per launch while the flag
        // is on.
        if (CoroutineIdCounter.enabled) {
            newContext = scopeContext.plus(new CoroutineIdElement(CoroutineIdCounter.counter.incrementAndGet()));
        }

        // the default dispatcher is added when the scope has no interceptor of its own
        CloseableBase coroutinedispatcher = DispatcherProvider.defaultDispatcher;
        if (scopeContext != coroutinedispatcher && scopeContext.get(ContinuationInterceptor.Key) == null) {
            newContext = newContext.plus(coroutinedispatcher);
        }

        AbstractCoroutine2 coroutineExpand;
        if (coroutineStart.isLazy()) {
            coroutineExpand = new LazyCoroutine(newContext, function2);
        } else {
            coroutineExpand = new EagerCoroutine(newContext, true);
        }
        coroutineExpand.initParentJob();
        coroutineStart.invoke(function2, coroutineExpand, coroutineExpand);
        return coroutineExpand;
    }

    /**
     * Copies each element as a string in index order; a null array returns null despite the
     * annotation, and a failing getString propagates its JSONException.
     */
    public static List jsonArrayToList(@NonNull JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            arrayList.add(jsonArray.getString(i));
        }
        return arrayList;
    }

    /**
     * Runs block in the caller's context merged with coroutineContext. It fails fast when the
     * merged context holds an inactive Job and then takes one of three paths: an unchanged context
     * runs the block in place, a changed context with the same interceptor runs in place with
     * thread-context elements swapped, and a different interceptor dispatches the block and
     * returns its result or a suspension marker.
     */
    @Nullable
    public static final Object executeWithContext(@NotNull CoroutineContext coroutineContext, @NotNull Function2 block, @NotNull Continuation $continuation) {
        CoroutineContext capturedContext = $continuation.getContext();
        CoroutineContext plusContext = capturedContext.plus(coroutineContext);
        Preconditions.checkNotNullValue(plusContext, "$this$checkCompletion");
        Job job = plusContext.get(Job.Key);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        } else {
            Object result;
            // Identity check: plus returns the same context when coroutineContext adds nothing,
            // e.g. an empty context.
            if (plusContext == capturedContext) {
                SameContextCoroutine coroutineRef = new SameContextCoroutine(plusContext, $continuation);
                result = UndispatchedStarter.startUndispatched(coroutineRef, coroutineRef, block);
            } else {
                ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
                // same interceptor: run in place with the new context's thread state
                if (Preconditions.areEqual((ContinuationInterceptor) plusContext.get(key), (ContinuationInterceptor) capturedContext.get(key))) {
                    ThreadLocalCoroutine coroutine = new ThreadLocalCoroutine(plusContext, $continuation);
                    // The previous thread-context state is restored in finally, so it comes back
                    // even when the block throws.
                    Object oldValue = ThreadContextKt.updateThreadContext(plusContext, null);

                    try {
                        result = UndispatchedStarter.startUndispatched(coroutine, coroutine, block);
                    } finally {
                        ThreadContextKt.restoreThreadContext(plusContext, oldValue);
                    }
                } else {
                    CancellableCoroutine cancellableCoroutine = new CancellableCoroutine(plusContext, $continuation);
                    cancellableCoroutine.attach();
                    CoroutineStarters.startCancellable(block, cancellableCoroutine, cancellableCoroutine);
                    result = cancellableCoroutine.getResult();
                }
            }

            return result;
        }
    }
    /**
     * Samples a dimensionX by dimensionY bit grid from image by mapping each cell centre through
     * the projective transform and reading the pixel it lands on. Points up to one pixel outside
     * the image are pulled onto the edge, and points further out or a non-positive dimension throw
     * NotFoundException.
     */
    public BitGrid sampleGrid(BitGrid image,
                         int dimensionX,
                         int dimensionY,
                         ProjectiveTransform transform) throws NotFoundException {

        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitGrid bits = new BitGrid(dimensionX, dimensionY);
        float[] points = new float[2 * dimensionX];
        for (int y = 0; y < dimensionY; y++) {
            // Cell centres sit at +0.5, e.g. cell (2, 0) is sampled from (2.5, 0.5) before
            // transforming.
            float iValue = (float) y + 0.5f;
            for (int x = 0; x < dimensionX * 2; x += 2) {
                points[x] = (float) (x / 2) + 0.5f;
                points[x + 1] = iValue;
            }

            float a = transform.a;
            float b = transform.b;
            float c = transform.c;
            float d = transform.d;
            float e = transform.e;
            float f = transform.f;
            float g = transform.g;
            float h = transform.h;
            float i = transform.i;
            for (int index = 0; index < 2 * dimensionX; index += 2) {
                float srcX = points[index];
                float srcY = points[index + 1];
                // Perspective divide: each point becomes ((a·x + d·y + g)/w, (b·x + e·y + h)/w)
                // with w = c·x + f·y + i.
                float temp = c * srcX + f * srcY + i;
                points[index] = (a * srcX + d * srcY + g) / temp;
                points[index + 1] = (b * srcX + e * srcY + h) / temp;
            }

            int max = points.length;
            int width = image.width;
            int height = image.height;

            boolean flag = true;
            // The scan goes on only while the previous point needed moving, so just the run of
            // points at each end of the row is checked here; interior points rely on the exception
            // handling below.
            for (int index = 0; index < max && flag; index += 2) {
                int pointX = (int) points[index];
                int pointY = (int) points[index + 1];
                // Casts truncate toward zero: -1.5 becomes -1 and is moved to 0, and a value in
                // [width, width + 1) becomes width and is moved to width - 1; anything beyond
                // throws.
                if (pointX < -1 || pointX > width || pointY < -1 || pointY > height) {
                    throw NotFoundException.getNotFoundInstance();
                }

                flag = false;
                if (pointX == -1) {
                    points[index] = 0.0F;
                    flag = true;
                } else if (pointX == width) {
                    points[index] = width - 1;
                    flag = true;
                }

                if (pointY == -1) {
                    points[index + 1] = 0.0F;
                    flag = true;
                } else if (pointY == height) {
                    points[index + 1] = height - 1;
                    flag = true;
                }
            }

            flag = true;

            // Same check and clamping, starting from the last point and moving backward.
            for (int index = max - 2; index >= 0 && flag; index -= 2) {
                int pointX = (int) points[index];
                int pointY = (int) points[index + 1];
                if (pointX < -1 || pointX > width || pointY < -1 || pointY > height) {
                    throw NotFoundException.getNotFoundInstance();
                }

                flag = false;
                if (pointX == -1) {
                    points[index] = 0.0F;
                    flag = true;
                } else if (pointX == width) {
                    points[index] = width - 1;
                    flag = true;
                }

                if (pointY == -1) {
                    points[index + 1] = 0.0F;
                    flag = true;
                } else if (pointY == height) {
                    points[index + 1] = height - 1;
                    flag = true;
                }
            }

            try {
                for (int x = 0; x < max; x += 2) {
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        // The grid column is x / 2 because points holds x, y pairs.
                        bits.set(x / 2, y);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // a sample point outside the image means no usable grid
                throw NotFoundException.getNotFoundInstance();
            }
        }

        return bits;
    }
    /**
     * Binary search over a[0..size-1], which must be sorted ascending; it returns the index of a
     * match (any one of equal values) or ~insertionPoint, e.g. searching 5 in {1, 3, 7} ends with
     * lo = 2 and returns ~2 = -3.
     */
    public static int binarySearchInts(int[] a, int size, int value)
    {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = a[mid];
            if (midVal < value)
                lo = mid + 1;
            else if (midVal > value)
                hi = mid - 1;
            else
                return mid;
        }
        return ~lo;
    }
    /**
     * Same search over longs; a size of 0 gives ~0 = -1.
     */
    public static int binarySearchLongs(long[] a, int size, long value)
    {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = a[mid];
            if (midVal < value)
                lo = mid + 1;
            else if (midVal > value)
                hi = mid - 1;
            else
                return mid;
        }
        return ~lo;
    }
    /**
     * True for the same reference, including both null; otherwise the result follows o1's equals.
     */
    public static boolean equalsNullSafe(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
    /**
     * Returns the item count that fills the rounded buffer, e.g. n = 6 is 24 bytes, raised to 52
     * for a result of 13, while n = 5 is already 20 = 32 - 12 and stays 5.
     */
    public static int roundBufferSize4(int n)
    {
        // rounds the byte size up to the next power of two minus 12
        int bytes = n * 4;
        for (int shift = 4; shift < 32; shift++) {
            int size = (1 << shift) - 12;
            if (bytes <= size) {
                bytes = size;
                break;
            }
        }
        return bytes / 4;
    }
    /**
     * Same rounding for 8-byte items, e.g. n = 3 is 24 bytes, raised to 52, and 52 / 8 gives 6.
     */
    public static int roundBufferSize8(int n)
    {
        // rounds the byte size up to the next power of two minus 12
        int bytes = n * 8;
        for (int shift = 4; shift < 32; shift++) {
            int size = (1 << shift) - 12;
            if (bytes <= size) {
                bytes = size;
                break;
            }
        }
        return bytes / 8;
    }
    /**
     * Passes a non-null value through and throws NullPointerException with a fixed message for
     * null.
     */
    public static Object checkProvided(Object value) {
        Objects.requireNonNull(
                value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
    /**
     * Same result as equalsNullSafe: the same reference or both null gives true, a null a is
     * otherwise false, and anything else gives a.equals(b).
     */
    public static boolean isEqualOrBothNull(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null) {
            return false;
        }
        return a.equals(b);
    }
}
