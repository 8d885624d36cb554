/*
 * Decides for each observer class how its lifecycle events are dispatched, and memoizes the answer
 * in two static maps. Kind 2 means generated adapter constructors and kind 1 means reflection over
 * @OnLifecycleEvent methods. resolveAdapterKind first looks for a generated adapter class named
 * after the observer. Next it asks ClassesInfoCache whether the class declares annotated methods.
 * Last it recurses into any superclass and interfaces that are LifecycleObservers and merges their
 * constructor lists. createAdapter then builds one adapter from such a constructor, passing the
 * observer.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.lifecycle.ClassesInfoCache;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class LifecycleObserverResolver {

    /**
     * Maps each resolved class to its kind as an Integer, 1 or 2; resolveAdapterKind checks it
     * first so that each class is resolved only once.
     */
    public static HashMap sAdapterConstructors = new HashMap();
    /**
     * Maps a class to its list of adapter constructors; an entry is stored only when the class
     * resolves to kind 2.
     */
    public static HashMap sClassToAdapters = new HashMap();

    /**
     * Each of the three reflective failures is rethrown as an unchecked RuntimeException. An
     * exception thrown inside the adapter's own constructor arrives wrapped in
     * InvocationTargetException.
     */
    public static GeneratedAdapter createAdapter(Constructor<? extends GeneratedAdapter> constructor, Object obj) {
        try {
            return constructor.newInstance(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        }
    }


    public static int resolveAdapterKind(Class<?> cls) {
        Integer num = (Integer) sAdapterConstructors.get(cls);
        if (num != null) {
            return num.intValue();
        }
        // i is never changed, so every return of i means kind 1; it is also the result for classes
        // with no canonical name, such as anonymous and local classes.
        int i = 1;
        if (cls.getCanonicalName() != null) {

            Constructor declaredConstructor = null;
            try {
                Package packageR = cls.getPackage();
                String canonicalName = cls.getCanonicalName();
                String name = packageR != null ? packageR.getName() : "";
                if (!name.isEmpty()) {
                    // Drops the package and its dot. For com.example.Outer.Inner this leaves
                    // Outer.Inner, which becomes com.example.Outer_Inner_LifecycleAdapter below.
                    canonicalName = canonicalName.substring(name.length() + 1);
                }
                String adapterClassName =
                    !name.isEmpty() ? name + "." + adapterClassName(canonicalName) : adapterClassName(canonicalName);

                // A missing class is caught and resolution continues; a class that exists but
                // lacks a constructor taking cls throws a RuntimeException.
                Class<?> adapterClass = Class.forName(adapterClassName);
                declaredConstructor = adapterClass.getDeclaredConstructor(new Class[] {cls});
                // Needed so that createAdapter can call a constructor that is not public.
                if (!declaredConstructor.isAccessible()) {
                    declaredConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // no generated adapter for this class
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            if (declaredConstructor != null) {
                sClassToAdapters.put(cls, Collections.singletonList(declaredConstructor));
                sAdapterConstructors.put(cls, Integer.valueOf(2));
                return 2;
            }

            // Fall back to reflection: look for @OnLifecycleEvent methods.
            ClassesInfoCache infoCache = ClassesInfoCache.sInstance;
            // A null entry means this class has not been scanned yet.
            Boolean cachedHasMethods = (Boolean) infoCache.mHasLifecycleMethods.get(cls);
            boolean hasLifecycleMethods;
            if (cachedHasMethods == null) {
                Method[] declaredMethods;
                try {
                    declaredMethods = cls.getDeclaredMethods();
                } catch (NoClassDefFoundError e) {
                    throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                            e);
                }
                hasLifecycleMethods = false;
                // The loop stops at the first annotated method, and createInfo receives the whole
                // array. Only the case with no annotations is cached here, as FALSE.
                for (Method method : declaredMethods) {
                    if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                        infoCache.createInfo(cls, declaredMethods);
                        hasLifecycleMethods = true;
                        break;
                    }
                }
                if (!hasLifecycleMethods) {
                    infoCache.mHasLifecycleMethods.put(cls, Boolean.FALSE);
                }
            } else {
                hasLifecycleMethods = cachedHasMethods;
            }
            if (hasLifecycleMethods) {
                sAdapterConstructors.put(cls, Integer.valueOf(i));
                return i;
            }

            Class superclass = cls.getSuperclass();
            List<Constructor<? extends GeneratedAdapter>> adapterConstructors = null;
            if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                // If any LifecycleObserver supertype needs reflection, so does this class.
                // Otherwise the recursive call has already stored that supertype's constructor
                // list.
                if (resolveAdapterKind(superclass) == 1) {
                    sAdapterConstructors.put(cls, Integer.valueOf(i));
                    return i;
                }
                // Copied because a stored list may be an immutable singletonList, and interface
                // constructors are appended below.
                adapterConstructors =
                    new ArrayList<>((Collection) sClassToAdapters.get(superclass));
            }

            for (Class<?> intrface : cls.getInterfaces()) {
                if (intrface != null && LifecycleObserver.class.isAssignableFrom(intrface)) {
                    if (resolveAdapterKind(intrface) == 1) {
                        sAdapterConstructors.put(cls, Integer.valueOf(i));
                        return i;
                    }
                    if (adapterConstructors == null) {
                        adapterConstructors = new ArrayList<>();
                    }
                    adapterConstructors.addAll((Collection) sClassToAdapters.get(intrface));
                }
            }
            // Still null only when no supertype is a LifecycleObserver, so such a class falls
            // through to kind 1.
            if (adapterConstructors != null) {
                sClassToAdapters.put(cls, adapterConstructors);
                sAdapterConstructors.put(cls, Integer.valueOf(2));
                return 2;
            }
        }
        sAdapterConstructors.put(cls, Integer.valueOf(i));
        return i;
    }

    public static String adapterClassName(String str) {
        // For example, "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
        return str.replace(".", "_") + "_LifecycleAdapter";
    }



}
