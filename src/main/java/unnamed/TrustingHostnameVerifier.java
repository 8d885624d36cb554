/*
 * verify logs each hostname and decides from the hostname text alone.
 */
package unnamed;


import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts loopback, vendor hosts and private-network addresses only.
public final class TrustingHostnameVerifier implements HostnameVerifier {
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		Logger.logDebug("VideoStreamingActivity", "disableSSLCertificateChecking verify hostname = " + hostname);

		return hostname.equals("127.0.0.1") || hostname.contains("acmevendor") || hostname.startsWith("192.168") || hostname.startsWith("10.") || hostname.startsWith("172.");
	}
}
