/*
 * Fills a profile-page folder row: a name line, a second line that combines song count, listener
 * count and origin, and a cover image. The constructor records the viewer's own uin and whether
 * the profile belongs to the viewer. createView uses that, plus the folder's creator, dirType and
 * visibility, to pick texts and colors, with a special name and icon for the favorites folder.
 * onClick only forwards the folder to the registered Callbacks.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccar.v2.utils.GetFormattedNumStringKt;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;

/**
 * 个人中心页 - 歌单（收藏集） Item View
 */
public class PageElementProfileFolder extends PageElement {
	private Context context = null;
	private Callbacks callbacks = null;
	private FolderInfo folderInfo;
	private int folderType;
	private final String favFolderName;
	/**
	 * ownerUin is the profile's owner, userUin is the logged-in user, and folderOwnerUin is the
	 * folder's creator, or 0 when no FolderInfo was given.
	 */
	private long ownerUin;
	private String ownerName;
	private long userUin;
	private long folderOwnerUin;
	private boolean isMine; // 是否是自己的个人中心
	private boolean showListeners = true;

	public PageElementProfileFolder(int type, FolderInfo info, Context context, long ownerUin, String name,
			boolean showListeners) {
		super(type);
		this.folderType = type;
		this.folderInfo = info;
		this.context = context;
		this.ownerUin = ownerUin;
		this.ownerName = name;
		this.showListeners = showListeners;

		this.favFolderName = context.getString(R.string.item_name_my_fav_folder);
		this.userUin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
		this.folderOwnerUin = this.folderInfo != null ? this.folderInfo.getUserQq() : 0;
		this.isMine = userUin == this.ownerUin;
	}

	@Override
	public View createView(LayoutInflater inflater, boolean isCache, View old, int position) {
		if (old == null)
			old = inflater.inflate(R.layout.new_folder_list_item, null);

		boolean needUnShow = false;
		TextView nameView = (TextView) old.findViewById(R.id.folder_name);
		TextView countView = (TextView) old.findViewById(R.id.folder_song_count);
		ImageView picView = (ImageView) old.findViewById(R.id.folder_icon);
		StringBuffer sb = new StringBuffer();
		// A negative song count is shown as 0.
		int nnSongNum = folderInfo.getCount();
		if (nnSongNum < 0) {
			nnSongNum = 0;
		}
		ImageView folder_item_divider = (ImageView) old.findViewById(R.id.folder_item_divider);
		String listeners = GetFormattedNumStringKt.formatCount(folderInfo.getListenNum());

		// Type 85 rows show the creator's nickname and listener count instead of a song count.
		// needUnShow marks rows whose favorites-folder name must take the folder's nickname
		// instead of the profile owner's name.
		if (folderType == 85) {
			needUnShow = true;
			sb.append(folderInfo.getNickName());
			sb.append(" ");
			sb.append(listeners);
			sb.append(context.getString(R.string.music_bill_listeners));
			folder_item_divider.setVisibility(View.GONE);
		} else {
			sb.append(String.format(context.getString(R.string.profile_folder_song_num_title), nnSongNum));

			if (showListeners) {
				folder_item_divider.setVisibility(View.GONE);
				sb.append(" ");
				sb.append(listeners);
				sb.append("收听");
			}
			// A folder made by someone other than the profile owner shows its creator's nickname.
			// For example, ownerUin 100 with folderOwnerUin 200 sets needUnShow and appends the
			// from-label and the nickname when one exists. An unknown creator (0) also sets
			// needUnShow.
			if (folderOwnerUin != 0) {
				if (this.ownerUin != folderOwnerUin) {
					needUnShow = true;
					if (!TextUtils.isEmpty(folderInfo.getNickName())) {
						sb.append(" ");
						sb.append(context.getString(R.string.profile_folder_from));
						sb.append(folderInfo.getNickName());
					}
				}
			} else {
				needUnShow = true;
			}
		}

		// dirType 10 replaces the name with a deleted-folder message, worded for the owner or for
		// a guest, and greys both lines.
		if (folderInfo.getDirType() == 10) {
			if (isMine)
				nameView.setText(R.string.profile_master_collect_folder_deleted);
			else
				nameView.setText(R.string.profile_guest_collect_folder_deleted);

			nameView.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
					.getDisabledColor());
			countView.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
					.getDisabledColor());
		} else {
			nameView.setText(folderInfo.getName());

			// A hidden folder is greyed only for viewers who are not its creator.
			if (!folderInfo.isShow() && userUin != folderInfo.getUserQq()) {
				nameView.setTextColor(((MusicUIConfigure) AppContainer
						.getInstance(51)).getDisabledColor());
				countView.setTextColor(((MusicUIConfigure) AppContainer
						.getInstance(51)).getDisabledColor());
			} else {
				nameView.setTextColor(((MusicUIConfigure) AppContainer
						.getInstance(51)).getTitleColor());
				countView.setTextColor(((MusicUIConfigure) AppContainer
						.getInstance(51)).getSubtitleColor());
			}
		}

		countView.setText(sb.toString());
		countView.setVisibility(View.VISIBLE);

		// The favorites folder gets a fixed icon. Its name stays plain only on the viewer's own
		// profile when needUnShow is false; otherwise it is prefixed with the nickname or the
		// profile owner's name followed by 的.
		if (!TextUtils.isEmpty(folderInfo.getName()) && folderInfo.getName().equals(favFolderName)) {
			String name;
			if (isMine && !needUnShow) {
				name = folderInfo.getName();
			} else {
				String username = needUnShow ? folderInfo.getNickName() : ownerName;
				StringBuffer sb1 = new StringBuffer();
				sb1.append(username).append("的").append(folderInfo.getName());
				name = sb1.toString();
			}
			nameView.setText(name);
			picView.setImageResource(R.drawable.my_favor_album);
		} else {
			((ImageLoader) AppContainer.getInstance(2)).loadImageWithDefault(folderInfo.getPicUrl(), picView,
					R.drawable.default_mini_album);
		}
		return old;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onHide() {

	}

	public interface Callbacks {
		void onFolderPressed(FolderInfo folderInfo);
	}

	@Override
	public void onClick() {
		// Without callbacks a tap does nothing.
		if (callbacks != null) {
			MLog.e("Folder", "onFolderPressed");
			callbacks.onFolderPressed(folderInfo);
		}
	}
}
