/*
 * Holds one constant, FLAG_NONE, assigned 0 in a static initializer.
 */
package unnamed;

public final class CurveDefaults extends CurveDefaultsBase {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
