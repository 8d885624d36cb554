/*
 * Holds one settings object, fixed to ApiSettings.DEFAULT in every instance.
 */
package unnamed;

public final class GoogleApiHolder {
    public final ApiSettings settings = ApiSettings.DEFAULT;
}
