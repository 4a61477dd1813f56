/*
 * Builds the singer header of an online page. createView returns one cached SingerDscView and
 * hands this element to it through initUI. inflateItemView builds a separate row with the circular
 * cover, name, fan count, VIP mark, follow button and a tribe or ticket button. The public fields
 * and the follow flags are read when the row is inflated, so they must be set before
 * inflateItemView runs. Follow taps only go out through the registered Callbacks, while
 * updateFollowStatus sets the button state from outside; cover, tribe and ticket taps open
 * MiniPlayerWebViewActivity with a built URL.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.online.info.TicketInfo;
import com.tencent.qqmusicpad.business.online.info.TribeInfo;
import com.tencent.qqmusicpad.ui.FollowButton;
import com.tencent.qqmusicpad.ui.customview.SingerDscView;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * 歌手描述信息
 */
public class PageElementSingerDesc extends PageElement {
    private static String FANS_PREFIX = "粉丝: ";
    /**
     * Row width in pixels, fixed at construction from the screen width; being final, it is not
     * updated if the screen size changes later.
     */
    public final int itemWidth;
    
    public String picUrl;
    public int listenCount;
    public String singerName;
    public String singerMid;
    public boolean isVip;
    public boolean enabled = false;
    public TribeInfo tribeInfo;
    public TicketInfo ticketInfo;

    private Bitmap defaultBitmap;
    /**
     * Initial follow state; it is applied to the button only while statusOverridden is false.
     */
    private boolean followed = false;
    /**
     * Set once updateFollowStatus runs; from then on inflateItemView no longer sets the button
     * status from followed.
     */
    private boolean statusOverridden = false;
    
    private Callbacks callbacks = null;
    private FollowButton followButton;
    
    private BaseActivity activity = null;
    private LinearLayout tribeButton;
    
    /**
     * 是否开启了tribe
     */
    public boolean isTribeEnabled() {
        // True only when tribe info exists and its status is 1; a null tribeInfo counts as
        // disabled.
        return tribeInfo != null && tribeInfo.getStatus() == 1;
    }

    /**
     * 是否开启了入场券
     */
    public boolean isTicketEnabled() {
        // Tribe wins over ticket: when both have status 1 this returns false, so at most one of
        // the two modes is active.
        if (isTribeEnabled()) {
            return false;
        }
        return ticketInfo != null && ticketInfo.getStatus() == 1;
    }

    public PageElementSingerDesc(String picUrl, String singerName, int listenCount, boolean followed, boolean isVip) {
        super(3);

        this.picUrl = picUrl;
        this.singerName = singerName;
        this.listenCount = listenCount;
        this.followed = followed;
        this.isVip = isVip;
        this.itemWidth = QQMusicUIConfig.getScreenWidth();
    }

    @Override
    public View createView(LayoutInflater inflater, boolean reuse, View reuseView, int position) {
        // Once built, the same SingerDscView is returned on every call, ignoring reuse, reuseView
        // and position, so the header survives list rebinds.
        if (singerDescView != null) {
            return singerDescView;
        } else {
            singerDescView = new SingerDscView(inflater.getContext(), null);
            // Height comes from a dimension resource and width from itemWidth, set as AbsListView
            // layout params so the view can sit in a list.
            int height = singerDescView.getResources().getDimensionPixelSize(R.dimen.singerdetail_background_height);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, height);
            singerDescView.setLayoutParams(layoutParams);
            singerDescView.initUI(true, this);
            return singerDescView;
        }
    }

    SingerDscView singerDescView = null;

    public View inflateItemView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.online_singer_desc_item, null);
        Context context = view.getContext();
        context.getResources().getDimensionPixelSize(R.dimen.singerdetail_background_height);
        ImageView picView = (ImageView) view.findViewById(R.id.imTopic);
        picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The default cover is fetched once and kept, so later inflates reuse it while the remote
        // image loads.
        if (defaultBitmap == null) {
            defaultBitmap = CoverBitmapCache.getDefaultCover();
        }
        picView.setImageBitmap(defaultBitmap);

        // Remote loading starts only for a non-empty URL; otherwise the default cover stays.
        if (!TextUtils.isEmpty(picUrl)) {
            // 封面默认显示为圆形
            int cornerRadius = -1;
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(picUrl, picView, -1,
                    new AlbumScaleCircleCircle(4, cornerRadius, 160));

        }
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Name and mid are read when the tap happens, not when the row is inflated, so
                // later field changes are picked up.
                openSingerDetail(context, singerName, singerMid);
            }

        });

        TextView tvName = (TextView) view.findViewById(R.id.mainTitle);
        TextView tvNum = (TextView) view.findViewById(R.id.lstnnum);

        followButton = (FollowButton) view.findViewById(R.id.online_singer_follow_status_button);

        // Followed maps to status 2 and not followed to 0, the two values followClickListener acts
        // on.
        if (!statusOverridden) {
            if (followed) {
                followButton.setFollowStatus(2);
            } else {
                followButton.setFollowStatus(0);
            }
        }
        followButton.setOnClickListener(followClickListener);
        // With no name, the fan count is made INVISIBLE, so it still keeps its space in the
        // layout.
        if ((singerName == null) || (singerName.length() <= 0)) {
            tvName.setText("");
            tvNum.setVisibility(View.INVISIBLE);
        } else {
            tvName.setText(singerName);
            tvNum.setVisibility(View.VISIBLE);
            // For example, a listenCount of 1234 shows the prefix followed by "1,234".
            tvNum.setText(FANS_PREFIX + formatListenCount(listenCount));
        }

        tribeButton = (LinearLayout) view.findViewById(R.id.online_singer_tribe_button);
        // The button shows when either mode is active and is removed from layout otherwise;
        // because isTicketEnabled is false whenever the tribe is on, the branches below set
        // exactly one label and handler.
        int visibility = (isTribeEnabled() || isTicketEnabled()) ? View.VISIBLE : View.GONE;
        tribeButton.setVisibility(visibility);
        if (isTribeEnabled()) {
            ((TextView)tribeButton.findViewById(R.id.button_text)).setText(R.string.buluo_button_text);        
            tribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BaseActivity activity = (BaseActivity) v.getContext();

                    Intent intent = new Intent(activity, MiniPlayerWebViewActivity.class);
                    Bundle extras = new Bundle();
                    String title = tribeInfo.getTitle();
                    String urlForamt = tribeInfo.getUrl();
                    String key = "";
                    // The auth token is inserted only when the music uin is longer than one
                    // character and a user exists; otherwise {key} becomes an empty string.
                    if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
                        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
                        if (user != null) {
                            key = null != user.getAuthToken() ? user.getAuthToken() : "";
                        }
                    }
                    // Placeholders are replaced before &amp; is unescaped. Example:
                    // "p?k={key}&amp;u={uin}" with token "t" and uin "42" becomes "p?k=t&u=42".
                    String url = urlForamt.replace("{key}", key);
                    url = url.replace("{uin}", UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
                    url = url.replace("&amp;", "&");
                      
                    extras.putString("title", title); 
                    extras.putString("url", url);    
                    extras.putBoolean("showBottomBar", false);
                    intent.putExtras(extras);
                    activity.gotoActivity(intent, 2);
                }
            });
        } else if (isTicketEnabled()) {
            ((TextView)tribeButton.findViewById(R.id.button_text)).setText(R.string.ticke_button_text);        
            tribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) v.getContext();

                    Intent intent = new Intent(activity, MiniPlayerWebViewActivity.class);
                    Bundle extras = new Bundle();
                    // The ticket page title comes from a string resource, not from ticketInfo, and
                    // the URL is used as given, with no placeholder replacement.
                    String title = activity.getResources().getString(R.string.ticke_web_text);
                    String url = ticketInfo.getUrl();
                    extras.putString("title", title);
                    extras.putString("url", url);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                    new ClickStatistics(9021);
                }
            });
        }
        ImageView vipView = (ImageView) view.findViewById(R.id.singer_is_vip_icon);
        if (isVip) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.INVISIBLE);
        }

        View posterContainer = view.findViewById(R.id.posterContainer);
        // The poster container is published to SingerDscView through a static weak reference, so
        // that field does not keep this row alive, and the container is then hidden.
        SingerDscView.sHalfPoster = new WeakReference<View>(posterContainer);
        if (null != posterContainer) {
            posterContainer.setVisibility(View.GONE);

        }

        return view;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onShow() {

    }
    
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks; 
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Must run after inflateItemView, the only place that assigns followButton. It also marks the
     * status as overridden, so later inflates stop applying followed.
     */
    public void updateFollowStatus(int status) {
    	statusOverridden = true;
        MLog.e("PageElementSingerDesc", "status:" + status);
    	followButton.setFollowStatus(status);    
    }

    /**
     * Affects only rows inflated afterwards, and only while updateFollowStatus has not been
     * called.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Below 100000 the count is shown with thousands grouping, e.g. 98765 gives "98,765". From
     * 100000 up it is divided by 10000 with integer truncation and given the suffix 万, e.g.
     * 1234567 gives "123万".
     */
    private String formatListenCount(int listenCount) {
        int n = 100000;
        if (listenCount < n) {
            DecimalFormat fmt = new DecimalFormat(",###");
            return fmt.format(listenCount);
        }
        DecimalFormat fmt = new DecimalFormat(",###");
        return fmt.format(listenCount / 10000) + "万";
    }

    /**
     * Acts on the button's current status: 0 asks to follow, 2 asks to unfollow, and any other
     * status, or no callbacks set, does nothing.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (followButton.getFollowStatus())
            {
            case 0:
                if (callbacks != null)
                    callbacks.onFollowButtonPressed(true);
                break;

            case 2:
                if (callbacks != null)
                    callbacks.onFollowButtonPressed(false);
                break;
            }
        }
    };

    public interface Callbacks {
        public void onFollowButtonPressed(boolean follow);
    }

    /**
     * Builds the singer detail URL. With a mid it adds ?mid= and, if a name exists, &singer=.
     * Without a mid it adds ?singer= only when a name exists, and otherwise opens the bare page. A
     * null context returns at once.
     */
    public static void openSingerDetail(Context context, String name, String id) {
        if (context == null) {
            return;
        }
        try {
            StringBuffer url = new StringBuffer("https://music.example/m/client/singer_detail.html");
            if (TextUtils.isEmpty(id)) {
                if (!TextUtils.isEmpty(name)) {
                    url.append("?singer=");
                    // A URI built from only a scheme-specific part percent-encodes the name, so "A
                    // B" becomes "A%20B", and toASCIIString also escapes non-ASCII characters.
                    URI uri = new URI(null, name, null);
                    url.append(uri.toASCIIString());
                }
                
            } else {
                url.append("?mid=");
                // The mid is appended as it is, without encoding.
                url.append(id);
                if (!TextUtils.isEmpty(name)) {
                    url.append("&singer=");
                    URI uri = new URI(null, name, null);
                    url.append(uri.toASCIIString());
                }
                
            }
            Intent intent = new Intent(context, MiniPlayerWebViewActivity.class);
            Bundle extras = new Bundle();
            extras.putString("url", url.toString());
            intent.putExtras(extras);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            MLog.e("PageElementSingerDesc", e);
        }
    }

}
