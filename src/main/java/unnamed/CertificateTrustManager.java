/*
 * Validates a server's TLS certificate chain before handing it to the platform's default trust
 * store. checkServerTrusted first screens the chain and the key-exchange name, then asks
 * defaultTrustManager for a freshly built platform trust manager and delegates the real check to
 * it. Any CertificateException that the delegate throws reaches the caller unchanged.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks the presence of a chain and the key-exchange type, then validates the certificates with the platform's default trust manager.
public final class CertificateTrustManager implements X509TrustManager {
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A null or empty chain fails with IllegalArgumentException at the end of the method, not
        // with CertificateException. A null or empty authType also fails with
        // IllegalArgumentException.
        if (chain != null && chain.length != 0) {
            if (authType == null || authType.length() == 0) {
                throw new IllegalArgumentException("Authtype is null or empty");
            }
            // Only four key-exchange names pass, compared ignoring case: ECDHE_RSA, ECDHE_ECDSA,
            // RSA and ECDSA. Any other name, such as DHE_RSA, throws CertificateException before
            // the chain is examined.
            if (!authType.equalsIgnoreCase("ECDHE_RSA")) {
                if (!authType.equalsIgnoreCase("ECDHE_ECDSA")) {
                    if (!authType.equalsIgnoreCase("RSA")) {
                        if (!authType.equalsIgnoreCase("ECDSA")) {
                            throw new CertificateException("Certificate is not trust");
                        }
                    }
                }
            }
            // A new default trust manager is built on every call.
            defaultTrustManager().checkServerTrusted(chain, authType);
            return;
        }
        throw new IllegalArgumentException("Certificate is null or empty");
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trusted
     * certificates. The first X509TrustManager the factory offers is returned, and factory
     * failures are rethrown as CertificateException.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
