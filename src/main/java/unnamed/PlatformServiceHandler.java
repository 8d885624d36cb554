/*
 * Handles replies for a PlatformServiceClient. Only a message whose what equals client.g is
 * handled: the client gets null when the bundle has an error type, or else the bundle itself, and
 * the client is then unbound from its context.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.internal.PlatformServiceClient;

import org.jetbrains.annotations.NotNull;

public final class PlatformServiceHandler extends Handler {
	public final PlatformServiceClient client;

	@Override
	public final void handleMessage(@NotNull Message message) {
        Preconditions.checkNotNull(message, "message");
        PlatformServiceClient client = this.client;

        if (message.what == client.g) {
            Bundle result = message.getData();
            if (result.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                client.a(null);
            } else {
                client.a(result);
            }
            try {
                // The IllegalArgumentException from unbinding is caught and ignored, so handling
                // still finishes when the unbind is refused.
                client.a.unbindService(client);
            } catch (IllegalArgumentException e) {
            }
        }
	}

	public PlatformServiceHandler(PlatformServiceClient client) {
		super();

		this.client = client;
	}
}
