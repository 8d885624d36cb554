/*
 * Each call wraps the source's data, as read at that moment, in a new ProfileSnapshot.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ModelCallable implements Callable
{
	public final ProfileSource source;

	@Override
	public final Object call()
	{
		ProfileSource source = this.source;
		return new ProfileSnapshot(source.data);
	}

	public ModelCallable(ProfileSource source)
	{
		this.source = source;
	}
}
