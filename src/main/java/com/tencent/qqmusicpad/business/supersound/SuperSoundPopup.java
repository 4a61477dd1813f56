package com.tencent.qqmusicpad.business.supersound;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;

/**
 * The settings page's super-sound list: the effects of SuperSoundSettingAdapter in a window at the
 * screen's right, as the pad's MV list pops up; picking one sets it and closes the window.
 */
public class SuperSoundPopup {
    private final PopupWindow popupWindow;

    public SuperSoundPopup(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SuperSoundSettingAdapter adapter = new SuperSoundSettingAdapter();
        adapter.setItemClickObserver(new SuperSoundSettingAdapter.OnItemClickObserver() {
            @Override
            public void onItemClick() {
                popupWindow.dismiss();
            }
        });
        list.setAdapter(adapter);
        popupWindow = new PopupWindow(list);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xDD000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ScreenMetrics.getScreenHeight());
        popupWindow.setWidth(ScreenMetrics.getScreenWidth() * 2 / 5);
    }

    /** Shows the list over the parent's window, the current effect marked. */
    public void show(View parent) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) popupWindow.getContentView()).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }
}
