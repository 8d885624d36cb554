package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

/** Where remote-desktop sessions connect: the local end of the tunnel. */
public final class ConnectionConfig {
    public final String host = "127.0.0.1";
    public final int port;

    public ConnectionConfig(Context context) {
        this.port = UserInfo.rdpPort;
    }
}
