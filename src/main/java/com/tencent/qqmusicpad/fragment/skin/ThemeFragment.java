/*
 * Lets the user pick a skin from a two-column list. createView inflates the layout, and initViews
 * fetches the skin list, current skin id and per-user skin config from PlayerServiceClient and the
 * current music uin from UserManager, then sets SkinGridAdapter on the ListView. The adapter shows
 * two SkinInfo entries per row; tapping an entry's use area calls applySkinAt, which switches
 * through applySkin, stores the chosen id in skinConfig under the music uin, pushes the config and
 * skin name back to PlayerServiceClient, updates currentSkinId and broadcasts a skin change.
 * currentSkinId decides which entries are drawn as in use.
 */
package com.tencent.qqmusicpad.fragment.skin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.business.skin.SkinInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.ui.skin.SkinManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 主题fragment
 */
public class ThemeFragment extends BaseFragment {

    /**
     * Set from getActivity in createView; the back listener casts it to MusicDialogActivity, so
     * the host must be that activity or the cast throws ClassCastException.
     */
    private Context context;
    private ArrayList<SkinInfo> skins;
    /**
     * Maps a music uin to the skin id chosen for it; applySkinAt writes into it and sends the
     * whole map back to PlayerServiceClient.
     */
    private Map<String, String> skinConfig;
    /**
     * Holds "-1" until initViews reads the current music uin; it is the key used in skinConfig.
     */
    private String musicUin = "-1";
    /**
     * Holds "1" until initViews reads the current skin id; bindSkin compares it by equals with
     * each SkinInfo id to mark the entry in use.
     */
    private String currentSkinId = "1";

    private ListView listView;
    private SkinGridAdapter adapter;
    private TextView backView;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is set only on backView, and the id check pops the dialog's back stack
            // for it.
            if (v.getId() == backView.getId()) {
                ((MusicDialogActivity) context).popBackStack();
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        context = getActivity();
        View contentView = inflater.inflate(R.layout.skin_gradview_layout,
                container, false);

        // An IOException from initViews is only logged and the view is still returned, so anything
        // assigned after the failing step keeps its default.
        try {
            initViews(contentView);
        } catch (IOException e) {
            MLog.e("ThemeFragment", e);
        }

        return contentView;
    }

    private void initViews(View contentView) throws IOException {
        TextView titleTextView = (TextView) contentView
                .findViewById(R.id.titleTextView);
        titleTextView.setText(getResources().getString(R.string.skin_title_name));

        backView = (TextView) contentView.findViewById(R.id.back_img);
        backView.setOnClickListener(backClickListener);

        listView = (ListView) contentView.findViewById(R.id.listview_skin);
        // ColorDrawable(0) is fully transparent, so pressing a row shows no selector highlight.
        listView.setSelector(new ColorDrawable(0));

        // The skin list and current id are fetched before the adapter is built because getView
        // reads both.
        skins = PlayerServiceClient.getInstance().getSkinList();
        currentSkinId = PlayerServiceClient.getInstance().getCurrentSkinId();

        adapter = new SkinGridAdapter(context, skins);
        listView.setAdapter(adapter);
        // skinConfig and musicUin are only needed when a skin is applied, so they are read after
        // the adapter is set.
        skinConfig = PlayerServiceClient.getInstance().getSkinConfig();
        musicUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin();
    }

    /**
     * Switches the skin and refreshes when the switch succeeds.
     */
    public void applySkin(String skinId, final int skinType, String skinName,
                          String useAnimation) {
        // skinType and useAnimation pass straight to SkinManager.switchSkin; refreshSkin is called
        // only when that returns true.
        if (SkinManager.switchSkin(skinId, skinType, skinName, useAnimation)) {
            refreshSkin();
        }
    }

    private void refreshSkin() {

    }

    /**
     * SkinGridView Adapter
     */
    class SkinGridAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same list object as the fragment's skins, so changes made through
         * ThemeFragment.this.skins in applySkinAt reach the same entries.
         */
        private ArrayList<SkinInfo> skins;
        private LayoutInflater inflater;

        public SkinGridAdapter(Context context, ArrayList<SkinInfo> skins) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.skins = skins;
        }

        @Override
        public int getCount() {
            if (skins != null) {
                // One row per two skins, rounded up; 5 skins give 5 / 2 = 2 rows plus 1 for the
                // remainder, so 3 rows; a null list gives 0.
                int lineNumber = skins.size() / 2;
                if (skins.size() % 2 > 0) {
                    lineNumber += 1;
                }
                return lineNumber;
            } else {
                return 0;
            }

        }

        @Override
        @SuppressWarnings("unchecked")
        public Object getItem(int position) {
            // Row position p holds skins 2p and 2p+1; with 5 skins, row 2 gives left index 4 and
            // right index 5, which is past the end, so the right side of the Pair is null.
            int tmpIndex = position * 2;
            SkinInfo leftSkin = null;
            SkinInfo rightSkin = null;
            // A negative or too large position returns a Pair of two nulls.
            if (tmpIndex < skins.size() && position >= 0) {
                leftSkin = skins.get(tmpIndex++);
                if (tmpIndex < skins.size()) {
                    rightSkin = skins.get(tmpIndex);
                }
            }

            return new Pair<SkinInfo, SkinInfo>(leftSkin, rightSkin);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches both halves of a row and their child views so a recycled row skips findViewById.
         */
        class SkinRowHolder {
            public View leftItemView;
            public View rightItemView;
            public SkinItemHolder leftHolder;
            public SkinItemHolder rightHolder;
        }

        /**
         * Both halves use the same child ids, so one lookup routine fills either holder from its
         * own half.
         */
        private void bindItemViews(SkinItemHolder holder, View itemView){
            holder.nameText = (TextView) itemView.findViewById(R.id.skin_name);
            holder.sizeText = (TextView) itemView.findViewById(R.id.skin_size);
            holder.useText = (TextView) itemView.findViewById(R.id.use_using);
            holder.previewImage = (ImageView) itemView.findViewById(R.id.skin_img);
            holder.useIcon = (ImageView) itemView.findViewById(R.id.use_icon);
            holder.useLayout = (LinearLayout) itemView.findViewById(R.id.skin_use_layout);
        }

        /**
         * Every view of the holder is reset on each bind, so a recycled row never keeps another
         * skin's in-use look; in use means the SkinInfo id equals currentSkinId.
         */
        private void bindSkin(SkinItemHolder holder, SkinInfo info){
            holder.previewImage.setImageResource(info.getPreviewResId());
            holder.nameText.setText(info.getName());
            holder.sizeText.setText(info.getSize());
            holder.useText.setText(currentSkinId.equals(info.getId()) ? getString(R.string.skin_in_use) : getString(R.string.skin_use));
            holder.useLayout.setSelected(currentSkinId.equals(info.getId()));
            holder.useText.setSelected(currentSkinId.equals(info.getId()));
            holder.useIcon.setVisibility(currentSkinId.equals(info.getId()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            SkinRowHolder holder = null;

            // Holders are built once per inflated row and stored as its tag; a recycled
            // convertView reuses them.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.skin_item_line, null);
                holder = new SkinRowHolder();

                holder.leftHolder = new SkinItemHolder();
                holder.rightHolder = new SkinItemHolder();

                holder.leftItemView = itemView.findViewById(R.id.skin_item_1);
                holder.rightItemView = itemView.findViewById(R.id.skin_item_2);

                bindItemViews(holder.leftHolder, holder.leftItemView);
                bindItemViews(holder.rightHolder, holder.rightItemView);

                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (SkinRowHolder) itemView.getTag();
            }
            // Left half shows skin 2 * position and right half the next one; row 1 shows skins 2
            // and 3.
            int tmpIndex = position * 2;
            if (tmpIndex >= 0 && tmpIndex < skins.size()) {
                MLog.d("ThemeFragment", "tmpIndex : " + tmpIndex);

                // isAdded is checked because bindSkin calls getString, which throws
                // IllegalStateException on a fragment not attached to an activity.
                if (skins.get(tmpIndex) != null && isAdded()) {

                    bindSkin(holder.leftHolder, skins.get(tmpIndex));
                    holder.leftItemView.setVisibility(View.VISIBLE);

                    // A final copy of the index for the listener; the listener is replaced on
                    // every bind, so a recycled row always applies the skin it currently shows.
                    final int leftIndex = tmpIndex;
                    holder.leftHolder.useLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Rechecked at tap time because applySkinAt also calls
                                    // getString.
                                    if (isAdded()) {
                                        applySkinAt(leftIndex);
                                    }
                                }
                            });
                } else {
                    // A null entry or detached fragment hides the half but keeps its space, and
                    // the old listener is removed so a tap applies nothing.
                    holder.leftItemView.setVisibility(View.INVISIBLE);
                    holder.leftHolder.useLayout.setOnClickListener(null);
                }
            } else {
                holder.leftItemView.setVisibility(View.INVISIBLE);
                holder.leftHolder.useLayout.setOnClickListener(null);
            }

            // Moves from the left index to the right one.
            tmpIndex++;

            // With an odd number of skins the last row's right index equals the list size, for
            // example index 5 with 5 skins, so that half is hidden.
            if (tmpIndex >= 0 && tmpIndex < skins.size()) {
                MLog.d("ThemeFragment", "tmpIndex : " + tmpIndex);

                if (skins.get(tmpIndex) != null
                        && isAdded()) {

                    bindSkin(holder.rightHolder, skins.get(tmpIndex));
                    holder.rightItemView.setVisibility(View.VISIBLE);

                    final int rightIndex = tmpIndex;
                    holder.rightHolder.useLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isAdded()) {
                                        applySkinAt(rightIndex);
                                    }
                                }
                            });
                } else {
                    holder.rightItemView.setVisibility(View.INVISIBLE);
                    holder.rightHolder.useLayout.setOnClickListener(null);
                }
            } else {
                holder.rightItemView.setVisibility(View.INVISIBLE);
                holder.rightHolder.useLayout.setOnClickListener(null);
            }

            return itemView;
        }

        /**
         * The config, current id and broadcast below are updated whatever switchSkin returned
         * inside applySkin.
         */
        private void applySkinAt(int position) {

            // Skin type 0 is passed for every entry, and the animation flag comes from
            // PlayerServiceClient.
            applySkin(skins.get(position).getId(), 0, skins.get(position).getName(),
                    PlayerServiceClient.getInstance().getUseAnimation());

            // 更新皮肤配置和当前的皮肤id
            skinConfig.put(musicUin, skins.get(position).getId());
            // The edited map is sent back whole, so the service's stored config takes this uin's
            // new id.
            PlayerServiceClient.getInstance().setSkinConfig(skinConfig);
            PlayerServiceClient.getInstance().setCurrentSkinName(skins.get(position).getName());
            // Later binds compare against this id, so rows bound after this show the chosen skin
            // as in use.
            currentSkinId = skins.get(position).getId();

            //更改界面中皮肤是否为正在使用
            ThemeFragment.this.skins.get(position).setUseText(getString(R.string.skin_in_use));
            ThemeFragment.this.skins.get(position).setUseIconRes(R.drawable.skin_in_use);
            ThemeFragment.this.skins.get(position).setUseBackgroundRes(R.drawable.skin_use_shape);

            Intent intent = new Intent(BroadcastActions.ACTION_SKIN_CHANGED);
            // Sent last, after the config and skin name have been pushed to PlayerServiceClient.
            ThemeFragment.this.context.sendBroadcast(intent);
        }

    }

    /**
     * Holds the views of one half of a row; bindItemViews fills it and bindSkin writes the skin
     * into it.
     */
    class SkinItemHolder {
        public TextView nameText;
        public TextView sizeText;
        public TextView useText;
        public ImageView previewImage;
        public ImageView useIcon;
        public LinearLayout useLayout;
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void pause() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void clearView() {

    }

    @Override
    public int getFromID() {
        return 0;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            }
        }
    };
}
