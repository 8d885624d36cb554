/*
 * Decides, with one atomic int, whether a caller suspends or reads the result at once. awaitResult
 * and afterCompletion each try to move _decision from 0: awaitResult moves it to 1 and then
 * suspends, while afterCompletion moves it to 2 and leaves the result for awaitResult to return.
 * The loser follows the winner: a late afterCompletion resumes the caller through the superclass,
 * and a late awaitResult returns or throws the stored state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancellableCoroutine<T> extends AbstractCoroutine<T>
{
	/**
	 * Found by name through reflection, so _decision must stay a volatile int with this name.
	 */
	public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(CancellableCoroutine.class, "_decision");
	private volatile int _decision = 0;

	public CancellableCoroutine(@NotNull CoroutineContext coroutineContext, @NotNull Continuation<? super T> continuation)
	{
		super(coroutineContext, continuation);
	}

	@Nullable
	public final Object awaitResult()
	{
		boolean suspended = false;
		while (true)
		{
			switch (_decision)
			{
				case 0:
					if (decisionUpdater.compareAndSet(this, 0, 1))
					{
						suspended = true;
						break;
					}
					continue;
				case 2:
					suspended = false;
					break;
				// A value of 1 means awaitResult already ran once.
				default:
					throw new IllegalStateException("Already suspended");
			}
			break;
		}

		if (suspended) return CoroutineSingletons.COROUTINE_SUSPENDED;

		// 恢复
		Object state = getState();
		if (state instanceof IncompleteHolder)
			if (((IncompleteHolder) state).incomplete != null) state = ((IncompleteHolder) state).incomplete;

		if (state instanceof CompletedFailure)
		{
			// Rethrows the stored cause unwrapped, whether it is checked or not.
			throw CancellableCoroutine.<RuntimeException>sneakyThrow(((CompletedFailure) state).cause);
		} else
		{
			return state;
		}
	}

	@Override
	public final void afterCompletion(@Nullable Object value, int mode)
	{
		boolean resume = false;
		while (true)
		{
			switch (_decision)
			{
				case 0:
					if (decisionUpdater.compareAndSet(this, 0, 2))
					{
						resume = true;
						break;
					}
					continue;
				case 1:
					resume = false;
					break;
				default:
					throw new IllegalStateException("Already resumed");
			}
			break;
		}

		// Resumes through the superclass only if awaitResult already suspended.
		if (!resume) super.afterCompletion(value, mode);
	}

	@Override
	public final int getResumeMode()
	{
		return 1;
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E
	{
		throw (E) thrown;
	}
}
