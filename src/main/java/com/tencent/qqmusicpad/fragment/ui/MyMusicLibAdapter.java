/*
 * Feeds a pinned-section list with rows built from a list of MusicLibItem entries: type 5 rows use
 * the folder-manager layout and stay pinned while scrolling, and every other type uses the music
 * row layout. getView reuses a recycled view only when its tag holds the matching holder kind,
 * otherwise maps a fresh holder through ViewMapUtil, and falls back to a placeholder layout when
 * mapping fails. Row clicks update the shared selected flags and selectedPosition before calling
 * the registered listener. The manager row toggles an edit mode that shows per-folder check icons,
 * and its add button opens a SongLibEditView in a popup that onFinishEdit dismisses.
 */
package com.tencent.qqmusicpad.fragment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import toast.ToastUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.play.SongLibEditView;

import java.util.List;

@SuppressLint("InflateParams")
public class MyMusicLibAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter,
        SongLibEditView.EditListener {
    /**
     * The annotations tie this holder to a row layout and each field to a view id; getView passes
     * the class to ViewMapUtil.viewMapping and casts the returned pair into this holder and its
     * root view.
     */
    @ViewMapping(R.layout.mymusicitem)
    public static class MusicLibViewHolder {
        @ViewMapping(R.id.mymusic_main_layout)
        public RelativeLayout mainLayout;

        @ViewMapping(R.id.mymusiclibbg_icon)
        public SimpleDraweeView icon;

        @ViewMapping(R.id.mymusiclibbg_name)
        public TextView titleView;

        @ViewMapping(R.id.mymusiclibbgnumber_name)
        public TextView countView;

        @ViewMapping(R.id.mymusic_null_view)
        public View nullView;

        @ViewMapping(R.id.mymusic_long_line)
        public View longLine;

        @ViewMapping(R.id.musicselect_icon)
        public ImageView selectIcon;

        @ViewMapping(R.id.mymusic_lib_autodownload_logo)
        public ImageView autoDownloadLogo;
    }

    /**
     * Holder for the type 5 row, mapped the same way as the music row holder; its two buttons are
     * rebound on every bind.
     */
    @ViewMapping(R.layout.mymusic_folder_manager_item)
    public static class FolderManagerViewHolder {
        @ViewMapping(R.id.managermusic_button)
        public TextView manageButton;

        @ViewMapping(R.id.addrmusic_button)
        public TextView addButton;
    }

    /**
     * type is returned as the view type, so it must stay between 0 and 5 to fit the six declared
     * view types.
     */
    public static class MusicLibItem {
        // 0: folder, 5: folder manager row, others: fixed entries
        public int type = 0;

        public String title;
        public String subtitle;
        public int iconRes;

        public boolean enabled = false;
        /**
         * Mirrored onto the row layout's selected state; a click on any row other than type 1
         * leaves this true for that one item only.
         */
        public boolean selected = false;
        public FolderInfo folderInfo;
        /**
         * Flipped by the check icon while in edit mode and reset for every item when edit mode is
         * left.
         */
        public boolean checked = false;
    }

    /**
     * Six view types cover item types 0 through 5.
     */
    private int viewTypeCount = 6;
    private Context context;
    public List<MusicLibItem> items;
    private LayoutInflater inflater;
    private IOnMyMusicItemClickListener clickListener;
    /**
     * Stays -1 until a folder row is clicked, then holds the row position minus 4, so a click on
     * row 6 stores 2.
     */
    public int selectedPosition = -1;

    public void setClickListener(IOnMyMusicItemClickListener listener) {
        this.clickListener = listener;
    }

    public MyMusicLibAdapter(Context context, List<MusicLibItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public interface IOnMyMusicItemClickListener {
        public void onMusicItemClick(MusicLibItem item);

        public void onManagerBtnClick();

        public void onNewCreateBtnClick();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list, or a null list, fall back to view type 0.
        if (items != null && items.size() > position) {
            return items.get(position).type;
        }
        return 0;
    }

    /**
     * Type 0 rows take their name, count, picture and offline state from the FolderInfo; every
     * other type uses the item's fixed title, subtitle and icon resource. Both paths end by
     * setting selection state and the click handler.
     */
    private void bindItem(final MusicLibViewHolder holder, final MusicLibItem item, final int position) {
        if (item.type == 0) {
            FolderInfo info = item.folderInfo;
            int num = info.getCount();
            int offlineCount = info.getOfflineNum();
            holder.titleView.setText(info.getName());

            // The holder is recycled across items, so the listener is rebuilt on each bind to
            // capture the current item; notifyDataSetChanged redraws the new check icon.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    item.checked = !item.checked;
                    notifyDataSetChanged();
                }
            });

            if (editMode) {
                // The folder with id 201 never shows a check icon, even in edit mode.
                if (item.folderInfo.getId() != 201) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    if (item.checked) {
                        holder.selectIcon.setImageResource(R.drawable.edit_btn_selected);

                    } else {
                        holder.selectIcon.setImageResource(R.drawable.playpoint);
                    }
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            holder.countView.setText(context.getResources().getString(R.string.profile_folder_song_num_title, num));

            holder.icon.setPadding(0, 0, 0, 0);
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(info.getPicUrl(), holder.icon);
            holder.autoDownloadLogo.setVisibility(View.VISIBLE);
            // A folder with no songs or no offline songs hides the logo; partial offline, such as
            // 3 of 10, shows the half sign; 10 of 10 shows the full sign.
            if (offlineCount == 0 || num == 0) {
                holder.autoDownloadLogo.setVisibility(View.GONE);
            } else if (offlineCount < num) {
                holder.autoDownloadLogo.setImageResource(R.drawable.music_offline_sign_half);
            } else {
                holder.autoDownloadLogo.setImageResource(R.drawable.music_offline_sign);
            }

            holder.nullView.setVisibility(View.GONE);
            // Only the last row of the list draws the long separator line.
            if (position == items.size() - 1) {
                holder.longLine.setVisibility(View.VISIBLE);
            } else {
                holder.longLine.setVisibility(View.GONE);
            }
        } else {
            holder.autoDownloadLogo.setVisibility(View.GONE);
            holder.titleView.setText(item.title);
            holder.countView.setText(item.subtitle);
            holder.icon.setImageResource(item.iconRes);
            // Types 1 and 4 show the separator and the spacer view; all other fixed entries hide
            // both.
            if (item.type == 1 || item.type == 4) {
                holder.longLine.setVisibility(View.VISIBLE);
                holder.nullView.setVisibility(View.VISIBLE);
                holder.icon.setPadding(0, 0, 0, 0);
            } else {
                holder.longLine.setVisibility(View.GONE);
                holder.nullView.setVisibility(View.GONE);
            }

            // Only type 1 keeps zero icon padding; every other fixed entry, type 4 included, ends
            // with 9, 18 and 9 dp on top, right and bottom.
            if (item.type == 1) {
                holder.icon.setPadding(0, 0, 0, 0);
            } else {
                holder.icon.setPadding(0, scaleDp(9), scaleDp(18), scaleDp(9));
            }
        }
        holder.mainLayout.setSelected(item.selected);
        // Type 1 rows leave the current selection alone; other rows clear every selected flag and
        // then mark themselves. The listener is called after the state change.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type != 1) {
                    for (MusicLibItem mi : items) {
                        mi.selected = false;
                    }
                    item.selected = true;
                }
                if (item.type == 0) {
                    selectedPosition = position - 4;
                }
                if (clickListener != null) {
                    clickListener.onMusicItemClick(item);
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel, so 9 dp at density 1.5 gives 13.5 plus 0.5, truncated to 14.
     */
    private int scaleDp(int oldValue) {
        return (int) (oldValue * ScreenMetrics.getDensity() + 0.5);
    }

    /**
     * The button label follows editMode, so a rebind after the mode flips shows the right text;
     * listeners are reset on each bind.
     */
    private void bindManagerItem(FolderManagerViewHolder holder, final MusicLibItem item, final int position) {
        if (!editMode) {
            holder.manageButton.setText("管理歌单");
        } else {
            holder.manageButton.setText("\t 完成");
        }
        holder.manageButton.setOnClickListener(v -> onManageClick(v));
        holder.addButton.setOnClickListener(v -> onAddClick(v));
    }

    /**
     * Acts only when the music uin is longer than one character, and otherwise shows a login
     * prompt toast. The listener hears the click before editMode flips; leaving edit mode also
     * clears every checked flag.
     */
    private void onManageClick(View v) {
        if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
            if (clickListener != null) {
                clickListener.onManagerBtnClick();
            }
            if (editMode) {
                ((TextView) v).setText("管理歌单");
                // 退出管理要把选择都清除掉
                clearChecked();
            } else {
                ((TextView) v).setText("   完成");
            }
            editMode = !editMode;
        } else {
            ToastUtil.show(context, 0, "请先登录");
        }
    }

    /**
     * Behind the same uin-length check, notifies the listener, covers the activity with its mask
     * and shows the edit view in a popup. The view and popup are created once and reused on later
     * clicks.
     */
    private void onAddClick(View v) {
        if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
            if (clickListener != null) {
                clickListener.onNewCreateBtnClick();
            }
            if (context != null && context instanceof MainActivity) {
                ((MainActivity) context).showMask();
            }
            if (editView == null) {
                editView = new SongLibEditView(context);
            }

            // Routes the edit view's finish callback to onFinishEdit, which dismisses this popup.
            editView.listener = this;

            if (popupWindow == null) {
                popupWindow = new PopupWindow(editView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.grey));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Dismissal hides the mask that was shown above, whether by finishing the edit or by
            // an outside touch.
            popupWindow.setOnDismissListener(dismissListener);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The view is measured against the screen bounds before the popup is shown with
            // wrap-content size.
            editView.measure(View.MeasureSpec.makeMeasureSpec(ScreenMetrics.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(ScreenMetrics.getScreenHeight(), View.MeasureSpec.AT_MOST));
            // The popup is shown only when the context is MainActivity, centered relative to its
            // left tab layout.
            if (context != null && context instanceof MainActivity) {
                popupWindow.showAtLocation(((MainActivity) context).mMainLeftTabLinearLayout, Gravity.CENTER, 0, 0);
            }
        } else {
            ToastUtil.show(context, 0, "请先登录");
        }
    }

    /**
     * Stays null until the first add click creates it.
     */
    public PopupWindow popupWindow;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null or empty list, or a position past its end, gets the placeholder layout instead of
        // a bound row.
        if (items == null || items.size() <= 0 || items.size() <= position)
            return convertView == null ? inflater.inflate(R.layout.online_other_item, null) : convertView;

        final MusicLibItem item = items.get(position);
        View curView = convertView;
        // A recycled view is kept only when rebindIfMatching could bind it to this item's type;
        // otherwise a new holder and view are mapped.
        if (curView == null || !rebindIfMatching(curView, item, position)) {
            if (item.type == 5) {
                Pair pair = ViewMapUtil.viewMapping(FolderManagerViewHolder.class);
                // A failed mapping leaves curView null so the placeholder inflate below supplies
                // the row.
                if (pair == null) {
                    curView = null;
                } else {
                    FolderManagerViewHolder viewHolder = (FolderManagerViewHolder) pair.first;
                    curView = (View) pair.second;
                    curView.setTag(viewHolder);
                    bindManagerItem(viewHolder, item, position);
                }

            } else {
                Pair pair = ViewMapUtil.viewMapping(MusicLibViewHolder.class);
                if (pair == null) {
                    curView = null;
                } else {
                    MusicLibViewHolder viewHolder = (MusicLibViewHolder) pair.first;
                    curView = (View) pair.second;
                    curView.setTag(viewHolder);
                    bindItem(viewHolder, item, position);
                }
            }
        }
        if (curView == null) {
            curView = inflater.inflate(R.layout.online_other_item, null);
        }
        return curView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the folder-manager row sticks to the top of the list.
        return viewType == 5;
    }

    /**
     * Read by both bind methods and flipped only by onManageClick.
     */
    boolean editMode = false;// 是否在编辑模式

    private void clearChecked() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = false;
        }
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (context != null && context instanceof MainActivity) {
                ((MainActivity) context).hideMask();
            }

        }
    };

    /**
     * Called back by the SongLibEditView after onAddClick has created the popup; the text argument
     * is not used here. Dismissing runs dismissListener, which hides the mask.
     */
    @Override
    public void onFinishEdit(String text) {
        popupWindow.dismiss();
        notifyDataSetChanged();
    }

    SongLibEditView editView;

    /**
     * Returns false when the tag holds neither holder or the wrong kind, for example a
     * folder-manager view offered for a type 0 item, so the caller maps a new view.
     */
    private boolean rebindIfMatching(View convertView, MusicLibItem item, int position) {
        Object tag = convertView.getTag();
        boolean rebindSuccess = false;
        if ((tag instanceof MusicLibViewHolder) && item.type != 5) {
            bindItem((MusicLibViewHolder) tag, item, position);
            rebindSuccess = true;
        } else if ((tag instanceof FolderManagerViewHolder) && item.type == 5) {
            bindManagerItem((FolderManagerViewHolder) tag, item, position);
            rebindSuccess = true;
        }
        return rebindSuccess;
    }
}
