/*
 * When the token is canceled, b cancels the task of the owning TaskCancellationSource, read at the
 * moment of the call.
 */
package unnamed;

import com.google.android.gms.tasks.OnTokenCanceledListener;

public final class TokenCanceledForwarder implements OnTokenCanceledListener {
	public final TaskCancellationSource owner;

	@Override
	public final void b() {
		this.owner.task.cancel();
	}

	public TokenCanceledForwarder(TaskCancellationSource owner) {
		super();

		this.owner = owner;
	}
}
