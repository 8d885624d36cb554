package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;

/** The streaming side's entry to the relay RPC (AppRuntime). */
public final class RpcClient {
    private RpcClient() {
    }

    public static void sendRequest(ProtoDataDefine.ReqCommand command, ProtoDataDefine.RpcType type,
                                   ProtoDataDefine.Identity to, ProtoDataDefine.Identity from,
                                   byte[] payload, TransferTask task) {
        AppRuntime.sendRequest(command, type, to, from, payload, task);
    }

    /** Forgets the request in flight after a failure, so the next one starts clean. */
    public static void reset() {
        AppRuntime.handleFailure();
    }
}
