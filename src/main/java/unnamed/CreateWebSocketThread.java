/*
 * Runs on its own thread to send a CreateWebSocket command with RPC type None through
 * AppRuntime.sendCommand. The payload is a one-key JSON object holding the account email, encoded
 * as UTF-8. The sender and target Identity records both take their user id from UserInfo.proxyUser
 * but differ in device id, type and name. The command carries a fresh TransferTask copied from the
 * one given to the constructor. Any exception on the way is logged and then reported through
 * AppRuntime.handleFailure.
 */
package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class CreateWebSocketThread extends Thread {
    public final TransferTask config;

    @Override
    public final void run() {
        super.run();

        try {
            String email = UserInfo.accountEmail;
            Logger.logInfo(StringDecoder.decode(1038413729124797702L),
                    StringDecoder.decode(1038413673290222854L) + email);
            JSONObject object = new JSONObject(new LinkedHashMap());
            object.put(StringDecoder.decode(1038413621750615302L), email);
            byte[] bytes = object.toString().getBytes(StandardCharsets.UTF_8);
            ProtoDataDefine.Identity.Builder targetBuilder = ProtoDataDefine.Identity.newBuilder();
            targetBuilder.setUserId(UserInfo.proxyUser);
            targetBuilder.setDeviceId(UserInfo.thumbnailDir);
            targetBuilder.setDeviceType(StringDecoder.decode(1038413583095909638L));
            targetBuilder.setDeviceName(StringDecoder.decode(1038413565916040454L));
            ProtoDataDefine.Identity targetIdentity = targetBuilder.build();
            ProtoDataDefine.Identity.Builder senderBuilder = ProtoDataDefine.Identity.newBuilder();
            senderBuilder.setUserId(UserInfo.proxyUser);
            senderBuilder.setDeviceId(UserInfo.countryCode);
            senderBuilder.setDeviceType(StringDecoder.decode(1038413557326105862L));
            senderBuilder.setDeviceName(UserInfo.cachePath);
            ProtoDataDefine.Identity senderIdentity = senderBuilder.build();
            // Only taskId, sessionId, listener and extra are carried over; any other state on
            // config stays behind, and config itself is never handed to sendCommand.
            TransferTask task = new TransferTask();
            TransferTask original = this.config;
            task.taskId = original.taskId;
            task.sessionId = original.sessionId;
            task.listener = original.listener;
            task.extra = original.extra;
            AppRuntime.sendCommand(ProtoDataDefine.ReqCommand.CreateWebSocket, ProtoDataDefine.RpcType.None,
                    senderIdentity, targetIdentity, bytes, task);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038413540146236678L),
                    StringDecoder.decode(1038413484311661830L), e);
            AppRuntime.handleFailure();
        }
    }

    public CreateWebSocketThread(TransferTask config) {
        this.config = config;
    }
}
