package com.teltario.linktomyasus.sync.wifidirect;

/**
 * Result codes of a Wi-Fi Direct attempt; the number is sent to the peer and to the usage report.
 */
public final class WifiDirectResultEnum {

    public enum Result {
        None(0),
        Success(1),
        WifiDisable(2),
        WifiDirectExist(3),
        AndroidVersionFailed(4),
        GetDeviceNameFailed(5),
        DiscoveryFailed(6),
        DiscoveryTimeout(7),
        ConnectingFailed(8),
        TCPConnectingFailed(9),
        TCPAcceptTimeout(10),
        CreateGroupFailed(11);

        private final int type;

        Result(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    private WifiDirectResultEnum() {
    }

    public static String resultName(int result) {
        for (Result value : Result.values()) {
            if (value.type == result) {
                return value.name();
            }
        }
        return "Unknown(" + result + ")";
    }
}
