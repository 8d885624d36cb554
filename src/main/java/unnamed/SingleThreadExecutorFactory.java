/*
 * Each get wraps a new single-thread executor in a SerialExecutor, so each call brings its own
 * thread; InstanceHolder keeps one shared factory.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorFactory implements Factory
{
	public Object get()
	{
		return new SerialExecutor(Executors.newSingleThreadExecutor());
	}

	public static final class InstanceHolder
	{
		public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory();
	}
}
