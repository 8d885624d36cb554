/*
 * Creates threads that all carry the single name given at construction.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{
    public final String threadName;

    public NamedThreadFactory(String s) {
        this.threadName = s;
    }

    @Override
    public final Thread newThread(Runnable target) {
        return new Thread(target, this.threadName);
    }
}
