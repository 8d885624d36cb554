/*
 * Extends StatusMessage, which receives the code and message, with four final fields: a sub-code,
 * a long timestamp, a reason and a detail string.
 */
package unnamed;

public final class DetailedStatusMessage extends StatusMessage {
    public final int subCode;
    public final long timestamp;
    public final String reason;
    public final String detail;

    public DetailedStatusMessage(int code, String message, int subCode, long timestamp, String reason, String detail) {
        super(code, message);
        this.subCode = subCode;
        this.timestamp = timestamp;
        this.reason = reason;
        this.detail = detail;
    }
}
