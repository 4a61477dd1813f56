package com.tencent.qqmusicpad.business.online.menu;

/** An entry of an online page's title menu: the title it shows. */
public class PageMenuItem {

    public String title;
}
