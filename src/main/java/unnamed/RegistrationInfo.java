package unnamed;

/**
 * What the registration form has collected so far: the policy answers, the birth date and the
 * chosen country (index into the country list the server sent).
 */
public final class RegistrationInfo {
    public static boolean privacyPolicyChecked;
    public static boolean cloudPrivacyPolicyChecked;
    public static boolean edmsChecked;
    public static boolean cloudEdmsChecked;

    public static String birthDate;
    public static int countryIndex = -1;
    public static String[] countryNames;
    public static String[] countryValues;
}
