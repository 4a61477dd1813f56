/*
 * A vertical left navigation bar for the main page. It inflates the leftnavigation layout into
 * itself and binds the views into a holder by annotation, then attaches click listeners to four
 * tab rows, the user avatar and a settings icon. Each tap goes through setSelected, which either
 * reports a reselect or calls setSelectedState to recolour the chosen tab and notify the listener.
 * Index 4, the avatar, is rejected by setSelectedState and turns into a login callback instead.
 * The fields mCurrSelected and isGotoUser carry selection state between taps. The VIP badge and
 * avatar are refreshed at construction, and again through a delayed handler message after logout
 * or certain refresh codes.
 */
package com.tencent.qqmusicpad.activity.mainactivity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.newmusichall.SystemService;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;

@SuppressLint({"NewApi", "UseSparseArrays", "HandlerLeak"})
public class MainLeftTabLinearLayout extends LinearLayout {
    private static final String TAG = "MainLeftTabLinearLayout";
    // Cached once in initView and used for every colour lookup in setSelectedState.
    private Resources mResources;
    private OnMainLeftTabClickListener mOnMainLeftTabClickListener;
    private MainLeftTabLinearLayoutHolder mHolder;
    // Index of the highlighted tab, from 0 to 3. Only setSelectedState writes it, so it keeps the
    // last tab while the avatar is tapped.
    private int mCurrSelected = 0;
    // Set after an avatar tap and cleared by the next successful setSelectedState. While it is
    // set, a tap on the current tab counts as a new selection rather than a reselect.
    private boolean isGotoUser = false;

    // onLeftTabSelectde gets the new index after a redraw, and onLeftTabReSelectde gets the
    // current index when that tab is tapped again. onUserLoginBtnClick gets the flag computed in
    // setSelected, and onSettingBitClick gets the tapped settings view.
    public interface OnMainLeftTabClickListener {
        public void onLeftTabReSelectde(int selected);

        public void onLeftTabSelectde(int selected);

        public void onUserLoginBtnClick(boolean isLogin);

        public void onSettingBitClick(View view);
    }

    // All three constructors run initView, so the bar is built whether it is created in code or
    // from XML.
    public MainLeftTabLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public MainLeftTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainLeftTabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        mResources = getResources();
        mHolder = new MainLeftTabLinearLayoutHolder();

        // The shared static inflater is created from the application context only if nothing has
        // set it yet.
        if (SystemService.sInflaterManager == null) {
            SystemService.sInflaterManager = LayoutInflater.from(MusicApplication.getContext());
        }
        // All of the setup below uses holder fields that this call fills in. When it returns null,
        // no weights, user info or listeners are set up.
        if (ViewMapUtil.viewMappingForMerge(mHolder, R.layout.leftnavigation, this) != null) {

            LayoutParams lp1 = (LinearLayout.LayoutParams) mHolder.mNullView1.getLayoutParams();
            LayoutParams lp2 = (LinearLayout.LayoutParams) mHolder.mNullView2.getLayoutParams();

            // Giving both spacer views weight 1 splits the leftover vertical space equally between
            // them.
            lp1.weight = 1;
            lp2.weight = 1;

            mHolder.mNullView1.setLayoutParams(lp1);
            mHolder.mNullView2.setLayoutParams(lp2);

            // Fills in the VIP badge and avatar straight away instead of waiting for a refresh
            // message.
            reFreshUesrInfo();

            mHolder.mMyMusicLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tab indices are 0 for mMyMusicLayout, 1 for mMusicHallLayout, 2 for
                    // mFindLayout and 3 for mMvHallLayout.
                    setSelected(0);
                }
            });
            mHolder.mMusicHallLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelected(1);
                }
            });
            mHolder.mFindLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelected(2);
                }
            });
            mHolder.mMvHallLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelected(3);
                }
            });
            mHolder.mLoginUserHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 4 falls outside the range setSelectedState accepts, so setSelected sends
                    // this tap to onUserLoginBtnClick.
                    setSelected(4);
                }
            });

            mHolder.mSettingIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Settings skips selection entirely and only forwards the tapped view, if a
                    // listener is set.
                    if (mOnMainLeftTabClickListener != null) {
                        mOnMainLeftTabClickListener.onSettingBitClick(arg0);
                    }
                }
            });
        }
    }

    public void setOnMainLeftTabClickListener(OnMainLeftTabClickListener listener) {
        mOnMainLeftTabClickListener = listener;
    }

    // Only logs; the view does not change.
    public void onloginOK() {
        MLog.e(TAG, "onloginOK");
    }

    public void onloginFail(int result, String msg) {
        MLog.d(TAG, "onloginFail ret=" + result + "  msg=" + msg);
    }

    // Only logs the two values; nothing else happens.
    public void onUpdate(int result, int key) {
        MLog.e(TAG, "onUpdate   id=" + result + " state=" + key);
    }

    private static final int REFRESH_USER_HEAD = 102;
    // Bound to the looper of the thread that constructs the view, so reFreshUesrInfo runs on that
    // thread. Exceptions it throws are printed and not rethrown.
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case REFRESH_USER_HEAD:
                        reFreshUesrInfo();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Reads the current user from UserManager. The green group is shown for a user whose isGreen
    // is true, with the level image and, for a year VIP, the year logo; for anyone else, including
    // a null user, it is hidden. The avatar first gets the cached head bitmap or the default
    // drawable, then, when a user exists, the ImageLoader is asked to load the user's image URL
    // into the same view. Errors in the avatar part are logged; errors in the badge part reach the
    // caller.
    private void reFreshUesrInfo() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null && user.isGreen()) {
            mHolder.mUserGreenLayout.setVisibility(View.VISIBLE);
            mHolder.mUserGreenLogo.setVisibility(View.VISIBLE);
            mHolder.mUserGreenLogo.setImageResource(BaseActivity.getVipLevelImage(user.getLevel()));
            // GONE instead of INVISIBLE, so the year logo takes no space when it is hidden.
            mHolder.mUserGreenYearLogo.setVisibility(user.getYearVip() ? View.VISIBLE : View.GONE);
        } else {
            mHolder.mUserGreenLayout.setVisibility(View.GONE);
        }

        try {
            // The view gets an image at once, cached or default, before the URL load is started.
            Bitmap bitmap = CoverBitmapCache.getUserHeadBitmap();
            if (bitmap != null) {
                mHolder.mLoginUserHead.setImageBitmap(bitmap);
            } else {
                mHolder.mLoginUserHead.setImageResource(R.drawable.default_avatar);
            }

            if (user != null) {
                MLog.d(TAG, "MainLeftTabLinearLayout ImageUrl : " + user.getImageUrl());
                ImageLoader imageLoader = (ImageLoader) AppContainer.getInstance(2);
                imageLoader.loadImage(user.getImageUrl(), mHolder.mLoginUserHead);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    // Example with mCurrSelected 1: tapping tab 1 calls onLeftTabReSelectde(1) and redraws
    // nothing. Tapping the avatar sets isGotoUser. Tapping tab 1 again then passes this check, and
    // setSelectedState(1) redraws, clears the flag and calls onLeftTabSelectde(1).
    private void setSelected(int index) {
        if (mCurrSelected == index && !isGotoUser) {
            if (mOnMainLeftTabClickListener != null) {
                mOnMainLeftTabClickListener.onLeftTabReSelectde(mCurrSelected);
            }
            return;
        }

        // index 4 is the user head, which has no tab state of its own
        if (!setSelectedState(index) && index == 4) {
            String currentUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
            // The flag sent to the listener is true exactly when the uin string equals "0".
            boolean isLogin = currentUin.equals("0");
            // Makes the next tap on the still-highlighted tab count as a fresh selection.
            isGotoUser = true;
            MLog.d(TAG, "isLogin :" + isLogin);
            if (mOnMainLeftTabClickListener != null) {
                mOnMainLeftTabClickListener.onUserLoginBtnClick(isLogin);
            }
        }

    }

    private void resetView() {
        // Redraws the current tab, clears isGotoUser and calls onLeftTabSelectde again with the
        // same index.
        setSelectedState(mCurrSelected);
    }

    // Each branch records the index, gives one tab its selected icon and colour, and resets the
    // other three. An index outside 0 to 3 returns false without touching the state or calling the
    // listener. Unlike setSelected, it always redraws and notifies, even for the tab that is
    // already current.
    public boolean setSelectedState(int index) {
        if (index == 0) {
            mCurrSelected = index;
            mHolder.mMyMusicIcon.setImageResource(R.drawable.mymusic_select);
            ColorStateList colorStateList1 = mResources.getColorStateList(R.color.navigation_select_font_color);
            mHolder.mMyMusicName.setTextColor(colorStateList1);

            mHolder.mMusicHallIcon.setImageResource(R.drawable.musiclib);
            colorStateList1 = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMusicHallName.setTextColor(colorStateList1);

            mHolder.mFindIcon.setImageResource(R.drawable.find);
            colorStateList1 = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mFindName.setTextColor(colorStateList1);

            mHolder.mMvIcon.setImageResource(R.drawable.homemv);
            colorStateList1 = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMvName.setTextColor(colorStateList1);
        } else if (index == 1) {
            mCurrSelected = index;
            mHolder.mMusicHallIcon.setImageResource(R.drawable.musiclib_select);
            ColorStateList colorStateList = mResources.getColorStateList(R.color.navigation_select_font_color);
            mHolder.mMusicHallName.setTextColor(colorStateList);

            mHolder.mMyMusicIcon.setImageResource(R.drawable.mymusic);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMyMusicName.setTextColor(colorStateList);

            mHolder.mFindIcon.setImageResource(R.drawable.find);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mFindName.setTextColor(colorStateList);

            mHolder.mMvIcon.setImageResource(R.drawable.homemv);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMvName.setTextColor(colorStateList);
        } else if (index == 2) {
            mCurrSelected = index;
            mHolder.mFindIcon.setImageResource(R.drawable.find_select);
            ColorStateList colorStateList = mResources.getColorStateList(R.color.navigation_select_font_color);
            mHolder.mFindName.setTextColor(colorStateList);

            mHolder.mMyMusicIcon.setImageResource(R.drawable.mymusic);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMyMusicName.setTextColor(colorStateList);

            mHolder.mMusicHallIcon.setImageResource(R.drawable.musiclib);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMusicHallName.setTextColor(colorStateList);

            mHolder.mMvIcon.setImageResource(R.drawable.homemv);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMvName.setTextColor(colorStateList);
        } else if (index == 3) {
            mCurrSelected = index;
            mHolder.mMvIcon.setImageResource(R.drawable.homemv_select);
            ColorStateList colorStateList = mResources.getColorStateList(R.color.navigation_select_font_color);
            mHolder.mMvName.setTextColor(colorStateList);

            mHolder.mFindIcon.setImageResource(R.drawable.find);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mFindName.setTextColor(colorStateList);

            mHolder.mMyMusicIcon.setImageResource(R.drawable.mymusic);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMyMusicName.setTextColor(colorStateList);

            mHolder.mMusicHallIcon.setImageResource(R.drawable.musiclib);
            colorStateList = mResources.getColorStateList(R.color.navigation_noselect_font_color);
            mHolder.mMusicHallName.setTextColor(colorStateList);
        } else {
            return false;
        }
        // Reached only for indices 0 to 3.
        isGotoUser = false;
        if (mOnMainLeftTabClickListener != null) {
            mOnMainLeftTabClickListener.onLeftTabSelectde(mCurrSelected);
        }
        return true;
    }

    public void onRefreshUserinfo(int code, String msg) {
        MLog.d(TAG, "onRefreshUserinfo");

        // Only these two codes schedule a refresh; any other code is just logged.
        if (code == 110005 || code == 110004) {
            // Removing the pending message before posting merges a burst into one refresh. For
            // example, three calls 20 ms apart cause a single refresh 50 ms after the last call.
            mUpdateHandler.removeMessages(REFRESH_USER_HEAD);
            mUpdateHandler.sendEmptyMessageDelayed(REFRESH_USER_HEAD, 50);
        }
    }

    public void onLogout() {
        MLog.e(TAG, "onLogout");
        // Runs before the refresh is scheduled, so the listener is told the current tab again
        // before the badge and avatar update.
        resetView();
        mUpdateHandler.removeMessages(REFRESH_USER_HEAD);
        mUpdateHandler.sendEmptyMessageDelayed(REFRESH_USER_HEAD, 50);
    }

    // Each field is bound, when initView runs the mapping, to the view whose id its ViewMapping
    // annotation names.
    public static class MainLeftTabLinearLayoutHolder {
        @ViewMapping(R.id.mymusic)
        public LinearLayout mMyMusicLayout;
        @ViewMapping(R.id.mymusic_icon)
        public ImageView mMyMusicIcon;
        @ViewMapping(R.id.mymusic_name)
        public TextView mMyMusicName;
        @ViewMapping(R.id.musiclib)
        public LinearLayout mMusicHallLayout;
        @ViewMapping(R.id.musiclib_icon)
        public ImageView mMusicHallIcon;
        @ViewMapping(R.id.musiclib_name)
        public TextView mMusicHallName;
        @ViewMapping(R.id.find)
        public LinearLayout mFindLayout;
        @ViewMapping(R.id.find_icon)
        public ImageView mFindIcon;
        @ViewMapping(R.id.find_name)
        public TextView mFindName;
        @ViewMapping(R.id.mvHall)
        public LinearLayout mMvHallLayout;
        @ViewMapping(R.id.mv_icon)
        public ImageView mMvIcon;
        @ViewMapping(R.id.mv_name)
        public TextView mMvName;

        /**
         * Shown or hidden as a group by reFreshUesrInfo according to the user's isGreen.
         */
        @ViewMapping(R.id.green_layout)
        public LinearLayout mUserGreenLayout;
        @ViewMapping(R.id.green_logo)
        public ImageView mUserGreenLogo;
        @ViewMapping(R.id.green_year_logo)
        public ImageView mUserGreenYearLogo;

        /**
         * Shows the cached or default head and is the target of the ImageLoader URL load. Tapping
         * it selects index 4.
         */
        @ViewMapping(R.id.usericon)
        public SimpleDraweeView mLoginUserHead;
        @ViewMapping(R.id.setting_icon)
        public ImageView mSettingIcon;

        /**
         * Spacers given weight 1 in initView.
         */
        @ViewMapping(R.id.null_view1)
        public View mNullView1;
        @ViewMapping(R.id.null_view2)
        public View mNullView2;
    }
}
