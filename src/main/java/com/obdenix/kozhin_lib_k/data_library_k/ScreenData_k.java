package com.obdenix.kozhin_lib_k.data_library_k;

/**
 * The state of a tab screen that outlives its pages: the selected tab and the scroll of each page.
 */
public abstract class ScreenData_k {
    public int selectedTab;
    public double[] scroll_data;
    //height of the tab bar drawn above the pages.
    public final transient int tabs_y = 30;

    public abstract void saveConfigs();
}
