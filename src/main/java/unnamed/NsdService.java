package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * An NSD service this device has registered: the advertised info and the listener that
 * NsdManager.unregisterService needs.
 */
public final class NsdService {
    public final NsdServiceInfo serviceInfo;
    public final NsdManager.RegistrationListener registrationListener;

    public NsdService(NsdServiceInfo serviceInfo, NsdManager.RegistrationListener registrationListener) {
        this.serviceInfo = serviceInfo;
        this.registrationListener = registrationListener;
    }
}
