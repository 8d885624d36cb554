/*
 * Holds style resource ids. CardView is assigned in the static block, so unlike the others it is
 * not a compile-time constant.
 */
package unnamed;

public final class StyleRes {
    public static final int Base_CardView = 2131886101;
    public static final int CardView;
    public static final int CardView_Dark = 2131886363;
    public static final int CardView_Light = 2131886364;

    static {
        CardView = 2131886362;
    }
}
