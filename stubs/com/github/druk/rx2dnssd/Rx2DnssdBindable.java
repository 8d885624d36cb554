/*
 * Stand-in for com.github.druk.rx2dnssd.Rx2DnssdBindable (rx2dnssd is not served by the registry).
 * Own code: both variants go through Android's NsdManager.
 */
package com.github.druk.rx2dnssd;

import android.content.Context;

public class Rx2DnssdBindable extends NsdRx2Dnssd {
    public Rx2DnssdBindable(Context context) {
        super(context);
    }
}
