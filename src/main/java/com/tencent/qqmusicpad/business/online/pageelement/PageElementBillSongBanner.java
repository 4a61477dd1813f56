/*
 * Shows an ad banner row (image and text) taken from AdLoadManager's current ad, and reports
 * exposure, click and close gestures back to it. createView inflates the layout, wires both touch
 * listeners, fills the banner through showAd and reports exposure; when there is no current ad it
 * returns null instead of a view. Both listeners record the down and up coordinates and event
 * times into static fields. On ACTION_UP they pass those six values to reportAdClick or
 * reportAdClose. A BannerAction set through setAction is told whenever a click is reported.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.ad.gdt.AdCacheEntry;
import com.tencent.qqmusicpad.business.ad.gdt.AdLoadManager;

public class PageElementBillSongBanner extends PageElement {
    private String tag = "PageElementBillSongBanner";

    private RelativeLayout bannerLayout = null;
    private ImageView bannerImage = null;
    private TextView bannerText = null;
    private ImageView closeButton = null;
    private AdLoadManager adLoadManager;
    private boolean firstShow = true;
    private boolean loaded = false;

    /**
     * Returning true for every event consumes ACTION_DOWN, which is what makes the view deliver
     * the later ACTION_UP of the same gesture here.
     */
    private View.OnTouchListener bannerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    startTime = (int) event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    endX = (int) event.getX();
                    endY = (int) event.getY();
                    endTime = (int) event.getEventTime();
                    // A click is reported, and the BannerAction notified, only while an ad is
                    // current; action is called without a null check, so setAction must have been
                    // called by then.
                    if (adLoadManager.getCurrentAd() != null) {
                        action.setHasClickd();
                        adLoadManager.reportAdClick(startX, startY, startTime, endX, endY, endTime);
                        MLog.i("GDT", "MotionEvent.ACTION_UP, mStartX=" + startX + ", mStartY=" + startY + ", mEndX=" + endX + ", mEndY=" + endY
                                + ", mStartTime=" + startTime + ", mEndTime=" + endTime);
                    }
                    break;
            }

            return true;
        }
    };
    /**
     * These fields are static, so the banner and close listeners, and every banner instance, write
     * the same six values, and the last write wins.
     */
    private static int startX;
    private static int startY;
    private static int endX;
    private static int endY;
    private static int startTime;
    private static int endTime;
    private View.OnTouchListener closeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // close button coordinates are reported relative to the banner layout
            int offsetX = bannerLayout.getWidth() - closeButton.getWidth() - SizeFormatter.dipToPx(context, 12.5f);
            int offsetY = (bannerLayout.getHeight() - closeButton.getHeight()) / 2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = offsetX + (int) event.getX();
                    startY = offsetY + (int) event.getY();
                    startTime = (int) event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    endX = offsetX + (int) event.getX();
                    endY = offsetY + (int) event.getY();
                    endTime = (int) event.getEventTime();
                    if (adLoadManager.getCurrentAd() != null) {
                        adLoadManager.reportAdClose(startX, startY, startTime, endX, endY, endTime);
                        MLog.i("GDT", "MotionEvent.ACTION_UP, mStartX=" + startX + ", mStartY=" + startY + ", mEndX=" + endX + ", mEndY=" + endY
                                + ", mStartTime=" + startTime + ", mEndTime=" + endTime);
                    }
                    break;
            }

            return true;
        }
    };
    private Context context;

    public PageElementBillSongBanner(Context ctx, AdLoadManager adLoadManager) {
        super(80);
        this.context = ctx;
        this.adLoadManager = adLoadManager;
    }

    @Override
    public View createView(LayoutInflater mInflater, boolean isFling, View view, int position) {
        // A new layout is inflated unless a recycled view is supplied during a fling; only in that
        // case is the old view reused.
        if (view == null || isFling == false) {
            view = mInflater.inflate(R.layout.image_text_banner_panel, null);
        }
        bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_ly);
        bannerLayout.setOnTouchListener(bannerTouchListener);
        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        bannerText = (TextView) view.findViewById(R.id.banner_txt);
        closeButton = (ImageView) view.findViewById(R.id.banner_close);
        closeButton.setOnTouchListener(closeTouchListener);
        // With no current ad the method returns null rather than a view, so the caller must cope
        // with a null row.
        AdCacheEntry adCacheEntry = adLoadManager.getCurrentAd();
        if (adCacheEntry != null) {
            showAd(adCacheEntry);
            // Passes true only on this element's first display with an ad, and false on every
            // later display.
            adLoadManager.reportAdExposure(firstShow);
            if (firstShow) {
                firstShow = false;
            }
        } else {
            return null;
        }
        return view;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onItemClick() {
        MLog.d("GDT", "onItemClick()");

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Writes into the views bound by the last createView; before that call bannerLayout is null
     * and nothing happens.
     */
    public void showAd(AdCacheEntry adCacheEntry) {
        MLog.i("GDT", "show ad()");
        if (bannerLayout != null) {
            bannerImage.setImageDrawable(adCacheEntry.drawable);
            bannerText.setText(adCacheEntry.ad.getText());
        }
    }

    /**
     * bannerLayout is assigned only in createView, so this must not be called before it.
     */
    public void hide() {
        bannerLayout.setVisibility(View.GONE);
    }

    private BannerAction action = null;

    public interface BannerAction {
        public void setHasClickd();
    }

    public void setAction(BannerAction action) {
        this.action = action;
    }

}
