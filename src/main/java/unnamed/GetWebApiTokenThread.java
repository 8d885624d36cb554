package unnamed;

/** Asks the ProArt cloud for the web API token. */
public final class GetWebApiTokenThread extends ProArtRequestThread {
    public GetWebApiTokenThread() {
        super(ProArtManager.CMD_WEB_API_TOKEN);
    }
}
