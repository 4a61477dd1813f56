package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.tencent.base.VersionHelper;
import com.tencent.qqmusiccommon.config.ResourceHelper;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;

public class SettingAboutView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Root of the inflated layout, held so its rows and ViewStub can be looked up after
     * construction.
     */
    View contentView;
    protected View closeView;
    /**
     * 被显示和隐藏的区域。
     */
    public View contentPanel;

    private CopyRightAboutView copyRightView;
    private View copyRightLayout;

    /**
     * 正在播放动画
     */
    public boolean animating;

    /**
     * 关于面板进入动画
     */
    TranslateAnimation enterAnimation;

    /**
     * 关于面板退出动画
     */
    TranslateAnimation exitAnimation;

    /*
     * 标题
     */
    protected TextView headerText;
    
    private LinearLayout upgradeItem = null;
    private LinearLayout secondItem = null;
    private LinearLayout copyRightItem = null;
    private View versionItem = null;
    
    /**
     * The click handlers and openMarket cast this context to BaseActivity, so the view must be
     * created from such an activity.
     */
    Context context;

    public SettingAboutView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SettingAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflated with no parent and attached by addView at the end of initView.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.about_view_layout, null);

        contentView.setOnTouchListener(new AboutTouchListener(this));

        closeView = contentView.findViewById(R.id.head_view_backbtnimg);
        closeView.setOnClickListener(this);
        
        upgradeItem = (LinearLayout) contentView.findViewById(R.id.line1);
        upgradeItem.setOnClickListener(this);
        secondItem = (LinearLayout) contentView.findViewById(R.id.line2);
        secondItem.setOnClickListener(this);
        copyRightItem = (LinearLayout) contentView.findViewById(R.id.line4);
        copyRightItem.setOnClickListener(this);
        versionItem = contentView.findViewById(R.id.line3);
        String appVersion = NetworkUtils.getVersionName(context);
        TextView versionText = (TextView)versionItem.findViewById(R.id.second_text);
        // On gray builds a version name X is shown as "X Beta". The upgrade summary below then
        // includes the suffix too, because appVersion itself is modified.
        if(VersionHelper.isGrayVersion()) {
        	if(appVersion != null) {
                appVersion += " Beta";
                versionText.setText(appVersion);
        	}
        }else {
        	if(appVersion != null) {
                versionText.setText(appVersion);
        	}
        }

        // Slides in from one full width to the right to its resting place over 500 ms.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0);
        enterAnimation.setAnimationListener(this);
        enterAnimation.setDuration(500);

        // The reverse of enterAnimation: slides from the resting place to one full width right in
        // 500 ms.
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        exitAnimation.setDuration(500);
        // Both animations report to this view, so the animating flag covers entering and leaving
        // alike.
        exitAnimation.setAnimationListener(this);

        TextView upgradeTitle = (TextView) upgradeItem.findViewById(R.id.list_item_title);
        TextView upgradeArrow = (TextView) upgradeItem.findViewById(R.id.list_arrow);
        upgradeTitle.setText(R.string.upgrade_text);
        upgradeArrow.setVisibility(View.VISIBLE);
        TextView upgradeSumary = (TextView) upgradeItem.findViewById(R.id.list_item_summary);
        upgradeSumary.setVisibility(View.VISIBLE);
        // When the version name is null, the summary keeps its layout text.
        if(appVersion != null)
            upgradeSumary.setText("当前版本"+appVersion);
        
        TextView secondTitle = (TextView) secondItem.findViewById(R.id.list_item_title);
        TextView secondArrow = (TextView) secondItem.findViewById(R.id.list_arrow);
        secondTitle.setText(R.string.about_second);
        secondArrow.setVisibility(View.VISIBLE);

        TextView copyRightTitle = (TextView) copyRightItem.findViewById(R.id.list_item_title);
        TextView copyRightArrow = (TextView) copyRightItem.findViewById(R.id.list_arrow);
        copyRightTitle.setText(R.string.text_copyright);
        copyRightArrow.setVisibility(View.VISIBLE);
        
        View headerView = contentView.findViewById(R.id.about_head_view);
        headerText = (TextView)headerView.findViewById(R.id.headtitle);
        headerText.setText(R.string.about_add_title);
        addView(contentView);
    }

    /**
     * 隐藏
     */
    public boolean tryHideContent() {
        boolean result = true;
        if (!animating) {
            if (copyRightView != null && copyRightView.onBackBress()) {
                result = true;
            } else {
                result = true;
                if (contentPanel != null && contentPanel.getVisibility() != View.INVISIBLE) {
                    contentPanel.setAnimation(exitAnimation);
                    contentPanel.startAnimation(exitAnimation);
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        
        // Clicks that arrive mid-animation are dropped, so a second slide cannot start over a
        // running one.
        if(!animating) {
            if (v == closeView) {
            	if (contentPanel != null && contentPanel.getVisibility() != View.INVISIBLE) {
            		contentPanel.setAnimation(exitAnimation);
            		contentPanel.startAnimation(exitAnimation);
            	}
            } else if(v == upgradeItem) {
            	Check2GCallback c = new Check2GCallback() {
            		@Override
            		public void onOkClick() { //假如确定继续使用则继续检查升级
            			requestUpgrade();
            		}
            	};
            	// check2GState receives the callback and returns whether to go ahead. When it
            	// returns true, the callback runs right away on this path.
            	boolean canProceed = ((BaseActivity) context).check2GState(c);
            	if (canProceed) {
            		c.onOkClick();
            	}
            }  else if(v == copyRightItem) {
            	if(!NetworkUtils.isNetworkAvailable()) {
            		ToastUtil.show(context, 2, R.string.login_net_do_nothing);
            	} else {
            		if (copyRightLayout == null) {
            			copyRightLayout = ((ViewStub) contentView
            					.findViewById(R.id.copyright_container)).inflate();
            			copyRightView = (CopyRightAboutView) copyRightLayout
            					.findViewById(R.id.copy_right_view_container);
            			copyRightView.parview = copyRightLayout;
            		}
            		
            		Log.e("kite", "click come in");
            		// Any earlier animation is dropped before the layout is made visible, so
            		// enterAnimation starts from its first frame.
            		copyRightLayout.clearAnimation();
            		copyRightLayout.setAnimation(null);
            		copyRightLayout.setVisibility(View.VISIBLE);
            		copyRightLayout.setAnimation(enterAnimation);
            		copyRightLayout.startAnimation(enterAnimation);
            	}
            } else if(v == secondItem) {
                Check2GCallback c = new Check2GCallback() {
                    @Override
                    public void onOkClick() {
                        openMarket();
                    }
                };
                if (((BaseActivity) context).check2GState(c)) {
                    c.onOkClick();
                }
            }
        }
    }

    /**
     * Delegates the upgrade request to the host activity.
     */
    final void requestUpgrade() {
    	((BaseActivity) context).sendUpgradeRequest();
    }

    final void openMarket() {
        // Builds a market details URI from the package name string resource. The intent is started
        // only when some activity can resolve it; otherwise a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + ResourceHelper.getString(R.string.packagename));
        if (uri != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (canHandleIntent(intent)) {
            	context.startActivity(intent);
            }
            else {
            	((BaseActivity) context).showToast(0,
            			"没有找到可用电子市场");
            }
        }
    }
    
    private boolean canHandleIntent(Intent intent) {
    	PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT, which
        // startActivity requires for implicit intents. An empty list therefore means no activity
        // can open the intent.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
        	return true;
        }
        return false;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (a == enterAnimation) {
        	copyRightView.loadUrl("http://about.example/i/android/about.html");
            copyRightView.isannimation = false;
        } else {
        	contentPanel.setVisibility(View.INVISIBLE);
        }
        // Cleared on every end, so onClick and tryHideContent accept input again.
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
        // Set on every start, so input is blocked until the matching end.
        animating = true;
        if (a == enterAnimation) {
        	if(copyRightView != null)
        		copyRightView.isannimation = true;
        }
    }
}
