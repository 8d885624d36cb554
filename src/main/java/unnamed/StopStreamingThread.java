/*
 * Sends a stop-streaming command from a background thread. The request's session, device and
 * channel go into a StopStreamingRequest, whose bytes become the payload of a StreamingRequest
 * carrying the StopStreaming command. The serialized result goes to RpcClient.sendRequest with
 * sender and receiver identities built from UserInfo statics. Any exception, including a missing
 * session or device ID, is logged and then followed by RpcClient.reset.
 */
package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.google.protobuf.AbstractMessageLite;

import java.util.Objects;

public final class StopStreamingThread extends Thread {

    public final TransferTask request;

    @Override
    public final void run() {
        super.run();

        try {
            // Create request
            ProtoDataDefine.StopStreamingRequest.Builder stopBuilder =
                            ProtoDataDefine.StopStreamingRequest.newBuilder();

            String sessionId = this.request.sessionId;
            // A null ID becomes an early NullPointerException here, which the catch below logs
            // before resetting the client.
            Objects.requireNonNull(sessionId);
            stopBuilder.setSessionId(sessionId);

            String deviceId = this.request.deviceId;
            Objects.requireNonNull(deviceId);
            stopBuilder.setDeviceId(deviceId);

            int channel = this.request.channel;
            stopBuilder.setChannel(channel);

            AbstractMessageLite stopRequest = stopBuilder.build();

            ProtoDataDefine.StreamingRequest.Builder streamingBuilder =
                            ProtoDataDefine.StreamingRequest.newBuilder();
            streamingBuilder.setCommand(ProtoDataDefine.StreamingCommand.StopStreaming);
            // The inner request is nested only as a byte string, so the outer message names the
            // command and carries the stop details opaquely.
            streamingBuilder.setPayload(stopRequest.toByteString());
            byte[] payload = streamingBuilder.build().toByteArray();

            // Sender identity: the account ID, a device ID taken from UserInfo.thumbnailDir, and
            // device and service names from StringCipher.decode.
            ProtoDataDefine.Identity.Builder fromBuilder =
                            ProtoDataDefine.Identity.newBuilder();
            fromBuilder.setAccountId(UserInfo.accountId);
            fromBuilder.setDeviceId(UserInfo.thumbnailDir);
            fromBuilder.setDeviceName(StringCipher.decode(1038411332533046534L));
            fromBuilder.setServiceName(StringCipher.decode(1038411315353177350L));
            ProtoDataDefine.Identity from = fromBuilder.build();

            // Receiver identity shares the account ID but takes its device ID from
            // UserInfo.countryCode and its service name from UserInfo.cachePath.
            ProtoDataDefine.Identity.Builder toBuilder =
                            ProtoDataDefine.Identity.newBuilder();
            toBuilder.setAccountId(UserInfo.accountId);
            toBuilder.setDeviceId(UserInfo.countryCode);
            toBuilder.setDeviceName(StringCipher.decode(1038411306763242758L));
            toBuilder.setServiceName(UserInfo.cachePath);
            ProtoDataDefine.Identity to = toBuilder.build();

            // The receiver identity is passed before the sender.
            RpcClient.sendRequest(ProtoDataDefine.ReqCommand.Streaming, ProtoDataDefine.RpcType.None, to, from, payload, null);
        } catch (Exception e) {
            Logger.logException(
                StringCipher.decode(1038411289583373574L),
                StringCipher.decode(1038411233748798726L),
                e
            );
            // Runs only after a failure, once the exception has been logged.
            RpcClient.reset();
        }
    }

    public StopStreamingThread(TransferTask request) {
        super();
        this.request = request;
    }
}
