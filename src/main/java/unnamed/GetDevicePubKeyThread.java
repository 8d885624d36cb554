package unnamed;

/** Fetches the bound device's public key. */
public final class GetDevicePubKeyThread extends ProArtRequestThread {
    public GetDevicePubKeyThread() {
        super(ProArtManager.CMD_GET_DEVICE_PUB_KEY);
    }
}
