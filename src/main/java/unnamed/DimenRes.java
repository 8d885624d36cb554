/*
 * Holds integer dimension resource ids, one constant per dimension name, for looking up sizes
 * through the Android resource system.
 */
package unnamed;

public final class DimenRes {
    /**
     * These two get their values in the static block rather than in their declarations. That makes
     * them not compile-time constants, so callers read them at run time instead of having the
     * numbers inlined.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165294;
    public static final int compat_button_inset_vertical_material = 2131165295;
    public static final int compat_button_padding_horizontal_material = 2131165296;
    public static final int compat_button_padding_vertical_material = 2131165297;
    public static final int compat_control_corner_material = 2131165298;
    public static final int compat_notification_large_icon_max_height = 2131165299;
    public static final int compat_notification_large_icon_max_width = 2131165300;
    public static final int notification_action_icon_size = 2131165788;
    public static final int notification_action_text_size = 2131165789;
    public static final int notification_big_circle_margin = 2131165790;
    public static final int notification_content_margin_start = 2131165791;
    public static final int notification_large_icon_height = 2131165792;
    public static final int notification_large_icon_width = 2131165793;
    public static final int notification_main_column_padding_top = 2131165794;
    public static final int notification_media_narrow_margin = 2131165795;
    public static final int notification_right_icon_size = 2131165796;
    public static final int notification_right_side_padding_top = 2131165797;
    public static final int notification_small_icon_background_padding = 2131165798;
    public static final int notification_small_icon_size_as_large = 2131165799;
    public static final int notification_subtext_size = 2131165800;
    public static final int notification_top_pad = 2131165801;
    public static final int notification_top_pad_large_text = 2131165802;

    static {
        // The static block must assign each of these blank finals exactly once, or the class won't
        // compile.
        browser_actions_context_menu_max_width = 2131165272;
        browser_actions_context_menu_min_padding = 2131165273;
    }
}
