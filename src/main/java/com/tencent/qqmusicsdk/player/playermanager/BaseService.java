package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;

/**
 * Base set-up of the player services when the player process starts.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class BaseService {

    public static void init(Context context) {
    }
}
