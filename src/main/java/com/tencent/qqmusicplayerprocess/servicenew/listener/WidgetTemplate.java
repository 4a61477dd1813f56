/*
 * Contract for an app-widget renderer: it builds default views, wires button actions into
 * RemoteViews, and refreshes the widgets named by an id array with album art or lyrics, or clears
 * them on exit.
 */
package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RemoteViews;

public interface WidgetTemplate {
    void defaultAppWidget(Context context, int[] iArr);

    void linkButtons(Context context, RemoteViews remoteViews, boolean z);

    void performExit(Service service, int[] iArr);

    void performUpdate(Service service, int[] iArr);

    void updateAlbum(Service service, int[] iArr, BitmapDrawable bitmapDrawable);

    void updateLyric(Service service, int[] iArr);
}
