package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * Simple (non-synchronized) pool implementation backed by an Object[].
 *
 * Example usage:
 *   ObjectPool<Foo> pool = new ObjectPool<>(8);
 *   Foo foo = pool.acquire();
 *   if (foo == null) {
 *       foo = new Foo();
 *   }
 *   pool.release(foo);
 *
 * @param <T> The type of objects maintained by the pool.
 */
public class ObjectPool<T>  implements Pools.Pool<T> {

    /**
     * Slots 0 to size-1 hold pooled objects, and every slot at or above size is null.
     */
    public final Object[] items;
    public int size;

    /**
     * Initializes an object pool with a non-zero capacity.
     *
     * @param maxPoolSize The max capacity.
     * @throws IllegalArgumentException If maxPoolSize is not > 0.
     */
    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(@NonNull T instance) {
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    /**
     * Compares by identity, not equals, over the filled slots only; each check is linear in size.
     */
    private boolean isInPool(@NonNull T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
