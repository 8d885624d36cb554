/*
 * Stand-in for com.github.druk.rx2dnssd.Rx2Dnssd (rx2dnssd is not served by the registry).
 * Own code: browse, resolve and IP lookup of DNS-SD services done with Android's NsdManager.
 */
package com.github.druk.rx2dnssd;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public interface Rx2Dnssd {
    Flowable<BonjourService> browse(String regType, String domain);

    FlowableTransformer<BonjourService, BonjourService> resolve();

    FlowableTransformer<BonjourService, BonjourService> queryIPRecords();
}
