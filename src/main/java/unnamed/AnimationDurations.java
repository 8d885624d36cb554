/*
 * Holds named int constants that other code reads by field name, with no methods or behavior of
 * its own. Several names speak of lines, counts, shape families or view visibility rather than
 * timing, so the class name does not describe every entry. Most fields are compile-time constants
 * that callers' compiled code inlines; the three assigned in the static block are not, so callers
 * read those from this class at run time.
 */
package unnamed;

public final class AnimationDurations
{
	/**
	 * Values rise with declaration order, mostly in steps of one but with gaps; for example,
	 * 2131427336 is followed by 2131427340, and 2131427446 by 2131427450. Each value is distinct,
	 * and giving two fields the same value would make their names interchangeable to any lookup.
	 */
	public static final int abc_config_activityDefaultDur = 2131427328;
	public static final int abc_config_activityShortDur = 2131427329;
	/**
	 * Blank final: its value comes only from the static block below, so it cannot serve as a
	 * switch case label or be inlined elsewhere.
	 */
	public static final int app_bar_elevation_anim_duration;
	public static final int bottom_sheet_slide_duration = 2131427332;
	public static final int cancel_button_image_alpha = 2131427333;
	public static final int config_tooltipAnimTime = 2131427334;
	public static final int design_snackbar_text_max_lines = 2131427335;
	public static final int design_tab_indicator_anim_duration_ms = 2131427336;
	public static final int hide_password_duration = 2131427340;
	public static final int m3_btn_anim_delay_ms = 2131427425;
	public static final int m3_btn_anim_duration_ms = 2131427426;
	public static final int m3_card_anim_delay_ms = 2131427427;
	public static final int m3_card_anim_duration_ms = 2131427428;
	public static final int m3_chip_anim_duration = 2131427429;
	public static final int m3_sys_motion_duration_long1 = 2131427430;
	public static final int m3_sys_motion_duration_long2 = 2131427431;
	public static final int m3_sys_motion_duration_medium1 = 2131427432;
	public static final int m3_sys_motion_duration_medium2 = 2131427433;
	public static final int m3_sys_motion_duration_short1 = 2131427434;
	public static final int m3_sys_motion_duration_short2 = 2131427435;
	public static final int m3_sys_motion_path = 2131427436;
	public static final int m3_sys_shape_large_corner_family = 2131427437;
	public static final int m3_sys_shape_medium_corner_family = 2131427438;
	public static final int m3_sys_shape_small_corner_family = 2131427439;
	public static final int material_motion_duration_long_1;
	public static final int material_motion_duration_long_2 = 2131427441;
	public static final int material_motion_duration_medium_1 = 2131427442;
	public static final int material_motion_duration_medium_2 = 2131427443;
	public static final int material_motion_duration_short_1 = 2131427444;
	public static final int material_motion_duration_short_2 = 2131427445;
	public static final int material_motion_path = 2131427446;
	public static final int mtrl_badge_max_character_count = 2131427450;
	public static final int mtrl_btn_anim_delay_ms = 2131427451;
	public static final int mtrl_btn_anim_duration_ms = 2131427452;
	public static final int mtrl_calendar_header_orientation = 2131427453;
	public static final int mtrl_calendar_selection_text_lines = 2131427454;
	public static final int mtrl_calendar_year_selector_span;
	public static final int mtrl_card_anim_delay_ms = 2131427456;
	public static final int mtrl_card_anim_duration_ms = 2131427457;
	public static final int mtrl_chip_anim_duration = 2131427458;
	public static final int mtrl_tab_indicator_anim_duration_ms = 2131427459;
	public static final int mtrl_view_gone = 2131427460;
	public static final int mtrl_view_invisible = 2131427461;
	public static final int mtrl_view_visible = 2131427462;
	public static final int show_password_duration = 2131427463;
	public static final int status_bar_notification_info_maxnum = 2131427464;

	/**
	 * Runs once at class initialization and must assign each blank final field exactly once, or
	 * the class will not compile.
	 */
	static
	{
		app_bar_elevation_anim_duration = 2131427331;
		material_motion_duration_long_1 = 2131427440;
		mtrl_calendar_year_selector_span = 2131427455;
	}
}
