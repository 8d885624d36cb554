/*
 * Extends StatusMessage with a code, a timestamp and a text message. All three are set once in the
 * constructor, after the status type and source are passed to the base class.
 */
package unnamed;

public final class DetailedStatusMessage extends StatusMessage {
    public final int code;
    public final long timestamp;
    public final String message;

    public DetailedStatusMessage(int statusType, String source, int code, long timestamp, String message) {
        super(statusType, source);
        this.code = code;
        this.timestamp = timestamp;
        this.message = message;
    }
}
