/*
 * Subclasses fix only the p2p flag. run builds the request bytes, the sender and receiver
 * identities and a TransferTask, then hands all of them to RpcClient.sendRequest in one call.
 */
package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.nio.charset.StandardCharsets;

/**
 * Asks the PC, through the relay, to start streaming one file: a StreamingRequest
 * (StartStreaming, payload = the file's path in UTF-8) as a Streaming command. The answer
 * ("stream ready") reaches the explorer, which opens the player.
 */
abstract class StreamingRequestThread extends Thread {
    private final String path;
    /**
     * True for the direct UDT link and false for the relay; stored as the task flag 1 or 0.
     */
    private final boolean p2p;

    StreamingRequestThread(String path, boolean p2p) {
        this.path = path;
        this.p2p = p2p;
    }

    @Override
    public void run() {
        try {
            byte[] payload = ProtoDataDefine.StreamingRequest.newBuilder()
                    .setCommand(ProtoDataDefine.StreamingCommand.StartStreaming)
                    .setPayload(com.google.protobuf.ByteString.copyFrom(path.getBytes(StandardCharsets.UTF_8)))
                    .build().toByteArray();
            ProtoDataDefine.Identity.Builder from = ProtoDataDefine.Identity.newBuilder();
            // Each identity field is set only when its UserInfo value is non-null, since protobuf
            // setters throw on null; a missing value leaves the field at its default.
            if (UserInfo.accountId != null) {
                from.setAccountId(UserInfo.accountId);
            }
            if (UserInfo.thumbnailDir != null) {
                from.setDeviceId(UserInfo.thumbnailDir);
            }
            // Both identities carry the same account id and differ only in device id.
            ProtoDataDefine.Identity.Builder to = ProtoDataDefine.Identity.newBuilder();
            if (UserInfo.accountId != null) {
                to.setAccountId(UserInfo.accountId);
            }
            if (UserInfo.countryCode != null) {
                to.setDeviceId(UserInfo.countryCode);
            }
            TransferTask task = new TransferTask();
            task.type = ProtoDataDefine.ReqCommand.Streaming.getNumber();
            task.sourcePath = path;
            task.flag = p2p ? 1 : 0;
            // The path is also written to UserInfo.defaultTransfer, which is shared state outside
            // this thread.
            UserInfo.defaultTransfer.sourcePath = path;
            RpcClient.sendRequest(ProtoDataDefine.ReqCommand.Streaming, ProtoDataDefine.RpcType.None,
                    to.build(), from.build(), payload, task);
        } catch (Exception e) {
            // Any failure, including a null path, is logged under the subclass name and RpcClient
            // is reset.
            Logger.logException(getClass().getSimpleName(), "streaming request failed", e);
            RpcClient.reset();
        }
    }
}
