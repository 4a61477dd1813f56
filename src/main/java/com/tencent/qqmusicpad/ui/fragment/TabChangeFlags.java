package com.tencent.qqmusicpad.ui.fragment;

/** Whether the search result tabs were switched by the user since they were last restored. */
public class TabChangeFlags {

    public static boolean tabChanged = false;
}
