package unnamed;

/**
 * Process-wide state of the account, sign-up and remote features, shared between the screens that
 * set it and the ones that read it.
 */
public final class AppConfig {
    public static AppConfig instance;

    /** Region choice is offered on the service settings screen. */
    public static final boolean CAN_CHOSE_REGION = true;

    // sign-in state
    public static boolean isLoggedIn = false;
    public static boolean accountLinked = false;
    public static String loginSource;
    public static String deviceIdType;
    public static boolean noticeShown = false;

    // remote features
    public static boolean remoteEnabled = false;
    public static boolean syncEnabled = false;

    // sign-up: birth date and country
    public static String birthdate;
    public static String[] countryCodes;
    public static String[] countryNames;
    public static int selectedCountryIndex = -1;

    // sign-up: policies and marketing consent
    public static boolean privacyPolicyAccepted = false;
    public static boolean cloudPrivacyAccepted = false;
    public static boolean cloudEdmsAccepted = false;
    public static boolean edmsAccepted = false;

    /** The code of the country picked from the server's list, or "" before one is picked. */
    public static String selectedCountry() {
        return selectedCountryIndex < 0 || countryCodes == null ? "" : countryCodes[selectedCountryIndex];
    }
}
