/*
 * Delivers one connection result, on whatever thread runs it, to the connection registered under
 * the listener's API key. If c0() is false, the failure goes to that connection. Otherwise the
 * listener is marked connected and the client's b is called. When n() is true it gets the stored
 * account accessor and scopes, and when false it gets null and the client's a(). A
 * SecurityException on that second path is reported to the connection as a failed
 * ConnectionResult.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

public final class ConnectionResultNotifier implements Runnable
{

	public final ConnectionResult mConnectionResult;
	public final ConnectionListener mListener;

	public ConnectionResultNotifier(ConnectionListener listener, ConnectionResult connectionResult)
	{
		mListener = listener;
		mConnectionResult = connectionResult;
	}

	@Override
	public final void run()
	{
		ConnectionListener listener = mListener;
		ApiClientConnection connection = (ApiClientConnection) listener.manager.clients.get(listener.apiKey);
		if (connection == null)
		{
			// No connection is registered for this key, so there is no one to notify.
			return;
		}
		if (!mConnectionResult.c0())
		{
			connection.handleConnectionFailed(mConnectionResult, null);
			return;
		}
		mListener.connected = true;
		if (mListener.client.n())
		{
			if (mListener.connected)
			{
				IAccountAccessor accountAccessor = mListener.accountAccessor;
				if (accountAccessor != null)
				{
					mListener.client.b(accountAccessor, mListener.scopes);
				}
			}
			return;
		}
		try
		{
			Api.Client client = mListener.client;
			client.b(null, client.a());
			return;
		}
		catch (SecurityException securityexception)
		{
			mListener.client.c("Failed to get service from broker.");
			connection.handleConnectionFailed(new ConnectionResult(10, null, null), null);
		}
	}
}
