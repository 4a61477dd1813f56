// Stand-in for the carrier's free-data ("free flow") plan service, which no registry serves: no
// user is known to have the plan, so streaming over mobile data is never counted as free.
package com.tencent.qqmusicpad.business.unicom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class UnicomManager {
    public static boolean isFreeFlowUser() {
        return false;
    }

    public static boolean isOrdered() {
        return false;
    }

    /** The plan's icon is shown only to its users. */
    public static void updateIcon(ImageView icon) {
        if (icon != null) {
            icon.setVisibility(isFreeFlowUser() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isUnicomUser() {
        return isFreeFlowUser();
    }

    public String getProductName() {
        return null;
    }

    public String getFreeSize() {
        return null;
    }

    /** The carrier's order and status pages stand with its service: none opens. */
    public void openOrderPage(Context context, String from) {
    }

    public void openStatusPage(Context context, String from) {
    }
}
