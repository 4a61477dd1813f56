/*
 * Reads the screen size, density and scale once from ScreenMetrics, then derives layout sizes from
 * them against a 1536-pixel design width and a 302-pixel reference content width. One instance is
 * built through createInstance and registered with the AppContainer. setAppContext stores the
 * application context and drops that instance, so the next createInstance reads the screen again.
 * Color lists load from the context on first use and are cached, while getDensityDpi and
 * getRealScreenHeight query the window manager on each call. For these reasons setAppContext must
 * run before any of them.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;

import java.lang.reflect.Method;

/**
 * 此类的用于进行与容器无关的UI参数的管理。
 */
public class MusicUIConfigure extends AppContainer {
    // 以1536*720为设计参考， 目前只考虑宽度占比， 默认的是项目设计尺寸。
    private final int DESIGN_WIDTH = 1536;
    @SuppressWarnings("unused")
    private final int DESIGN_HEIGHT = 720;

    /**
     * getItemWidth scales by ITEM_WIDTH / REFERENCE_WIDTH, 249 / 302, which is about 0.82.
     */
    private final int REFERENCE_WIDTH = 302;
    private static Context appContext;
    private static MusicUIConfigure instance;

    private ColorStateList titleColorList;
    private ColorStateList subtitleColorList;
    private ColorStateList disabledColorList;
    private ColorStateList selectColorList;

    private int screenHeight = 0;
    private int screenWidth = 0;
    private float density = 0;
    private double scaleRatio = 0;
    private float widthRatio = 1.0f;

    public int displayMode = 11;

    /**
     * 音乐馆主页的基准布局尺寸，此尺寸是基于DESIGN_WIDTH的，如果有变化，相应修改即可
     */
    private final int ITEM_WIDTH         = 249;
    @SuppressWarnings("unused")
    private final int ITEM_HEIGHT        = 147;
    private final int ITEM_MARGIN_SMALL  = 45;
    private final int ITEM_MARGIN_MEDIUM = 84;
    private final int ITEM_MARGIN_LARGE  = 45;
    private final int MIN_WIDTH = 640;
    private final int POPUP_WIDTH = 300;
    private final int MEDIUM_WIDTH = 560;
    /**
     * 640 * 3 / 4 gives 480.
     */
    private final int PHONE_WIDTH = MIN_WIDTH * 3 / 4;
    private final int ALBUM_BIG_IMG_SIZE = 200;
    private final int ALBUM_REGULAR_IMG_SIZE = 112;
    private final int MAX_WIDTH = 800;

    /**
     * The fields are zero at this point, so the values are always read from ScreenMetrics. widthRatio
     * example: 1080 / 1536 ≈ 0.703.
     */
    public MusicUIConfigure() {
        if ((this.density == 0) || (this.screenWidth == 0) || (this.screenHeight == 0)) {
            this.density = ScreenMetrics.getDensity();
            this.screenHeight = ScreenMetrics.getScreenHeight();
            this.screenWidth = ScreenMetrics.getScreenWidth();
            this.scaleRatio = ScreenMetrics.getScaleRatio();
            this.widthRatio = this.screenWidth / (float) DESIGN_WIDTH;
            MLog.d("MusicHallListAdapter", "configure: " + this.density + "|" + this.screenHeight + "|"
                    + this.screenWidth + "|" + this.scaleRatio);
        }
    }

    /**
     * Dropping the instance makes the next createInstance build a new one that reads the screen
     * values again.
     */
    public static void setAppContext(Context appContext) {
        MusicUIConfigure.appContext = appContext;
        instance = null;
    }

    /**
     * Keeps an existing instance but registers it again on every call.
     */
    public static synchronized void createInstance(){
        if(instance==null)
            instance = new MusicUIConfigure();
        setInstance(instance, 51);
    }
    /**
     *
     * @return true： 宽屏幕, false:窄屏幕
     */
    public boolean isWideScreen() {
        // A width of exactly 480 counts as narrow; 481 and above count as wide.
        return this.screenWidth > 480;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public float getDensity() {
        return this.density;
    }

    /**
     * 内容区域的宽度。 这个参数是以设计时的数据为基准的。 注意：数据区域是左右有间距的，所以比绝对宽度要小一些
     */
    public int getContentWidth() {
        // Half the screen width minus a side gap of 10 pixels at width 480, or 6 pixels otherwise.
        // For example, 1080 gives 540 - 6 = 534, and 480 gives 230.
        int contentWidth = this.screenWidth / 2;
        if (this.screenWidth == 480) {
            return contentWidth - 10;
        }
        return contentWidth - 6;
    }

    /**
     * 单个项目的宽度
     */
    public int getItemWidth() {
        // Integer division truncates. For example, 534 * 249 / 302 = 440. At width 480, 230 * 249
        // / 302 = 189, and subtracting 7 gives 182.
        int itemWidth = ((getContentWidth() * ITEM_WIDTH) / REFERENCE_WIDTH);
        if (this.screenWidth == 480)
            return itemWidth - 7;
        return itemWidth;
    }

    public ColorStateList getTitleColor() {
        // Loaded from appContext on first use and then cached; the other color getters work the
        // same way.
        if (this.titleColorList == null) {
            this.titleColorList = appContext.getResources().getColorStateList(
                    R.color.common_list_item_title_color);
        }

        return this.titleColorList;
    }

    public ColorStateList getSubtitleColor() {
        if (this.subtitleColorList == null) {
            this.subtitleColorList = appContext.getResources().getColorStateList(
                    R.color.common_list_item_subtitle_color);
        }
        return this.subtitleColorList;
    }

    public ColorStateList getDisabledColor() {
        if (this.disabledColorList == null) {
            this.disabledColorList = appContext.getResources().getColorStateList(
                    R.color.list_item_disabled);
        }

        return this.disabledColorList;
    }

    public ColorStateList getSelectColor() {
        if (this.selectColorList == null) {
            this.selectColorList = appContext.getResources().getColorStateList(
                    R.color.mv_popup_list_select_color);
        }
        return this.selectColorList;
    }

    public int getDensityDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * Aims at the full display height, including areas that heightPixels may leave out, with one
     * method for each API level range.
     */
    public int getRealScreenHeight() {
        // 保存屏幕参数
        int heightPixels = 0;
        // 创建了一张白纸
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // 给白纸设置宽高
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = wm.getDefaultDisplay();
        localDisplay.getMetrics(localDisplayMetrics);
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt < 13) {
            // 屏幕高度
            heightPixels = localDisplayMetrics.heightPixels;
        } else if (sdkInt == 13) {
            // 下面的方法可以获取 无论是否有物理按键
            try {
                // 屏幕高度
                Method mRealHeight = localDisplay.getClass().getMethod("getRealHeight");
                // Reflection on the display's own class; a failure is logged and heightPixels
                // stays 0.
                heightPixels = (Integer) mRealHeight.invoke(localDisplay);
            } catch (Exception e) {
                MLog.e("InstanceManager", e);
            }
        } else if (sdkInt > 13 && sdkInt < 17) {
            // 下面的方法可以获取 无论是否有物理按键
            try {
                // 屏幕高度
                Method mRealHeight = localDisplay.getClass().getMethod("getRawHeight");
                heightPixels = (Integer) mRealHeight.invoke(localDisplay);
            } catch (Exception e) {
                MLog.e("InstanceManager", e);
            }
        } else {

            Point point = new Point();
            try {

                // getRealSize writes into point; on failure point.y is never read and heightPixels
                // stays 0.
                Method mtd = localDisplay.getClass().getMethod("getRealSize", new Class[]{Point.class});
                mtd.invoke(localDisplay, point);

                heightPixels = point.y;
            } catch (Exception e) {
                MLog.e("InstanceManager", e);
            }

        }
        // When every lookup gives 0, the metrics height is returned instead, so the result is
        // never the failed 0 unless the metrics height is 0 too.
        if (heightPixels == 0)
            heightPixels = localDisplayMetrics.heightPixels;
        return heightPixels;
    }
}
