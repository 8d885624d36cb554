package unnamed;

/**
 * One phone notification as sent to the PC. type: 1 posted, 2 removed, 3 resent; target: how the
 * PC may reply to it (0 none, 1 plain, 2 and 3 special reply apps).
 */
public final class NotificationData {
    public String postTime = "";
    public String deviceModel = "";
    public String deviceName = "";
    public int type = 0;
    public int target = 0;
    public String appLabel = "";
    public String packageName = "";
    public String notificationId = "";
    public String key = "";
    public long timestamp = 0L;
    public String title = "";
    public String text = "";
}
