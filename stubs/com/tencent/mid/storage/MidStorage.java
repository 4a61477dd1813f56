// Stand-in for the MID SDK (com.tencent.mid): the MID kept on the device, in SharedPreferences.
package com.tencent.mid.storage;

import android.content.Context;

import com.tencent.mid.api.MidEntity;

public class MidStorage {
    private static MidStorage instance;
    private final Context context;

    private MidStorage(Context context) {
        this.context = context;
    }

    public static synchronized MidStorage getInstance(Context context) {
        if (instance == null) {
            instance = new MidStorage(context);
        }
        return instance;
    }

    public MidEntity getMidEntity() {
        String mid = context.getSharedPreferences("mid_storage", Context.MODE_PRIVATE).getString("mid", null);
        return mid != null ? new MidEntity(mid) : null;
    }
}
