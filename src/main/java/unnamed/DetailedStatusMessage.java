package unnamed;

/**
 * Adds a final code, timestamp and message to StatusMessage, or a sub code, timestamp, reason
 * and detail to the status code and message.
 */
public final class DetailedStatusMessage extends StatusMessage {
    public final int code;
    public final long timestamp;
    public final String message;
    public final int subCode;
    public final String reason;
    public final String detail;

    public DetailedStatusMessage(int statusType, String source, int code, long timestamp, String message) {
        super(statusType, source);
        this.code = code;
        this.timestamp = timestamp;
        this.message = message;
        this.subCode = 0;
        this.reason = null;
        this.detail = null;
    }

    public DetailedStatusMessage(int code, String message, int subCode, long timestamp, String reason, String detail) {
        super(code, message);
        this.code = 0;
        this.message = null;
        this.subCode = subCode;
        this.timestamp = timestamp;
        this.reason = reason;
        this.detail = detail;
    }
}
