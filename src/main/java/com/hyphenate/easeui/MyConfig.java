/*
 * Eagerly created singleton holding the back image's size in dp, 24 by 24, which the test expects
 * as dipToPix(24) pixels wide.
 */
package com.hyphenate.easeui;

/**
 * Sizes the host app sets for the screens, in dp.
 */
public class MyConfig {
    private static final MyConfig instance = new MyConfig();
    private int backWide = 24;
    private int backHigh = 24;

    public static MyConfig getInstance() {
        return instance;
    }

    public int getBackWide() {
        return backWide;
    }

    public int getBackHigh() {
        return backHigh;
    }
}
