/*
 * Holds named int constants, grouped by prefix: compat buttons and notification icons, fast
 * scrolling, item touch helper dragging and swiping, and notification layout. Each is a static
 * final int with a constant initializer, so the Java compiler inlines its value into every class
 * that reads it. After a value changes, those classes must be recompiled or they keep the old one.
 */
package unnamed;

public final class DimenIds {

    /**
     * Within each group the values increase by one in declaration order, with gaps between groups.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07006e;
    public static final int compat_button_inset_vertical_material = 0x7f07006f;
    public static final int compat_button_padding_horizontal_material = 0x7f070070;
    public static final int compat_button_padding_vertical_material = 0x7f070071;
    public static final int compat_control_corner_material = 0x7f070072;
    public static final int compat_notification_large_icon_max_height = 0x7f070073;
    public static final int compat_notification_large_icon_max_width = 0x7f070074;

    public static final int fastscroll_default_thickness = 0x7f0700c8;

    public static final int fastscroll_margin = 0x7f0700c9;

    public static final int fastscroll_minimum_range = 0x7f0700ca;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700d4;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700d5;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700d6;


    /**
     * The notification values run without a gap from 0x7f07025c to 0x7f07026a, fifteen entries in
     * declaration order.
     */
    public static final int notification_action_icon_size = 0x7f07025c;
    public static final int notification_action_text_size = 0x7f07025d;
    public static final int notification_big_circle_margin = 0x7f07025e;
    public static final int notification_content_margin_start = 0x7f07025f;
    public static final int notification_large_icon_height = 0x7f070260;
    public static final int notification_large_icon_width = 0x7f070261;
    public static final int notification_main_column_padding_top = 0x7f070262;
    public static final int notification_media_narrow_margin = 0x7f070263;
    public static final int notification_right_icon_size = 0x7f070264;
    public static final int notification_right_side_padding_top = 0x7f070265;
    public static final int notification_small_icon_background_padding = 0x7f070266;
    public static final int notification_small_icon_size_as_large = 0x7f070267;
    public static final int notification_subtext_size = 0x7f070268;
    public static final int notification_top_pad = 0x7f070269;
    public static final int notification_top_pad_large_text = 0x7f07026a;
}
