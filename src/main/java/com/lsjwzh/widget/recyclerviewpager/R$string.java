/*
 * Holds int identifiers for string resources as compile-time constants, so code can refer to each
 * string by field name instead of by number.
 */
package com.lsjwzh.widget.recyclerviewpager;

/**
 * The class is final and its constructor is private, so it cannot be subclassed and its constants
 * are read only through the class name.
 */
public final class R$string {
    /**
     * Each constant is a static final literal, so the compiler may copy its value into the classes
     * that use it. Changing a value here does not update classes already compiled against the old
     * one.
     */
    public static final int abc_action_bar_home_description = 0x7f12004b;
    public static final int abc_action_bar_up_description = 0x7f12004c;
    public static final int abc_action_menu_overflow_description = 0x7f12004d;
    public static final int abc_action_mode_done = 0x7f12004e;
    public static final int abc_activity_chooser_view_see_all = 0x7f12004f;
    public static final int abc_activitychooserview_choose_application = 0x7f120050;
    public static final int abc_capital_off = 0x7f120051;
    public static final int abc_capital_on = 0x7f120052;
    public static final int abc_menu_alt_shortcut_label = 0x7f120053;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120054;
    public static final int abc_menu_delete_shortcut_label = 0x7f120055;
    public static final int abc_menu_enter_shortcut_label = 0x7f120056;
    public static final int abc_menu_function_shortcut_label = 0x7f120057;
    public static final int abc_menu_meta_shortcut_label = 0x7f120058;
    public static final int abc_menu_shift_shortcut_label = 0x7f120059;
    public static final int abc_menu_space_shortcut_label = 0x7f12005a;
    public static final int abc_menu_sym_shortcut_label = 0x7f12005b;
    public static final int abc_prepend_shortcut_label = 0x7f12005c;
    public static final int abc_search_hint = 0x7f12005d;
    public static final int abc_searchview_description_clear = 0x7f12005e;
    public static final int abc_searchview_description_query = 0x7f12005f;
    public static final int abc_searchview_description_search = 0x7f120060;
    public static final int abc_searchview_description_submit = 0x7f120061;
    public static final int abc_searchview_description_voice = 0x7f120062;
    public static final int abc_shareactionprovider_share_with = 0x7f120063;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120064;
    public static final int abc_toolbar_collapse_description = 0x7f120065;
    /**
     * The values rise in declaration order but are not contiguous, as the jump from the previous
     * entry shows.
     */
    public static final int search_menu_title = 0x7f120716;
    public static final int status_bar_notification_info_overflow = 0x7f120788;

    /**
     * No instance is ever needed, since every member is static.
     */
    private R$string() {}
}
