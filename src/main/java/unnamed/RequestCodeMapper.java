package unnamed;

/** Maps the request code of a QQ SDK screen to the action its listener is kept under. */
public final class RequestCodeMapper {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "action_login";

    public static String getAction(int requestCode) {
        if (requestCode == REQUEST_LOGIN) {
            return ACTION_LOGIN;
        }
        return null;
    }
}
