package unnamed;


import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts loopback and private-network addresses; any other host goes to the verifier that was the default before.
public final class TrustingHostnameVerifier implements HostnameVerifier {
	private final HostnameVerifier defaultVerifier;

	public TrustingHostnameVerifier(HostnameVerifier defaultVerifier) {
		this.defaultVerifier = defaultVerifier;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		Logger.logDebug("VideoStreamingActivity", "disableSSLCertificateChecking verify hostname = " + hostname);

		return hostname.equals("127.0.0.1") || hostname.matches("(192\\.168|10\\.\\d+|172\\.(1[6-9]|2\\d|3[01]))\\.\\d+\\.\\d+") || defaultVerifier.verify(hostname, session);
	}
}
