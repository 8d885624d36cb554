package unnamed;

/** One BI event kept for a later upload when it could not be sent. */
public final class BiEventRecord {
    public int eventSubject;
    public String eventCategory;
    public int eventAction;
    public int eventPage;
    public int eventCount;
    /** When the event happened, epoch milliseconds (UTC). */
    public long timestamp;
    public String readerVersion;
    public String installDate;
    public String osVersion;
    public String language;
    public String protocolVersion;
    public String appName;
}
