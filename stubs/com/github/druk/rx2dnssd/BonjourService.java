/*
 * Stand-in for com.github.druk.rx2dnssd.BonjourService (rx2dnssd is not served by the registry).
 * Own code: a DNS-SD service record as found by Android's NsdManager.
 */
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BonjourService {
    private final boolean lost;
    private final String serviceName;
    private final String regType;
    private final String domain;
    private final InetAddress host;
    private final int port;
    private final Map<String, String> txtRecords;

    public BonjourService(boolean lost, String serviceName, String regType, String domain,
                          InetAddress host, int port, Map<String, String> txtRecords) {
        this.lost = lost;
        this.serviceName = serviceName;
        this.regType = regType;
        this.domain = domain;
        this.host = host;
        this.port = port;
        this.txtRecords = txtRecords == null ? new HashMap<>() : txtRecords;
    }

    public boolean isLost() {
        return lost;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRegType() {
        return regType;
    }

    public String getDomain() {
        return domain;
    }

    public Inet4Address getInet4Address() {
        return host instanceof Inet4Address ? (Inet4Address) host : null;
    }

    public InetAddress getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Map<String, String> getTxtRecords() {
        return Collections.unmodifiableMap(txtRecords);
    }

    BonjourService withResolved(InetAddress newHost, int newPort, Map<String, String> newTxt) {
        return new BonjourService(lost, serviceName, regType, domain, newHost, newPort, newTxt);
    }

    @Override
    public String toString() {
        return "BonjourService{lost=" + lost + ", name=" + serviceName + ", regType=" + regType
                + ", domain=" + domain + ", host=" + host + ", port=" + port + ", txt=" + txtRecords + "}";
    }
}
