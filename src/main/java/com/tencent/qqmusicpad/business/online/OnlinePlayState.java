package com.tencent.qqmusicpad.business.online;

/**
 * The online pages' action that waits for the user to log in (3 adds the page's song list to the
 * user's folders, -1 none): set before the login page opens, carried out once the login is back.
 */
public class OnlinePlayState {
    public static int pendingState = -1;
    /** The action to carry out now that the login is back (-1 none). */
    public static int state = -1;
}
