package unnamed;

/** Fetches the binding data's phone key. */
public final class GetBindingDataPhoneKeyThread extends ProArtRequestThread {
    public GetBindingDataPhoneKeyThread() {
        super(ProArtManager.CMD_GET_BINDING_DATA_PHONE_KEY);
    }
}
