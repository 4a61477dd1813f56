/*
 * Backs a pinned-section list of music library rows, where each MyMusicLibItemModle's mType is
 * used directly as the row view type and type 5 rows are reported as pinned headers. getView first
 * offers a recycled view to isCanUse, which accepts it only when its holder tag matches the item
 * type and then rebinds it. Otherwise getView builds a holder and view through
 * ViewMapUtil.viewMapping, tags the view with the holder and binds it through the matching
 * initHolder overload. The first bound row's text colours and background are cached so that
 * recycled rows can be restored. Row clicks update mIsSelected across the shared mDate list and
 * mSelect, then notify the registered IOnMyMusicItemClickListener.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 音乐库的适配器
 * 
 */
@SuppressLint("InflateParams")
public class SongLibInfoAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * 点击事件回调监听
	 * 
	 */
	public interface IOnMyMusicItemClickListener {

		/**
		 * 当音乐库标签被点击时响应
		 * 
		 * @param item
		 */
		public void onMusicItemClick(MyMusicLibItemModle item);

		/**
		 * 当自建歌单右边的管理按钮被点击时响应
		 */
		public void onManagerBtnClick();

		/**
		 * 当自建歌单右边的新建按钮被点击时响应
		 */
		public void onNewCreateBtnClick();
	}

	/**
	 * 固定头部标签的ViewType
	 */
	private static final int VIEW_TYPE_DEFAULT_PINNED = 5;

	/**
	 * List shared with the caller and read by index. getCount reports 0 while it is null, and a
	 * row click clears mIsSelected on every entry in it.
	 */
	public List<MyMusicLibItemModle> mDate;
	private Context mContext;

	/**
	 * Created once from mContext in the constructor and used only for the fallback inflation in
	 * getView.
	 */
	private LayoutInflater mLayoutInflater;

	/**
	 * ViewType数目，对应MyMusicLibItemModle中的标签类型
	 */
	private int mTypeCount = 6;

	/**
	 * 当前选中项的position
	 */
	public int mSelect = -1;

	/**
	 * 回调监听器的引用
	 */
	private IOnMyMusicItemClickListener mIOnMyMusicItemClickListener;

	/**
	 * 布局中标签的原始文字颜色与背景，用于重用时恢复
	 */
	private ColorStateList mDefaultNameColors;
	private ColorStateList mDefaultNumberColors;
	private Drawable.ConstantState mDefaultBg;

	public SongLibInfoAdapter(Context context, List<MyMusicLibItemModle> data) {
		this.mDate = data;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置音乐库点击事件监听器
	 * 
	 * @param iOnMyMusicItemClickListener
	 */
	public void setIOnMyMusicItemClickListener(IOnMyMusicItemClickListener iOnMyMusicItemClickListener) {
		// May stay null; every click path checks for null before calling it.
		this.mIOnMyMusicItemClickListener = iOnMyMusicItemClickListener;
	}

	@Override
	public int getCount() {
		return mDate != null ? mDate.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDate != null ? mDate.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		// ListView uses each item view type as an index below this count, so it must exceed every
		// mType in mDate; the default of 6 covers types 0 to 5.
		return mTypeCount;
	}

	/**
	 * 设置ViewType数目
	 * 
	 * @param count
	 */
	public void setViewTypeCount(int count) {
		// ListView reads the type count when the adapter is set, so call this before attaching the
		// adapter.
		mTypeCount = count;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's mType is returned unchanged; for example, a folder row gives 0 and the pinned
		// title row gives 5.
		return mDate != null ? mDate.get(position).mType : 0;
	}

	/**
	 * 歌单、音乐库标签的viewholder定义
	 * 
	 * 
	 */
	@ViewMapping(R.layout.songinfoitem)
	public static class ItemInfoHolder {
		@ViewMapping(R.id.mymusic_main_layout)
		public RelativeLayout mMusicBg;

		@ViewMapping(R.id.mymusic_lib_autodownload_logo)
		public ImageView mFolderDownloadIcon;

		@ViewMapping(R.id.mymusiclibbg_name)
		public TextView mMusicBgName;

		@ViewMapping(R.id.mymusiclibbgnumber_name)
		public TextView mMusicBgNumberName;

		@ViewMapping(R.id.mymusiclibbg_icon)
		public SimpleDraweeView mMusicIcon;

		/**
		 * initHolder shows exactly one of the two divider lines, chosen by position for folder
		 * rows and by type for the others.
		 */
		@ViewMapping(R.id.mymusic_short_line)
		public View mMusicShortLine;

		@ViewMapping(R.id.mymusic_long_line)
		public View mMusicLongLine;

		/**
		 * Visible only on type 1 and type 4 rows.
		 */
		@ViewMapping(R.id.mymusic_null_view)
		public View mMusicNullView;
	}

	/**
	 * 歌单标签的头部管理区域的viewholder定义
	 * 
	 * 
	 */
	@ViewMapping(R.layout.mymusic_folder_manager_item)
	public static class FolderManagerHolder {
		@ViewMapping(R.id.managermusic_button)
		public Button mFolderManagerBtn;

		@ViewMapping(R.id.addrmusic_button)
		public Button mNewCreateFolderButton;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before any reuse check, so mDate must be non-null whenever the list asks for a
		// view.
		final MyMusicLibItemModle item = mDate.get(position);

		// A recycled view is kept only if isCanUse finds a holder tag matching the item type.
		// isCanUse also rebinds that view, so this branch needs no further binding.
		if (convertView == null || !isCanUse(convertView, item, position)) {
			// The pinned title row gets the two-button manager layout; every other type shares the
			// ItemInfoHolder layout.
			if (item.mType == VIEW_TYPE_DEFAULT_PINNED) {
				// 首先尝试通过ViewMapping生成View
				Pair<FolderManagerHolder, View> pair = ViewMapUtil.viewMapping(FolderManagerHolder.class);
				if (pair != null) { // ViewMapping支持时采用以下方式
					FolderManagerHolder holder = pair.first;
					convertView = pair.second;
					convertView.setTag(holder);
					// Binding right after tagging sends a new row through the same initHolder
					// overload as a reused one.
					initHolder(holder, item, position);
				} else {
					convertView = null; // 请保证convertView为null，进行老式方法初始化
				}
			} else {
				// 首先尝试通过ViewMapping生成View
				Pair<ItemInfoHolder, View> pair = ViewMapUtil.viewMapping(ItemInfoHolder.class);
				if (pair != null) { // ViewMapping支持时采用以下方式
					ItemInfoHolder holder = pair.first;
					convertView = pair.second;
					convertView.setTag(holder);
					initHolder(holder, item, position);
				} else {
					convertView = null; // 请保证convertView为null，进行老式方法初始化
				}
			}

			// Reached only when viewMapping returned null. This view carries no holder tag, so
			// isCanUse rejects it when it is recycled and a fresh view is built instead.
			if (convertView == null) {
				// 正常加载方式
				convertView = mLayoutInflater.inflate(R.layout.online_other_item, null);
			}
		}

		return convertView;
	}

	/**
	 * 判断convertView是否可以重复使用并配置相关属性,务必保证Holder里有对应的属性
	 * 
	 * @param convertView
	 * @param item
	 * @param position
	 * @return
	 */
	private boolean isCanUse(View convertView, MyMusicLibItemModle item, int position) {
		// Reuse needs the holder class and the item type to agree: an ItemInfoHolder for any type
		// but 5, or a FolderManagerHolder for type 5. A null or different tag takes the false
		// branch.
		Object o = convertView.getTag();

		if (o instanceof ItemInfoHolder && item.mType != VIEW_TYPE_DEFAULT_PINNED) {
			ItemInfoHolder holder = (ItemInfoHolder) o;
			initHolder(holder, item, position);
		} else if (o instanceof FolderManagerHolder && item.mType == VIEW_TYPE_DEFAULT_PINNED) {
			FolderManagerHolder holder = (FolderManagerHolder) o;
			initHolder(holder, item, position);
		} else {
			return false; // 此convertView不可以重用，需要重新生成
		}

		return true;
	}

	/**
	 * 歌单、音乐库标签的初始化绑定，请保持holder里有initHolder方法所要的view对象
	 * 
	 * @param holder
	 * @param item
	 * @param position
	 */
	private void initHolder(final ItemInfoHolder holder, final MyMusicLibItemModle item, final int position) {

		// Captured from the first ItemInfoHolder ever bound, before any styling is applied, so the
		// values are the layout's own. Later they undo the white or grey folder styling left on
		// recycled rows.
		if (mDefaultNameColors == null) {
			mDefaultNameColors = holder.mMusicBgName.getTextColors();
			mDefaultNumberColors = holder.mMusicBgNumberName.getTextColors();
			Drawable bg = holder.mMusicBg.getBackground();
			// Only the ConstantState is kept, so that each restore creates its own Drawable with
			// newDrawable instead of sharing one instance between rows.
			mDefaultBg = bg != null ? bg.getConstantState() : null;
		}

		// Folder rows take their name, count and cover from mFolderInfo, which must be non-null
		// for type 0 items.
		if (item.mType == MyMusicLibItemModle.MUSIC_LIB_FOLDER_TYPE) {

			FolderInfo folderinfo = item.mFolderInfo;

			int music_num = folderinfo.getCount(); // 获取歌单中的歌曲数目
			int cache_num = folderinfo.getOfflineNum(); // 获取歌单中的已缓存歌曲数目

			// 背景样式设置以及歌曲数目的载入
			if (item.mCanClick) {
				// Clickable folders reset to the white background and the default colours, which
				// undoes a grey style a recycled row may carry.
				holder.mMusicBg.setBackgroundResource(R.drawable.white);
				holder.mMusicBgName.setTextColor(mDefaultNameColors);
				holder.mMusicBgNumberName.setTextColor(mDefaultNumberColors);
			} else {
				// Non-clickable folders get the subtitle-colour background, and both texts use the
				// localmusic colour list.
				holder.mMusicBg.setBackgroundColor(mContext.getResources().getColor(R.color.common_subtitle_color));
				ColorStateList cl = mContext.getResources().getColorStateList(R.color.localmusic);
				holder.mMusicBgName.setTextColor(cl);
				holder.mMusicBgNumberName.setTextColor(cl);
			}

			holder.mMusicBgName.setText(folderinfo.getName());
			// music_num is passed as the format argument of the song-count string.
			holder.mMusicBgNumberName
					.setText(mContext.getResources().getString(R.string.profile_folder_song_num_title, music_num));

			((ImageLoader) AppContainer.getInstance(2)).loadImage(folderinfo.getPicUrl(), holder.mMusicIcon);

			// Made visible first because a recycled row may have hidden it; the branches below
			// then either hide it again or pick its image.
			holder.mFolderDownloadIcon.setVisibility(View.VISIBLE);

			// The icon depends on the cached count. For 0 of 20 it is hidden, for 5 of 20 it shows
			// the half sign, and for 20 of 20 it shows the full sign. An empty folder always hides
			// it.
			if (cache_num == 0 || music_num == 0) {
				holder.mFolderDownloadIcon.setVisibility(View.GONE);
			} else if (cache_num < music_num) {
				holder.mFolderDownloadIcon.setImageResource(R.drawable.music_offline_sign_half);
			} else {
				holder.mFolderDownloadIcon.setImageResource(R.drawable.music_offline_sign);
			}

			holder.mMusicNullView.setVisibility(View.GONE);

			/**
			 * 最后一项显示长分割线，其余显示短分割线
			 */
			if (position == mDate.size() - 1) {
				// In a 10-item list only position 9 gets the long line; every other folder row
				// gets the short one.
				holder.mMusicShortLine.setVisibility(View.GONE);
				holder.mMusicLongLine.setVisibility(View.VISIBLE);
			} else {
				holder.mMusicShortLine.setVisibility(View.VISIBLE);
				holder.mMusicLongLine.setVisibility(View.GONE);
			}
		} else {

			// Non-folder rows reset every style a folder row may have left on a recycled view: the
			// download icon, the background and both text colours.
			holder.mFolderDownloadIcon.setVisibility(View.GONE);
			holder.mMusicBg.setBackgroundDrawable(mDefaultBg != null ? mDefaultBg.newDrawable() : null);
			holder.mMusicBgName.setTextColor(mDefaultNameColors);
			holder.mMusicBgNumberName.setTextColor(mDefaultNumberColors);

			/**
			 * 非歌单标签的展示：名字、子名字和icon由item配置
			 */
			holder.mMusicBgName.setText(item.mInfoName);
			holder.mMusicBgNumberName.setText(item.mInfoSubName);
			// mInfoResouce is used as a drawable resource id.
			holder.mMusicIcon.setImageResource(item.mInfoResouce);

			/**
			 * 无歌单提示标签和最近听的标签显示长分割线，其余显示短分割线
			 */
			if (item.mType == 1 || item.mType == 4) {
				// Types 1 and 4 also reveal the null view; every other non-folder type hides it.
				holder.mMusicShortLine.setVisibility(View.GONE);
				holder.mMusicLongLine.setVisibility(View.VISIBLE);
				holder.mMusicNullView.setVisibility(View.VISIBLE);
			} else {
				holder.mMusicShortLine.setVisibility(View.VISIBLE);
				holder.mMusicLongLine.setVisibility(View.GONE);
				holder.mMusicNullView.setVisibility(View.GONE);
			}
		}

		// A new listener is set on every bind, so the captured item and position always belong to
		// the row's current data.
		holder.mMusicBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selection is exclusive: every entry is cleared before the clicked one is marked.
				Iterator<MyMusicLibItemModle> it = mDate.iterator();
				while (it.hasNext()) {
					MyMusicLibItemModle itemMO = it.next();
					itemMO.mIsSelected = false;
				}
				item.mIsSelected = true;

				// mSelect changes only for folder rows; for example, a click at position 6 stores
				// 2. Clicks on other rows leave the earlier value in place.
				if (item.mType == MyMusicLibItemModle.MUSIC_LIB_FOLDER_TYPE) {
					// 减去非歌单标签后的真实歌单数据的偏移量
					mSelect = position - 4;
				}

				if (mIOnMyMusicItemClickListener != null) {
					mIOnMyMusicItemClickListener.onMusicItemClick(item);
				}
			}
		});
	}

	/**
	 * 分割标签的初始化绑定，请保持holder里有initHolder方法所要的view对象
	 * 
	 * @param holder
	 * @param item
	 */
	private void initHolder(final FolderManagerHolder holder, final MyMusicLibItemModle item, final int position) {

		// Both buttons forward to the listener without arguments; item and position play no part
		// in this binding.
		holder.mFolderManagerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIOnMyMusicItemClickListener != null) {
					mIOnMyMusicItemClickListener.onManagerBtnClick();
				}
			}
		});

		holder.mNewCreateFolderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIOnMyMusicItemClickListener != null) {
					mIOnMyMusicItemClickListener.onNewCreateBtnClick();
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever entries are added to or removed from
		// mDate.
		return position;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only type 5 is pinned, the same value as MUSIC_LIB_FOLDER_TITLE_TYPE.
		return viewType == VIEW_TYPE_DEFAULT_PINNED;
	}

	/**
	 * 音乐库标签和歌单标签的模型
	 * 
	 * 
	 */
	public static class MyMusicLibItemModle {
		/**
		 * 歌单标签
		 */
		public static final int MUSIC_LIB_FOLDER_TYPE = 0;
		/**
		 * 无歌单提示标签
		 */
		public static final int MUSIC_LIB_FOLDER_NULL_TYPE = 1;
		/**
		 * 本地歌曲标签
		 */
		public static final int MUSIC_LIB_LOCAL_TYPE = 2;
		/**
		 * 下载管理标签
		 */
		public static final int MUSIC_LIB_DOWNLOAD_TYPE = 3;
		/**
		 * 最近听的标签
		 */
		public static final int MUSIC_LIB_RECENT_TYPE = 4;
		/**
		 * 固定头部标签
		 */
		public static final int MUSIC_LIB_FOLDER_TITLE_TYPE = 5;

		/**
		 * 标签类型
		 */
		public int mType = 0;

		/**
		 * 歌单标签所包含的歌单信息
		 */
		public FolderInfo mFolderInfo;

		/**
		 * 此标签是否可点，true为可点，false为不可点，不可点时，样式会变灰
		 */
		public boolean mCanClick = false;

		/**
		 * 此标签是否被选中，即是否为点中状态
		 */
		public boolean mIsSelected = false;

		/**
		 * 标签内容的名字，既有2条名字则第一条为mInfoName
		 */
		public String mInfoName;

		/**
		 * 标签内容的子名字，既有2条名字则第二条为mInfoSubName
		 */
		public String mInfoSubName;

		/**
		 * 标签内容的icon
		 */
		public int mInfoResouce;
	}
}
