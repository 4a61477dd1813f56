/*
 * Renders the header card of a user profile page as one list element: avatar, name, signature, VIP
 * badges, a follow button, a three-tab strip of follow, fans and share counts, a blurred gene
 * background with up to nine circular gene images, and a one-time guide overlay. createView
 * inflates or reuses the row, runs the photo-ring layout only on fresh inflation, then binds each
 * section in a fixed order and logs how long each takes. The owner supplies genes through
 * setGeneList and receives every click through Callbacks. The follow state and fans count are kept
 * in fields that outlive a single bind, so setFollowStatus and changeFansCount carry into later
 * rebinds.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.processing.ImageProcessor;
import com.tencent.image.processing.circle.CircleOptions;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.image.options.GeneAlphaCircle;
import com.tencent.image.options.GeneBgBlur;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.gene.GeneInfo;
import com.tencent.qqmusicpad.business.gene.GeneUtils;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.ui.FollowButton;
import com.tencent.qqmusicpad.ui.ITabChangedListener;
import com.tencent.qqmusicpad.ui.ProfileTab;

import java.util.ArrayList;
import java.util.List;

public class PageElementProfileHomeDesc extends PageElement implements ITabChangedListener {
    /**
     * Receiver for every interaction on the card; each listener below checks it for null, so
     * clicks before setCallbacks are dropped.
     */
    public interface Callbacks {
        void onFollowButtonPressed(boolean follow);

        void onPhotoPressed(ProfileResponse profileInfo);

        void onFollowTabPressed();

        void onFansTabPressed();

        void onShareTabPressed();

        void onProfileBgPressed(ProfileResponse profileInfo);
    }

    private Callbacks callbacks = null;

    private Context context;
    private ProfileResponse profileInfo;

    /**
     * isSelf selects between own-profile and other-profile rendering in the follow button, avatar,
     * badges and new-fans reminder.
     */
    private boolean isSelf = false;
    private long loginUin = 0;
    private long profileUin = 0;
    private String photoUrl;

    private FollowButton followButton;
    private ImageView profilePhoto;
    /**
     * Set by setFollowStatus; once true, rebinds stop overwriting the button with the follow flag
     * from the response.
     */
    private boolean followStatusSet = false;
    /**
     * Set when the fans tab is selected; after that, bindTabs drops the new-fans reminder on own
     * profile.
     */
    private boolean fansTabVisited = false;
    /**
     * Integer.MAX_VALUE marks "not yet loaded"; the first bindTabs replaces it with the response's
     * fans count, and later changes come only from changeFansCount.
     */
    int fansCount = Integer.MAX_VALUE;

    private View beginnerGuideView;

    public PageElementProfileHomeDesc(int pageId, Context context, ProfileResponse profileInfo) {
        super(pageId);
        this.context = context;
        this.profileInfo = profileInfo;
        if (this.profileInfo != null) {
            profileUin = this.profileInfo.getUin();
        }
        // The logged-in uin is read once here; when profileInfo is null, profileUin stays 0 and
        // isSelf is true only if the login uin is also 0.
        loginUin = Long.valueOf(UserManager.Companion.getInstance(
                MusicApplication.getContext()).getMusicUin()).longValue();
        isSelf = profileUin == loginUin;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public View createView(LayoutInflater inflater, boolean hasAdded, View newView, int index) {
        View convertView = newView;
        // A new layout is inflated when the element was not added before or there is no view to
        // reuse; the photo-ring margin change is applied only to such a fresh view.
        if (!hasAdded || newView == null) {
            convertView = inflater.inflate(R.layout.profile_layout, null);
            long startTime = System.currentTimeMillis();
            alignPhotoRing(convertView);
            MLog.d("PageElementProfileHomeDesc",
                    "paint Rings time:" + (System.currentTimeMillis() - startTime));
        }

        // Order matters on a fresh view: bindGeneBackground inserts the gene layer into
        // brief_view, and bindGeneViews then looks up gene slots in the whole tree.
        long startTime = System.currentTimeMillis();
        bindProfileInfo(convertView);
        MLog.d("PageElementProfileHomeDesc",
                "paint ProfileInfo time:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        bindTabs(convertView);
        MLog.d("PageElementProfileHomeDesc",
                "paint TabView time:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        bindGeneBackground(inflater, convertView);
        MLog.d("PageElementProfileHomeDesc",
                "paint GeneViewBg time:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        bindGeneViews(convertView);
        MLog.d("PageElementProfileHomeDesc",
                "paint GeneView time:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        bindGuidance(convertView);
        MLog.d("PageElementProfileHomeDesc",
                "paint GuidanceView time:" + (System.currentTimeMillis() - startTime));
        return convertView;
    }


    /**
     * The whole bind is wrapped in try/catch, so any exception, such as the one from calling
     * getFollowFlag on a null profileInfo, is only logged and the rest of this method is skipped;
     * the tab, gene and guide binds still run.
     */
    private void bindProfileInfo(View convertView) {
        try {
            int isFollowing = profileInfo.getFollowFlag();
            followButton = (FollowButton) convertView.findViewById(R.id.follow_status_button);
            if (isSelf) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                // The response flag maps 0 to status 0 and any nonzero value to status 2, the two
                // states that followClickListener acts on.
                if (!followStatusSet)
                    followButton.setFollowStatus(isFollowing == 0 ? 0 : 2);
                followButton.setOnClickListener(followClickListener);
            }

            // The default cover serves as the loading placeholder and as the image shown when
            // another user has no photo URL.
            Bitmap dft = CoverBitmapCache.getDefaultCover();

            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext())
                    .getUser();

            profilePhoto = (ImageView) convertView.findViewById(R.id.profile_photo);
            // For another user the URL comes from the response; photoUrl is filled on the first
            // bind and reused on later binds.
            if (!isSelf) {
                if (profileInfo.getPhotoUrl() == null) {
                    // 清空图片
                    profilePhoto.setImageBitmap(dft);
                } else {
                    if (TextUtils.isEmpty(photoUrl))
                        photoUrl = profileInfo.getPhotoUrl();

                    if (TextUtils.isEmpty(photoUrl))
                        photoUrl = profileInfo.getPhotoUrl();

                    ((ImageLoader) AppContainer.getInstance(2))
                            .loadImage(
                                    photoUrl,
                                    profilePhoto,
                                    dft,
                                    avatarOptions);

                }
            } else {
                // On own profile the logged-in user's image URL is used; with a user but an empty
                // URL no load is made, and with no user the loader gets whatever photoUrl holds
                // from an earlier bind.
                if (null != user) {
                    if (!TextUtils.isEmpty(user.getImageUrl())) {
                        if (TextUtils.isEmpty(photoUrl))
                            photoUrl = user.getImageUrl();

                        ((ImageLoader) AppContainer
                                .getInstance(2))
                                .loadImage(
                                        photoUrl,
                                        profilePhoto, dft,
                                        avatarOptions);
                    }
                } else {
                    ((ImageLoader) AppContainer.getInstance(2))
                            .loadImage(
                                    photoUrl, profilePhoto,
                                    dft, avatarOptions);
                }
            }

            profilePhoto.setOnClickListener(photoClickListener);
            ImageView imgVip = (ImageView) convertView.findViewById(R.id.vip_sign);
            if (profileInfo.getVipFlag() == 1) { // vip
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }

            String signatureInfo = profileInfo.getSignature();
            TextView signature = (TextView) convertView.findViewById(R.id.signature);
            signature.setText(signatureInfo);

            TextView nameText = (TextView) convertView.findViewById(R.id.profile_name);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(profileInfo.getNickName());

            View memberIcon = convertView.findViewById(R.id.member_icon);
            View vipLevelIdentifier = convertView.findViewById(R.id.vip_level_identifier);
            View yearIdentifier = convertView.findViewById(R.id.year_vip_identifier);
            // Own profile: a positive VIP level shows the level badge plus the year badge when
            // yearVipFlag is 1, and level 0 shows the superuser_off member icon instead. Another
            // user's profile shows only the level badge and never the year badge or member icon.
            if (isSelf) {// 查看个人主页
                if (profileInfo.getVipLevel() > 0) {
                    vipLevelIdentifier.setVisibility(View.VISIBLE);
                    vipLevelIdentifier
                            .setBackgroundResource(BaseActivity.getVipLevelImage(profileInfo.getVipLevel()));
                    yearIdentifier
                            .setVisibility(profileInfo.getYearVipFlag() == 1 ? View.VISIBLE : View.GONE);
                    memberIcon.setVisibility(View.GONE);
                } else {
                    memberIcon.setVisibility(View.VISIBLE);
                    memberIcon.setBackgroundResource(R.drawable.superuser_off);
                    vipLevelIdentifier.setVisibility(View.GONE);
                    yearIdentifier.setVisibility(View.GONE);
                }
            } else {// 查看他人主页
                if (profileInfo.getVipLevel() > 0) {
                    vipLevelIdentifier.setVisibility(View.VISIBLE);
                    vipLevelIdentifier
                            .setBackgroundResource(BaseActivity.getVipLevelImage(profileInfo.getVipLevel()));
                    yearIdentifier.setVisibility(View.GONE);
                    memberIcon.setVisibility(View.GONE);
                } else {
                    memberIcon.setVisibility(View.GONE);
                    vipLevelIdentifier.setVisibility(View.GONE);
                    yearIdentifier.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            MLog.e("PageElementProfileHomeDesc", e.toString());
        }
    }

    /**
     * Adds three tabs in the order follow, fans, share, so their indices 0, 1 and 2 match
     * onTabChange. Negative counts are shown as 0, and the clamped value is kept in fansCount; for
     * example, a response fans count of -1 shows 0 and later changeFansCount calls start from 0.
     */
    private void bindTabs(View convertView) {
        if (profileInfo == null)
            return;
        int followCount = profileInfo.getFollowCount();
        if (fansCount == Integer.MAX_VALUE)
            fansCount = profileInfo.getFansCount();
        int fansNewNum = profileInfo.getNewFansCount();
        int shareCount = profileInfo.getShareCount();
        followCount = followCount > 0 ? followCount : 0;
        fansCount = fansCount > 0 ? fansCount : 0;
        shareCount = shareCount > 0 ? shareCount : 0;

        ProfileTab profileTab = (ProfileTab) convertView.findViewById(R.id.profile_tab);
        profileTab.setTabChangedListener(this);
        // The ProfileTab is reused across rebinds, so old tabs are cleared before the three are
        // added again.
        profileTab.clearTabs();
        String followString = context.getResources().getString(R.string.profile_tab_follow);
        String fansString = context.getResources().getString(R.string.profile_tab_fans);
        String shareString = context.getResources().getString(R.string.profile_tab_share);

        String reminderString = "";
        profileTab.addTab(followCount + "", followString, reminderString);
        if (isSelf) {
            // The reminder appears only on own profile and only until the fans tab is selected;
            // for example, 5 new fans shows "5" on the fans tab.
            if (!fansTabVisited && fansNewNum > 0) {
                reminderString = fansNewNum + "";// 只有个人主页的时候显示
            } else {
                reminderString = "";
            }
            profileTab.addTab(fansCount + "", fansString, reminderString);
        } else {
            reminderString = "";
            profileTab.addTab(fansCount + "", fansString, reminderString);
        }

        profileTab.addTab(shareCount + "", shareString, "");
        profileTab.rebuildTabViews();
    }

    /**
     * Adds to the round layout's top margin the difference between its vertical midpoint and the
     * outer layout's, each midpoint being the top margin plus half the height truncated to int.
     * For example, round top 10 and height 100 gives 60, outer top 20 and height 140 gives 90, so
     * diff is -30 and the round top margin becomes -20.
     */
    private void alignPhotoRing(View convertView) {
        RelativeLayout photoBg = (RelativeLayout) convertView
                .findViewById(R.id.profile_photo_layout);
        RelativeLayout photo = (RelativeLayout) convertView
                .findViewById(R.id.profile_photo_layout_round);
        photo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoBg.getLayoutParams();
        RelativeLayout.LayoutParams paramsPhoto = (RelativeLayout.LayoutParams) photo.getLayoutParams();
        int diff = 0;
        diff += paramsPhoto.topMargin + (int) (((double) (paramsPhoto.height) + 0.5) / 2);
        diff -= params.topMargin + (int) (((double) (params.height) + 0.5) / 2);
        paramsPhoto.topMargin += diff;
        photo.setLayoutParams(paramsPhoto);
    }

    @SuppressLint("NewApi")
    private void bindGeneBackground(LayoutInflater inflater, View convertView) {
        RelativeLayout briefView = (RelativeLayout) convertView.findViewById(R.id.brief_view);
        if (briefView == null)
            return;
        briefView.setOnClickListener(profileBgClickListener);
        int layoutId = R.layout.gene_list_layout_for_profile;
        // The layout variant is chosen by the parity of the current time in milliseconds, so
        // either version can appear; the choice only matters when the layer is inflated below.
        if (0 == System.currentTimeMillis() % 2)
            layoutId = R.layout.gene_list_layout_for_profile_reverse;
        // The gene layer is inflated only if gene_bg_pic is absent, so a reused view keeps its
        // existing layer. Index 0 puts it first among brief_view's children, so it is drawn
        // beneath them.
        if (convertView.findViewById(R.id.gene_bg_pic) == null) {
            View geneLayer = inflater.inflate(layoutId, briefView, false);
            briefView.addView(geneLayer, 0);
        }

        ImageView background = (ImageView) convertView.findViewById(R.id.gene_bg_pic);
        // The background uses the first gene's picture URL; without genes the URL stays empty, and
        // gene_bg_default is the fallback drawable passed to the loader, with GeneBgBlur applied.
        String bgUrl = "";
        if (geneList != null && geneList.size() > 0)
            bgUrl = geneList.get(0).picUrl;
        else
            MLog.e("PageElementProfileHomeDesc", "geneList is null!!!");

        ((ImageLoader) AppContainer.getInstance(2)).loadImage(bgUrl,
                background, R.drawable.gene_bg_default, new GeneBgBlur());
    }

    /**
     * Nine image slots cap how many genes are drawn; entry i pairs with entry i of geneTextIds.
     */
    private static Integer[] genePicIds = {
            R.id.gene1_pic, R.id.gene2_pic, R.id.gene3_pic, R.id.gene4_pic, R.id.gene5_pic,
            R.id.gene6_pic, R.id.gene7_pic, R.id.gene8_pic, R.id.gene9_pic
    };

    private static Integer[] geneTextIds = {
            R.id.gene1_text, R.id.gene2_text, R.id.gene3_text, R.id.gene4_text, R.id.gene5_text,
            R.id.gene6_text, R.id.gene7_text, R.id.gene8_text, R.id.gene9_text
    };

    /**
     * @brief 绑定曲风
     */
    @SuppressLint("NewApi")
    private View bindGeneViews(View convertView) {
        // Walks the genes in order and fills slots one by one. If a slot's view is missing, that
        // gene is skipped and the same slot is tried with the next gene. The loop ends at the end
        // of the list or once all nine slots are filled.
        if (placeholderBitmap == null)
            placeholderBitmap = GeneUtils.getDefaultBitmap();
        int geneViewIndex = 0;
        for (int geneInfoIndex = 0; geneInfoIndex < geneList.size()
                && geneViewIndex < genePicIds.length; geneInfoIndex++) {
            ImageView geneImage = (ImageView) convertView.findViewById(genePicIds[geneViewIndex]);

            if (null == geneImage)
                continue;
            String geneUrl = geneList.get(geneInfoIndex).picUrl;
            geneImage.setVisibility(View.VISIBLE);
            float percent = GeneUtils.getAlpha(geneInfoIndex);
            // Integer division by the slot height; for example, a height of 100 gives radius 8.
            int radius = 800 / geneImage.getLayoutParams().height;
            // Genes without a URL get a colored bitmap at twice the slot size turned into an alpha
            // circle. Both bitmaps are built only on first need, then reused for every later
            // URL-less gene and rebind until recycleBitmaps drops them, so they keep the first
            // such gene's color and alpha.
            if (TextUtils.isEmpty(geneUrl)) {
                if (sourceBitmap == null) {
                    sourceBitmap = GeneUtils.createBitmap(geneList.get(geneInfoIndex).color, geneImage
                            .getLayoutParams().width * 2,
                            geneImage.getLayoutParams().height * 2, Bitmap.Config.ARGB_8888, percent);
                }
                if (blurredBitmap == null) {
                    blurredBitmap = ImageProcessor.createAlphaCircle(sourceBitmap, 4,
                            GeneUtils.getAlphaLevel(percent), new CircleOptions(percent));
                }
                geneImage.setImageBitmap(blurredBitmap);
            } else {
                ((ImageLoader) AppContainer
                        .getInstance(2)).loadImage(geneUrl, geneImage,
                        placeholderBitmap, new GeneAlphaCircle(radius, GeneUtils.getAlphaLevel(percent),
                                        new CircleOptions(percent)));
            }

            // Only the first visibleGeneCount genes get their name label set and shown; labels of
            // later filled slots keep the layout's own visibility.
            if (geneInfoIndex < visibleGeneCount) {

                TextView geneText = (TextView) convertView.findViewById(geneTextIds[geneViewIndex]);
                geneText.setText(GeneUtils.formatGeneName(geneList.get(geneInfoIndex).name));
                geneText.setVisibility(View.VISIBLE);
            }
            geneViewIndex++;
        }

        // Slots from the first unfilled index up to nine are hidden, for both images and labels.
        for (int index = geneViewIndex; index < genePicIds.length; index++)
            ((ImageView) convertView.findViewById(genePicIds[index])).setVisibility(View.GONE);

        for (int index = geneViewIndex; index < geneTextIds.length; index++)
            ((TextView) convertView.findViewById(geneTextIds[index])).setVisibility(View.GONE);

        return convertView;
    }

    private int visibleGeneCount = 3;

    /**
     * The guide view is looked up and set up only once per element; later rebinds skip it even if
     * they receive a different view. It is shown only when the config flag is unset and at least
     * one gene exists. Its click goes to profileBgClickListener, which hides it and sets the flag.
     */
    private void bindGuidance(View convertview) {
        if (beginnerGuideView == null) {
            beginnerGuideView = convertview.findViewById(R.id.beginner_guide);
            if (AppConfig.getInstance().isGeneGuideShown() || geneList == null || geneList.size() <= 0) {
                beginnerGuideView.setVisibility(View.GONE);
            } else {
                beginnerGuideView.setVisibility(View.VISIBLE);

                beginnerGuideView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        profileBgClickListener.onClick(v);
                    }
                });

                ((TextView) beginnerGuideView.findViewById(R.id.newguide_text))
                        .setText(R.string.gene_new_version_prompt);
                Animation anim = AnimationUtils.loadAnimation(context,
                        R.anim.gene_beginner_guide_animation);
                ImageView arrow = (ImageView) beginnerGuideView.findViewById(R.id.newguide);
                arrow.setImageResource(R.drawable.noob_press);
                arrow.startAnimation(anim);
            }
        }
    }

    /**
     * One options instance is shared by every avatar load of this element.
     */
    private AlbumScaleCircleCircle avatarOptions = new AlbumScaleCircleCircle(4,
            Color.WHITE, 144);

    /**
     * The three bitmaps are cached across binds by bindGeneViews and released only by
     * recycleBitmaps.
     */
    private Bitmap placeholderBitmap = null;

    private Bitmap sourceBitmap = null;

    private Bitmap blurredBitmap = null;

    /**
     * Starts empty so that binding works before setGeneList is called.
     */
    private List<GeneInfo> geneList = new ArrayList<GeneInfo>();

    /**
     * The list is stored as given and takes effect at the next createView.
     */
    public void setGeneList(List<GeneInfo> geneList) {
        this.geneList = geneList;
    }

    /**
     * Acts on the button's current status: 0 asks the owner to follow, 2 asks to unfollow, and any
     * other status is ignored. The button itself is not changed here; it changes only through
     * setFollowStatus or a rebind.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int oldState = followButton.getFollowStatus();
            switch (oldState) {
                case 0:
                    // 发起关注的网络请求
                    if (callbacks != null)
                        callbacks.onFollowButtonPressed(true);
                    break;
                case 2:
                    if (callbacks != null)
                        callbacks.onFollowButtonPressed(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs a non-null profileInfo when callbacks are set, because the nickname is read after the
     * callback.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callbacks != null) {
                callbacks.onPhotoPressed(profileInfo);
                MLog.e("PageElementProfileHomeDesc", "" + profileInfo.getNickName());
            }
        }
    };

    /**
     * A background click first dismisses the guide if it has not yet been recorded as shown: it
     * stops the arrow animation, hides the overlay and stores the flag so the guide is not shown
     * again. The callback fires only when genes exist.
     */
    private View.OnClickListener profileBgClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (beginnerGuideView != null && !AppConfig.getInstance().isGeneGuideShown()) {
                View arrow = beginnerGuideView.findViewById(R.id.newguide);
                arrow.clearAnimation();
                beginnerGuideView.setVisibility(View.GONE);
                AppConfig.getInstance().setGeneGuideShown();
            }
            if (callbacks != null && geneList != null && geneList.size() != 0)
                callbacks.onProfileBgPressed(profileInfo);
        }
    };

    /**
     * Row-level clicks do nothing; all interaction comes from the child views' listeners.
     */
    @Override
    public void onClick() {
    }

    @Override
    public void onClick2() {
    }

    /**
     * With no callbacks, tab changes are ignored entirely, and selecting the fans tab does not
     * clear its reminder.
     */
    @Override
    public void onTabChange(int index) {
        if (callbacks == null)
            return;
        switch (index) {
            case 0:
                callbacks.onFollowTabPressed();
                break;
            case 1:
                callbacks.onFansTabPressed();
                fansTabVisited = true;
                break;
            case 2:
                callbacks.onShareTabPressed();
                break;
            default:
                break;
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * followButton is assigned in bindProfileInfo, so this must be called after the first
     * createView.
     */
    public void setFollowStatus(int status) {
        followStatusSet = true;
        MLog.e("PageElementProfileHomeDesc", "status:" + status);
        followButton.setFollowStatus(status);
    }

    /**
     * Only the stored count changes; the tab shows it at the next bindTabs. For example, 10
     * becomes 11 when a fan is added.
     */
    public void changeFansCount(boolean addFans) {
        if (addFans) {
            fansCount++;
        } else {
            fansCount--;
        }
    }

    /**
     * Drops the element's references to the cached bitmaps that are not yet recycled, and to the
     * gene list; references to bitmaps already recycled are left in place.
     */
    public void recycleBitmaps() {
        if (null != placeholderBitmap && !placeholderBitmap.isRecycled())
            placeholderBitmap = null;
        if (null != sourceBitmap && !sourceBitmap.isRecycled())
            sourceBitmap = null;
        if (null != blurredBitmap && !blurredBitmap.isRecycled())
            blurredBitmap = null;
        this.geneList = null;
    }
}
