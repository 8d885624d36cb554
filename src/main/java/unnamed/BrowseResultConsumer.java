package unnamed;

import android.net.nsd.NsdServiceInfo;

import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;
import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.github.druk.rx2dnssd.BonjourService;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

public final class BrowseResultConsumer implements Consumer {
    public final NsdTransferManager listener;
    public final String serviceType;
    public final ConcurrentSkipListMap services;

    public BrowseResultConsumer(NsdTransferManager nsdTransferManager, String serviceType, ConcurrentSkipListMap concurrentSkipListMap) {
        this.listener = nsdTransferManager;
        this.serviceType = serviceType;
        this.services = concurrentSkipListMap;
    }

    @Override
    public final void accept(Object obj) {
        NsdTransferManager manager = this.listener;
        String serviceType = this.serviceType;
        ConcurrentSkipListMap<String, SearchServiceInfo> hostServiceList = this.services;
        BonjourService bonjourService = (BonjourService) obj;
        Objects.requireNonNull(manager);
        Logger.debug("NSDManager", serviceType + " bonjourService.isLost(): " + bonjourService.isLost() + ", bonjourService.getInet4Address(): " + bonjourService.getInet4Address() + ", bonjourService: " + bonjourService.toString());
        String serviceName = bonjourService.getServiceName();
        int platformType = Constants.NSDPlatformType.None.getType();
        int deviceType = Constants.NSDDeviceType.None.getType();
        // Accepts names ending in "(" plus four characters plus ")", with the closing parenthesis
        // last, for example "Laptop(ab12)".
        if (serviceName.contains("(") && serviceName.contains(")") && serviceName.lastIndexOf(41) + 1 == serviceName.length() && serviceName.lastIndexOf(41) == serviceName.lastIndexOf(40) + 5) {
            String baseName = serviceName.substring(0, serviceName.lastIndexOf(40));
            // The four-character suffix is upper-cased so the same device matches regardless of
            // case.
            String identifier = serviceName.substring(serviceName.lastIndexOf(40) + 1, serviceName.lastIndexOf(41)).toUpperCase();
            NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
            String fullServiceName = baseName + "(" + identifier + ")";
            nsdServiceInfo.setServiceName(fullServiceName);
            nsdServiceInfo.setServiceType(bonjourService.getRegType());
            // Lost services carry no host, port or TXT data, so only the name is needed to remove
            // them.
            if (!bonjourService.isLost()) {
                nsdServiceInfo.setHost(bonjourService.getInet4Address());
                nsdServiceInfo.setPort(bonjourService.getPort());
                Map<String, String> txtRecords = bonjourService.getTxtRecords();
                // A found service without TXT records, or missing platform or device, is ignored
                // entirely and listeners are not notified.
                if (txtRecords == null) {
                    return;
                }
                String platformValue = txtRecords.get("platform");
                String deviceValue = txtRecords.get("device");
                if (platformValue == null || deviceValue == null) {
                    return;
                }
                // Non-numeric platform or device values drop the service after logging.
                try {
                    platformType = Integer.parseInt(platformValue);
                    deviceType = Integer.parseInt(deviceValue);
                } catch (NumberFormatException e) {
                    Logger.debug("NSDManager", serviceType + " invalid TXT record values for " + fullServiceName);
                    return;
                }
                if (txtRecords.containsKey("identifier")) {
                    identifier = txtRecords.get("identifier");
                }
            }
            Objects.requireNonNull(serviceType);
            // Only these two service types update the shared list; others are parsed and then
            // dropped.
            if (serviceType.equals("TextSharing") || serviceType.equals("FileTransfer")) {
                // The map key is upper-cased so found and lost events for one service match the
                // same entry.
                String serviceKey = fullServiceName.toUpperCase();
                if (bonjourService.isLost()) {
                    hostServiceList.remove(serviceKey);
                } else {
                    SearchServiceInfo searchServiceInfo = new SearchServiceInfo();
                    searchServiceInfo.deviceName = baseName;
                    searchServiceInfo.matchId = identifier;
                    searchServiceInfo.connectFlags = 1;
                    searchServiceInfo.nsdServiceInfo = nsdServiceInfo;
                    searchServiceInfo.platformType = platformType;
                    searchServiceInfo.deviceType = deviceType;
                    hostServiceList.put(serviceKey, searchServiceInfo);
                }
                ServiceInfoCallback serviceInfoCallback = manager.serviceInfoCallback;
                if (serviceInfoCallback != null) {
                    // Listeners get the whole shared map after every change, including removals.
                    serviceInfoCallback.onServicesFound(serviceType, hostServiceList);
                }
            }
        }
    }
}
