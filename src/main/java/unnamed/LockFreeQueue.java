/*
 * A multi-threaded queue that stores its elements in a chain of fixed-size LockFreeQueueCore
 * segments, starting with one created with size 8. The current core is held in _cur$internal and
 * is only replaced by compare-and-set through nodeUpdater. When a core reports it cannot serve,
 * callers move the reference on to core.next() and retry. addLast returns false only on result 2
 * from the core, and removeFirstOrNull returns null when the current core yields no element.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockFreeQueue<E> {

    public static final AtomicReferenceFieldUpdater nodeUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$internal");

    public volatile Object _cur$internal = new LockFreeQueueCore<>(8, false);

    public final boolean addLast(@NotNull E e) {
        while (true) {
            LockFreeQueueCore core = (LockFreeQueueCore) this._cur$internal;
            // Result 0 means the element was stored, 1 means move to the next core, 2 means
            // reject, and any other result retries with the same core.
            switch (core.addLast(e)) {
                default: {
                    continue;
                }
                case 2: {
                    return false;
                }
                case 1: {
                    // current core is full or closed: move on to the next one
                    LockFreeQueueCore next = core.next();
                    // Spins until this thread installs next or sees that another thread has
                    // already replaced core; either way the outer loop rereads _cur$internal.
                    while (!nodeUpdater.compareAndSet(this, core, next) && nodeUpdater.get(this) == core) {}
                    continue;
                }
                case 0:
            }
            return true;
        }
    }

    @Nullable
    public final E removeFirstOrNull() {
        while (true) {
            LockFreeQueueCore core = (LockFreeQueueCore) this._cur$internal;
            Object result;
            while (true) {
                long state = core._state$internal;
                result = null;
                if ((0x1000000000000000L & state) != 0L) {
                    // closed bit set: this core is frozen
                    result = LockFreeQueueCore.REMOVE_FROZEN;
                    break;
                }
                LockFreeQueueCore.Companion companion = LockFreeQueueCore.Companion;
                // The state packs head in bits 0–29 and tail in bits 30–59, and both are masked
                // into the array. For example, a mask of 7 maps head 9 to slot 1.
                int head = (int) ((0x3fffffffL & state) >> 0);
                int mask = core.mask;
                int index = mask & head;
                // head equals tail: queue is empty
                if (((int) ((0xfffffffc0000000L & state) >> 30) & mask) == index) {
                    break;
                }
                Object element = core.array.get(index);
                // A null slot means the element is not stored yet. With several consumers this
                // rereads state and retries; with a single consumer it gives up and returns null.
                // A Placeholder also ends the attempt with null.
                if (element == null) {
                    if (!core.singleConsumer) {
                        continue;
                    }
                } else if (!(element instanceof LockFreeQueueCore.Placeholder)) {
                    int newHead = head + 1 & 0x3fffffff;
                    // Advancing head by CAS claims the element, and on success the slot is
                    // cleared. If the CAS fails under a single consumer, removeSlowPath is applied
                    // through successive cores until it returns null, and the element is still
                    // returned.
                    if (!LockFreeQueueCore.stateUpdater.compareAndSet(core, state, companion.updateHead(state, newHead))) {
                        if (!core.singleConsumer) {
                            continue;
                        }
                        LockFreeQueueCore current = core;
                        do {
                            current = LockFreeQueueCore.removeSlowPath(current, newHead);
                        } while (current != null);
                    } else {
                        core.array.set(core.mask & head, null);
                    }
                    result = element;
                }
                break;
            }
            // REMOVE_FROZEN is never returned to callers; it only triggers a move to the next core
            // and another attempt.
            if (result != LockFreeQueueCore.REMOVE_FROZEN) {
                return (E) result;
            }
            LockFreeQueueCore next = core.next();
            while (!nodeUpdater.compareAndSet(this, core, next) && nodeUpdater.get(this) == core) {}
        }
    }
}
