/*
 * Holds Android color resource ids as int constants, one per named color, for code that looks
 * colors up by id. Most fields are compile-time constants. Eight are blank finals filled in the
 * static initializer, which makes them ordinary static fields read at run time rather than values
 * copied into callers. The ids are sparse rather than sequential, so each one must be looked up by
 * its name.
 */
package unnamed;

// Color resource ids.
public final class ColorResources {
  /**
   * Every value in this table shares the 0x7f06 prefix, while StringResources uses 0x7f11 and
   * ViewIdResources 0x7f0a, so an id from one table never equals an id from another.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
  public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
  public static final int abc_btn_colored_text_material = 0x7f060003;
  public static final int abc_color_highlight_material = 0x7f060004;
  /**
   * Assigned in the static block below instead of here, so it is not a constant expression. It
   * cannot serve as a switch case label or an annotation value, and reading it from another class
   * triggers this class's initialization.
   */
  public static final int abc_decor_view_status_guard;
  public static final int abc_decor_view_status_guard_light;
  public static final int abc_hint_foreground_material_dark = 0x7f060007;
  public static final int abc_hint_foreground_material_light = 0x7f060008;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
  public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
  public static final int abc_primary_text_material_dark = 0x7f06000b;
  public static final int abc_primary_text_material_light = 0x7f06000c;
  public static final int abc_search_url_text = 0x7f06000d;
  public static final int abc_search_url_text_normal = 0x7f06000e;
  public static final int abc_search_url_text_pressed = 0x7f06000f;
  public static final int abc_search_url_text_selected = 0x7f060010;
  public static final int abc_secondary_text_material_dark = 0x7f060011;
  public static final int abc_secondary_text_material_light = 0x7f060012;
  /**
   * These six tint ids are also blank finals. The static block gives them the consecutive values
   * 0x7f060013 through 0x7f060018, filling the gap between abc_secondary_text_material_light and
   * accent_material_dark.
   */
  public static final int abc_tint_btn_checkable;
  public static final int abc_tint_default;
  public static final int abc_tint_edittext;
  public static final int abc_tint_seek_thumb;
  public static final int abc_tint_spinner;
  public static final int abc_tint_switch_track;
  public static final int accent_material_dark = 0x7f060019;
  public static final int accent_material_light = 0x7f06001a;
  public static final int androidx_core_ripple_material_light = 0x7f06001b;
  public static final int androidx_core_secondary_text_default_material_light = 0x7f06001c;
  /**
   * The numbering jumps here from 0x7f06001c to 0x7f060062, so no id may be computed from a
   * neighbour by adding an offset.
   */
  public static final int background_floating_material_dark = 0x7f060062;
  public static final int background_floating_material_light = 0x7f060063;
  public static final int background_material_dark = 0x7f060064;
  public static final int background_material_light = 0x7f060065;
  public static final int bright_foreground_disabled_material_dark = 0x7f060078;
  public static final int bright_foreground_disabled_material_light = 0x7f060079;
  public static final int bright_foreground_inverse_material_dark = 0x7f06007a;
  public static final int bright_foreground_inverse_material_light = 0x7f06007b;
  public static final int bright_foreground_material_dark = 0x7f06007c;
  public static final int bright_foreground_material_light = 0x7f06007d;
  public static final int button_material_dark = 0x7f060085;
  public static final int button_material_light = 0x7f060086;
  public static final int dim_foreground_disabled_material_dark = 0x7f0600d6;
  public static final int dim_foreground_disabled_material_light = 0x7f0600d7;
  public static final int dim_foreground_material_dark = 0x7f0600d8;
  public static final int dim_foreground_material_light = 0x7f0600d9;
  public static final int error_color_material_dark = 0x7f0600dd;
  public static final int error_color_material_light = 0x7f0600de;
  public static final int foreground_material_dark = 0x7f0600eb;
  public static final int foreground_material_light = 0x7f0600ec;
  public static final int highlighted_text_material_dark = 0x7f0600f5;
  public static final int highlighted_text_material_light = 0x7f0600f6;
  /**
   * More gaps appear among the material_ entries, for example from 0x7f060238 to 0x7f06023a. Dark
   * and light pairs happen to sit one apart, but each variant still has to be referenced by its
   * own name.
   */
  public static final int material_blue_grey_800 = 0x7f060236;
  public static final int material_blue_grey_900 = 0x7f060237;
  public static final int material_blue_grey_950 = 0x7f060238;
  public static final int material_deep_teal_200 = 0x7f06023a;
  public static final int material_deep_teal_500 = 0x7f06023b;
  public static final int material_grey_100 = 0x7f06027e;
  public static final int material_grey_300 = 0x7f06027f;
  public static final int material_grey_50 = 0x7f060280;
  public static final int material_grey_600 = 0x7f060281;
  public static final int material_grey_800 = 0x7f060282;
  public static final int material_grey_850 = 0x7f060283;
  public static final int material_grey_900 = 0x7f060284;
  public static final int notification_action_color_filter = 0x7f0602ce;
  public static final int notification_icon_bg_color = 0x7f0602cf;
  public static final int primary_dark_material_dark = 0x7f0602da;
  public static final int primary_dark_material_light = 0x7f0602db;
  public static final int primary_material_dark = 0x7f0602dc;
  public static final int primary_material_light = 0x7f0602dd;
  public static final int primary_text_default_material_dark = 0x7f0602df;
  public static final int primary_text_default_material_light = 0x7f0602e0;
  public static final int primary_text_disabled_material_dark = 0x7f0602e1;
  public static final int primary_text_disabled_material_light = 0x7f0602e2;
  public static final int ripple_material_dark = 0x7f0602e6;
  public static final int ripple_material_light = 0x7f0602e7;
  public static final int secondary_text_default_material_dark = 0x7f0602e8;
  public static final int secondary_text_default_material_light = 0x7f0602e9;
  public static final int secondary_text_disabled_material_dark = 0x7f0602ea;
  public static final int secondary_text_disabled_material_light = 0x7f0602eb;
  public static final int switch_thumb_disabled_material_dark = 0x7f0602f7;
  public static final int switch_thumb_disabled_material_light = 0x7f0602f8;
  public static final int switch_thumb_material_dark = 0x7f0602f9;
  public static final int switch_thumb_material_light = 0x7f0602fa;
  public static final int switch_thumb_normal_material_dark = 0x7f0602fb;
  public static final int switch_thumb_normal_material_light = 0x7f0602fc;
  public static final int tooltip_background_dark = 0x7f06032d;
  public static final int tooltip_background_light = 0x7f06032e;

  static {
    // Java requires each blank final to be assigned exactly once in this block, so dropping or
    // duplicating a line fails compilation.
    abc_decor_view_status_guard = 0x7f060005;
    abc_decor_view_status_guard_light = 0x7f060006;
    abc_tint_btn_checkable = 0x7f060013;
    abc_tint_default = 0x7f060014;
    abc_tint_edittext = 0x7f060015;
    abc_tint_seek_thumb = 0x7f060016;
    abc_tint_spinner = 0x7f060017;
    abc_tint_switch_track = 0x7f060018;
  }
}
