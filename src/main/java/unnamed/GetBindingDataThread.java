package unnamed;

/** Fetches this phone's binding data (with the push verify token). */
public final class GetBindingDataThread extends ProArtRequestThread {
    public GetBindingDataThread() {
        super(ProArtManager.CMD_GET_BINDING_DATA);
    }
}
