package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Error side of an RxDnssd browse: logs the failure for the browsed NSD type; the subscription
 * ends and startDiscoveryService has to be called again.
 */
public final class BrowseErrorConsumer implements Consumer<Throwable> {
    public final String nsdType;

    public BrowseErrorConsumer(String nsdType) {
        this.nsdType = nsdType;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error("NSDManager", nsdType + " createRxDnssdBrowse browse failed:", throwable);
    }
}
