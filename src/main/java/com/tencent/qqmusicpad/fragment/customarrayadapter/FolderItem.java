/*
 * A list row for a playlist folder whose detail text depends on the item type. Type 85 and type
 * 100 rows show the creator nickname plus a listen count, and type 100 rows render through
 * setHtmlText. All other types show the song count, an optional listen count and a "from" credit.
 * The constructor records the logged-in user and the profile owner passed in. getView compares
 * these with the folder's own uin to decide the credit, the greyed-out state and the "favourites"
 * title. A click forwards the folder to the optional Callbacks.
 */
package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.util.CountFormatter;

public class FolderItem extends AdapterItem {

	private FolderInfo folder;
	private Callbacks callbacks = null;
	private Context context = null;
	private int folderType;
	private long ownerUin;
	private String nickName;
	
	private boolean isOwnFolder;
	private long currentUin;
	private long folderOwnerId;
	private boolean showListenCount;

	private final String favFolderName;
	
	public FolderItem(Context context, int type, FolderInfo folder,
			long ownerUin, String nickName, boolean showListenCount) {
		super(context, type);
		folderType = type;
		this.folder = folder;
		this.context = context;
		this.ownerUin = ownerUin;
		this.nickName = nickName;
		this.showListenCount = showListenCount;
		this.favFolderName = context
				.getString(R.string.item_name_my_fav_folder); 
		
		// The logged-in music uin is parsed with Long.valueOf, which throws if it is not numeric.
		currentUin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()); 
		folderOwnerId = folder != null ? folder.getUin() : 0;
		// isOwnFolder compares the logged-in user with the ownerUin argument, which is the owner
		// of the list being shown, not the folder's own uin.
		isOwnFolder = currentUin == this.ownerUin;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_folder_list_item, null);
		}
		TextView folderNameView = (TextView) convertView
				.findViewById(R.id.folder_name);
		TextView folderDetailView = (TextView) convertView
				.findViewById(R.id.folder_song_count);
		SimpleDraweeView folderImageView = (SimpleDraweeView) convertView
				.findViewById(R.id.folder_icon);


		StringBuffer folderDetailBuffer = new StringBuffer();
		// getView needs a non-null folder. A negative song count is shown as 0.
		int songCount = folder.getCount();
		if (songCount < 0) {
			songCount = 0;
		}
		
		ImageView divider = (ImageView) convertView
				.findViewById(R.id.folder_item_divider); 
		divider.setVisibility(View.VISIBLE);
		// Stays true only on the default branch when the folder has a nonzero uin equal to
		// ownerUin. Every other path clears it. The favourites title below uses it to choose whose
		// nickname to prefix.
		boolean didHandleOwnedBy = true;
		String listenCount = CountFormatter.formatCount(folder.getListenNum(), context); 
		// The divider is hidden for type 85, and on default rows when the listen count is shown.
		if (folderType == 85) {
			folderDetailBuffer.append(folder.getNickName());
			folderDetailBuffer.append(" ");
			folderDetailBuffer.append(listenCount);
			folderDetailBuffer.append(AppResources.getString(R.string.music_bill_listeners)); 
			didHandleOwnedBy = false;
			divider.setVisibility(View.GONE);
		} else if (folderType == 100) {
			folderDetailBuffer.append(folder.getNickName());
			folderDetailBuffer.append(" ");
			folderDetailBuffer.append(listenCount);
			folderDetailBuffer.append(AppResources.getString(R.string.music_hall_rank_listeners)); 
			didHandleOwnedBy = false;
			
		} else {
			// The song count goes into a localized format string. For example, 12 songs fill the
			// %d placeholder of that resource with 12.
			folderDetailBuffer.append(String.format(
					AppResources.getString(R.string.profile_folder_song_num_title),
					songCount));
			if (showListenCount) {
				divider.setVisibility(View.GONE);
				folderDetailBuffer.append(" ");
				folderDetailBuffer.append(listenCount);
				folderDetailBuffer.append("收听");
			}

			// A credit is added only when the folder comes from a different uin and carries a
			// nickname. A folder uin of 0 also counts as not owned by the list owner.
			if (folderOwnerId != 0) {
				if (ownerUin != folderOwnerId) {
					if (!TextUtils.isEmpty(folder.getNickName())) {
						folderDetailBuffer.append(" ");
						folderDetailBuffer.append(AppResources.getString(R.string.profile_folder_from)); 
						folderDetailBuffer.append(folder.getNickName());
					}
					didHandleOwnedBy = false;
				}
			} else {
				didHandleOwnedBy = false;
			}
		}
		// A dirType of 10 replaces the name with a deleted-folder message, worded for the viewer
		// or a guest, and greys out both texts.
		if(folder.getDirType() == 10){
			if(isOwnFolder) {
				folderNameView.setText(R.string.profile_master_collect_folder_deleted);
			} else {
				folderNameView.setText(R.string.profile_guest_collect_folder_deleted);
			}
			folderNameView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
			folderDetailView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
		} else if (folderType == 100) {
			OnlineSearchManager.setHtmlText(folderNameView, folder.getName());
			folderNameView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getTitleColor());
			folderDetailView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getSubtitleColor());
		} else {
			folderNameView.setText(folder.getName());
			// A folder that is not shown and does not belong to the logged-in user is drawn in the
			// disabled colour.
			if (!folder.isShow() && currentUin != folder.getUin()) {
				folderNameView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
				folderDetailView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
			} else {
				folderNameView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getTitleColor());
				folderDetailView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getSubtitleColor());
			}
		}

		if (folderType == 100) {
			OnlineSearchManager.setHtmlText(folderDetailView, folderDetailBuffer.toString());
		} else {
			folderDetailView.setText(folderDetailBuffer.toString());
		}
		folderDetailView.setVisibility(View.VISIBLE);

		// This check runs last, so for the favourites folder its title overrides any name set
		// above, including the deleted-folder text. That folder also uses a fixed icon instead of
		// a loaded picture.
		if (!TextUtils.isEmpty(folder.getName()) && folder.getName().equals(favFolderName)) {
			String myCollect = folder.getName();
			// The title gets a nickname prefix unless the row is the viewer's own folder with
			// matching ownership. The ownerUin nickname is used when ownership matched, otherwise
			// the folder's nickname. Example: viewer A on user B's profile, folder uin B: the
			// prefix is B's nickname from the constructor.
			if (!isOwnFolder || !didHandleOwnedBy) {
				myCollect = didHandleOwnedBy ? nickName : folder.getNickName();
				StringBuffer m = new StringBuffer(); 
				m.append(myCollect).append("的").append(folder.getName());
				myCollect = m.toString();
			}
			folderNameView.setText(myCollect);
			folderImageView.setImageResource(R.drawable.my_favor_album);
		} else {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(folder.getPicUrl(), folderImageView);


		}
		return convertView;
	}

	@Override
	public void onItemClick() {
		if (callbacks != null) {
			MLog.e("Folder", "onFolderPressed"); 
			callbacks.onFolderPressed(folder);
		}

	}
	
	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	public static interface Callbacks {
		void onFolderPressed(FolderInfo folder);
		
	}

	@Override
	public void onItemLongClick() {
		
	}

	@Override
	public boolean isClickable() {
		return true;
	}

}
