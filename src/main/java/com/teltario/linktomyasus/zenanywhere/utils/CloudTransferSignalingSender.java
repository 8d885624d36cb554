/*
 * Runs once on a worker thread to open the UDT socket of one transfer task and reports the result
 * through the callback: onSignalingResponse with the connected socket on success, or
 * onSignalingRequest through fail with socketId -1 and a SenderEnum.Fail code. It binds a socket
 * on this side's local endpoint. It then chooses a local connect, a public connect or
 * listen/accept by comparing the two public addresses and checking isSender. The volatile running
 * flag is the stop signal: when another thread clears it, the next check turns into a NotifyStop
 * failure.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import android.text.TextUtils;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;

import unnamed.Logger;
import unnamed.P2pInfo;
import unnamed.SignalingInfo;

/**
 * Opens the UDT link of a cloud transfer from the two sides' P2P info (exchanged over the web
 * socket): first straight to the peer's local endpoint when both sit behind the same public
 * address, otherwise through the public endpoints, where the sender connects and the receiver
 * accepts. Reports the socket or the failure reason through the callback.
 */
public final class CloudTransferSignalingSender implements Runnable {

    /**
     * onSignalingResponse carries a success; onSignalingRequest is called only from fail and
     * carries a failure.
     */
    public interface P2pChannelCallback {
        void onSignalingResponse(SignalingInfo info);

        void onSignalingRequest(SignalingInfo info);
    }

    public String logTag = "CloudTransferSignalingSender";
    public final String taskId;
    public final P2pInfo myInfo;
    public final P2pInfo targetInfo;
    public final P2pChannelCallback callback;
    public UdtManager udtManager;
    /**
     * It is volatile because it is read on this worker thread and cleared from the thread that
     * stops the task.
     */
    public volatile boolean running = false;
    /**
     * -1 means this runner owns no socket. After an accept it holds the accepted socket, not the
     * listening one.
     */
    public int socketId = -1;

    public CloudTransferSignalingSender(String taskId, P2pInfo myInfo, P2pInfo targetInfo, P2pChannelCallback callback) {
        this.taskId = taskId;
        this.myInfo = myInfo;
        this.targetInfo = targetInfo;
        this.callback = callback;
        // For task id 42 the tag becomes "CloudTransferSignalingSender, 42".
        this.logTag = logTag + ", " + taskId;
        this.udtManager = UdtManager.instance;
    }

    @Override
    public final void run() {
        running = true;
        SignalingInfo info = new SignalingInfo();
        long start = System.currentTimeMillis();
        try {
            // Checked before any UDT call, so a missing side fails without creating a socket.
            if (myInfo == null || targetInfo == null) {
                fail(info, SenderEnum.Fail.NoStunInfo.getNumericType());
                return;
            }
            udtManager.startup();
            // The socket is bound to this side's local address and port; a negative id means the
            // bind failed.
            socketId = udtManager.socket(myInfo.localAddress, String.valueOf(myInfo.localPort));
            if (socketId < 0) {
                fail(info, SenderEnum.Fail.UdtConnectFailed.getNumericType());
                return;
            }
            info.socketId = socketId;
            // Counts as the same NAT only when this side's public address is non-empty and equal
            // to the peer's; an empty address never matches.
            boolean sameNat = !TextUtils.isEmpty(myInfo.publicAddress) && myInfo.publicAddress.equals(targetInfo.publicAddress);
            // The quick local attempt is made only by the sender behind the same NAT. If that
            // connect fails, control falls through to the branches below instead of failing at
            // once.
            if (sameNat && running && myInfo.isSender
                    && udtManager.connect(socketId, targetInfo.localAddress, targetInfo.localPort) >= 0) {
                info.successReason = SenderEnum.Success.Local.getNumericType();
                info.udtStatus = UdtManager.UdtCommunicateStatus.UDT_CONNECT_SUCCESS.getNumericType();
            } else if (!running) {
                fail(info, SenderEnum.Fail.NotifyStop.getNumericType());
                return;
            } else if (myInfo.isSender) {
                // Behind the same NAT the local endpoint is used again, otherwise the peer's
                // public endpoint.
                String host = sameNat ? targetInfo.localAddress : targetInfo.publicAddress;
                int port = sameNat ? targetInfo.localPort : targetInfo.publicPort;
                // The punch time runs from the start of run to the start of the connect, so it
                // includes the bind and any local attempt.
                info.udpPunchTime = System.currentTimeMillis() - start;
                if (udtManager.connect(socketId, host, port) < 0) {
                    info.udtStatus = UdtManager.UdtCommunicateStatus.UDT_CONNECT_FAIL.getNumericType();
                    fail(info, SenderEnum.Fail.PunchFailed.getNumericType());
                    return;
                }
                info.successReason = sameNat ? SenderEnum.Success.Local.getNumericType()
                        : SenderEnum.Success.PunchAndConnect.getNumericType();
                info.udtStatus = UdtManager.UdtCommunicateStatus.UDT_CONNECT_SUCCESS.getNumericType();
            } else {
                info.udpPunchTime = System.currentTimeMillis() - start;
                // A backlog of 1 is enough because only the single peer is expected.
                udtManager.listen(socketId, 1);
                int accepted = udtManager.accept(socketId);
                if (accepted < 0) {
                    info.udtStatus = UdtManager.UdtCommunicateStatus.UDT_ACCEPT_FAIL.getNumericType();
                    fail(info, SenderEnum.Fail.PunchFailed.getNumericType());
                    return;
                }
                // the listening socket is replaced by the accepted one
                udtManager.close(socketId);
                // From here on fail and the caller work with the accepted socket.
                socketId = accepted;
                info.socketId = accepted;
                info.successReason = sameNat ? SenderEnum.Success.Local.getNumericType()
                        : SenderEnum.Success.PunchAndAccept.getNumericType();
                info.udtStatus = UdtManager.UdtCommunicateStatus.UDT_ACCEPT_SUCCESS.getNumericType();
            }
            // The connect time covers everything from the start of run, including the bind.
            info.udtConnectTime = System.currentTimeMillis() - start;
            // A stop that arrives during connect or accept is still reported as a failure.
            if (!running) {
                fail(info, SenderEnum.Fail.NotifyStop.getNumericType());
                return;
            }
            Logger.info(logTag, "P2p connected, socketId = " + socketId + ", successReason = "
                    + SenderEnum.successReasonName(info.successReason));
            // running is cleared before the callback, so a later stop request sees the task as
            // finished.
            running = false;
            callback.onSignalingResponse(info);
        } catch (Throwable e) {
            // Catching Throwable also turns Errors into an Exception failure report instead of
            // ending the thread silently.
            Logger.error(logTag, "signaling failed:", e);
            info.udtStatus = UdtManager.UdtCommunicateStatus.EXCEPTION_FAIL.getNumericType();
            fail(info, SenderEnum.Fail.Exception.getNumericType());
        }
    }

    /**
     * If running was already false when fail is entered, the reason is replaced by NotifyStop. For
     * example, fail(info, PunchFailed) after a stop reports 1, not 3.
     */
    private void fail(SignalingInfo info, int failReason) {
        Logger.warn(logTag, "P2p connect failed: " + SenderEnum.failReasonName(failReason));
        boolean stopped = !running;
        info.failReason = stopped ? SenderEnum.Fail.NotifyStop.getNumericType() : failReason;
        running = false;
        // a stop from P2pTransferChannel.cancelSender has already closed and released the socket
        if (!stopped && socketId >= 0) {
            udtManager.close(socketId);
            udtManager.release(socketId);
            socketId = -1;
        }
        // The report never carries a socket on failure, even when the socket was left open for the
        // stopper to handle.
        info.socketId = -1;
        callback.onSignalingRequest(info);
    }
}
