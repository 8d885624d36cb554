/*
 * Integer resource IDs held as compile-time constants and inlined into every class that reads
 * them, so a changed value needs those classes rebuilt.
 */
package unnamed;

/**
 * Resource identifiers for integer resources.
 */
public final class PlayerResIds {
    public static final int cancel_button_image_alpha = 0x7f0b0005;
    public static final int exo_media_button_opacity_percentage_disabled = 0x7f0b0009;
    public static final int exo_media_button_opacity_percentage_enabled = 0x7f0b000a;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0088;
}
