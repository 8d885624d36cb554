/*
 * Groups four int-backed enums whose codes go into the signalling report, plus lookups that turn a
 * code back into a name for logs. Each lookup scans values() in order and falls back to
 * "Unknown(n)", so an unmatched code never throws.
 */
package com.teltario.linktomyasus.zenanywhere.utils.Enum;

/**
 * Codes of the P2P (UDT) cloud transfer: the role of this side, why a connection succeeded or
 * failed and the result of the UDP hole punch. The numbers go to the cloud in the signalling
 * report, so they stay fixed.
 */
public final class SenderEnum {

    public enum Sender {
        None(0),
        Sender(1),
        Receiver(2);

        public final int type;

        Sender(int type) {
            this.type = type;
        }

        /**
         * Returns the explicit code, not ordinal(), so reordering the constants does not change
         * what is sent.
         */
        public int getNumericType() {
            return type;
        }
    }

    /**
     * Set by CloudTransferSignalingSender: Local when the peer's local endpoint is used,
     * PunchAndConnect for a sender, PunchAndAccept for a receiver.
     */
    public enum Success {
        None(0),
        Local(1),
        PunchAndConnect(2),
        PunchAndAccept(3);

        public final int type;

        Success(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    /**
     * NotifyStop also replaces any other reason once the task has been stopped.
     */
    public enum Fail {
        None(0),
        NotifyStop(1),
        NoStunInfo(2),
        PunchFailed(3),
        UdtConnectFailed(4),
        Timeout(5),
        Exception(6);

        public final int type;

        Fail(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    public enum PunchResult {
        None(0),
        Success(1),
        Failed(2);

        public final int type;

        PunchResult(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

    private SenderEnum() {
    }

    /**
     * For example, getName(2) returns "Receiver" and getName(7) returns "Unknown(7)".
     */
    public static String getName(int sender) {
        for (Sender value : Sender.values()) {
            if (value.type == sender) {
                return value.name();
            }
        }
        return "Unknown(" + sender + ")";
    }

    public static String successReasonName(int reason) {
        for (Success value : Success.values()) {
            if (value.type == reason) {
                return value.name();
            }
        }
        return "Unknown(" + reason + ")";
    }

    /**
     * For example, failReasonName(6) returns "Exception" and failReasonName(-1) returns
     * "Unknown(-1)".
     */
    public static String failReasonName(int reason) {
        for (Fail value : Fail.values()) {
            if (value.type == reason) {
                return value.name();
            }
        }
        return "Unknown(" + reason + ")";
    }
}
