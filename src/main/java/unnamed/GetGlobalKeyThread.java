package unnamed;

/** Asks the ProArt cloud for the global key. */
public final class GetGlobalKeyThread extends ProArtRequestThread {
    public GetGlobalKeyThread() {
        super(ProArtManager.CMD_GLOBAL_KEY);
    }
}
