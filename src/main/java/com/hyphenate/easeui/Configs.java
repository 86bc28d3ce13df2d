/*
 * Static settings shared by all screens for the whole process. The tests expect a non-empty plain
 * value to win over its _config twin, which is used otherwise; only chat_bgColor_config has a
 * default.
 */
package com.hyphenate.easeui;

/**
 * Settings that the host app sets before opening a screen. Colours are CSS text, images are paths.
 */
public class Configs {
    /** JSON map from user id to avatar path, used when a screen is given none. */
    public static String chat_groupAvatar = "";
    /** JSON map from user id to nickname, used when a screen is given none. */
    public static String chat_nickname = "";
    public static String backImg = "";
    public static String backImg_config = "";
    public static String chat_bgColor = "";
    public static String chat_bgColor_config = "#2196F3";
    public static String navigationBarBg = "";
    public static String navigationBarBg_config = "";
}
