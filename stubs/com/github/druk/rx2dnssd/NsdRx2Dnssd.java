/*
 * Stand-in for rx2dnssd's implementation (rx2dnssd is not served by the registry).
 * Own code: browse, resolve and IP lookup of DNS-SD services done with Android's NsdManager.
 */
package com.github.druk.rx2dnssd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

abstract class NsdRx2Dnssd implements Rx2Dnssd {
    private final NsdManager nsdManager;

    NsdRx2Dnssd(Context context) {
        nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
    }

    private static String stripDot(String s) {
        return s != null && s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * The domain argument is only copied into each record, because NsdManager browses without a
     * domain; rx2dnssd passes the domain on to its DNS-SD browse.
     */
    @Override
    public Flowable<BonjourService> browse(String regType, String domain) {
        final String type = stripDot(regType);
        return Flowable.create(emitter -> {
            NsdManager.DiscoveryListener listener = new NsdManager.DiscoveryListener() {
                @Override
                public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                    emitter.tryOnError(new RuntimeException("discovery failed: " + errorCode));
                }

                @Override
                public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                }

                @Override
                public void onDiscoveryStarted(String serviceType) {
                }

                @Override
                public void onDiscoveryStopped(String serviceType) {
                }

                @Override
                public void onServiceFound(NsdServiceInfo info) {
                    emitter.onNext(new BonjourService(false, info.getServiceName(), regType, domain, null, 0, null));
                }

                @Override
                public void onServiceLost(NsdServiceInfo info) {
                    emitter.onNext(new BonjourService(true, info.getServiceName(), regType, domain, null, 0, null));
                }
            };
            nsdManager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener);
            emitter.setCancellable(() -> {
                try {
                    nsdManager.stopServiceDiscovery(listener);
                } catch (IllegalArgumentException ignored) {
                    // listener was never registered
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public FlowableTransformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream.concatMapMaybe(service -> {
            if (service.isLost()) {
                return Maybe.just(service);
            }
            return Maybe.<BonjourService>create(emitter -> {
                NsdServiceInfo request = new NsdServiceInfo();
                request.setServiceName(service.getServiceName());
                request.setServiceType(stripDot(service.getRegType()));
                nsdManager.resolveService(request, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                        // an unresolvable service is skipped, the browse goes on
                        emitter.onComplete();
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo info) {
                        Map<String, String> txt = new HashMap<>();
                        for (Map.Entry<String, byte[]> e : info.getAttributes().entrySet()) {
                            txt.put(e.getKey(), e.getValue() == null ? null : new String(e.getValue(), StandardCharsets.UTF_8));
                        }
                        emitter.onSuccess(service.withResolved(info.getHost(), info.getPort(), txt));
                    }
                });
            });
        });
    }

    /**
     * rx2dnssd runs an address-record query here, but this stub returns the stream unchanged. A
     * service that skipped resolve keeps a null host and port 0.
     */
    @Override
    public FlowableTransformer<BonjourService, BonjourService> queryIPRecords() {
        // NsdManager's resolve already yields the host address.
        return upstream -> upstream;
    }
}
