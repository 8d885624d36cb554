/*
 * Passes the service and keep-alive request unchanged to `AssetPackTask`, adding no behavior.
 */
package unnamed;

public final class AssetPackKeepAliveTask extends AssetPackTask {

    public AssetPackKeepAliveTask(com.google.android.play.core.assetpacks.a service, PendingRequest keepAliveRequest) {
        super(service, keepAliveRequest);
    }
}
