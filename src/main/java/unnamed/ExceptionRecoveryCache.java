/*
 * Counts Throwable's instance fields once, when the class loads. Alongside that it holds a
 * read-write lock and a cache from exception class to a Throwable-to-Throwable function. The cache
 * is a WeakHashMap, so an entry can go once its class key is no longer strongly reachable.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ExceptionRecoveryCache {
    /**
     * The default of -1 means a reflection failure leaves this count at -1 rather than 0.
     */
    public static final int throwableFieldCount = countInstanceFields(Throwable.class, -1);
    public static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
    public static final WeakHashMap<Class<? extends Throwable>, Function1<Throwable, Throwable>> recoveryCache = new WeakHashMap<>();

    // Counts the non-static fields of the class and its superclasses, or returns the default on failure
    public static final int countInstanceFields(@NotNull Class<?> cls, int i) {
        ClassChecks.verify(cls);
        int i2 = 0;
        Object result;
        try {
            // Climbs the hierarchy, adding each level's non-static fields, until getSuperclass
            // returns null past Object. For example, two instance fields on the class over three
            // on its parent, with none higher, gives 5.
            while (true) {
                Field[] declaredFields = cls.getDeclaredFields();
                Preconditions.checkNotNull(declaredFields, "declaredFields");
                int i3 = 0;
                for (Field it : declaredFields) {
                    Preconditions.checkNotNull(it, "it");
                    if (!Modifier.isStatic(it.getModifiers())) {
                        i3++;
                    }
                }
                i2 += i3;
                cls = cls.getSuperclass();
                if (cls == null) {
                    result = Result.constructor_impl(i2);
                    break;
                }
            }
        } catch (Throwable th) {
            // Any Throwable thrown during the walk becomes a failed Result, so the method returns
            // the given default instead of throwing.
            result = Result.constructor_impl(ResultFailures.create(th));
        }
        Integer defaultValue = i;
        return ((Number) (Result.isFailure_impl(result) ? defaultValue : result)).intValue();
    }
}
