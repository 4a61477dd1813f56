/*
 * Presents a FolderInfo as a share card. Title, subtitle and cover map to the folder's name,
 * nickname and picture URL. It also keeps the ProfileShareInfo it was built from and a settable
 * jump URL.
 */
package com.tencent.qqmusicpad.business.profile;

import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import java.io.Serializable;

public class ProfileShareInfo_Folder extends FolderInfo implements Serializable{
	
	private static final long serialVersionUID = 656545121212L;

	@Override
	public FolderInfo self() {
		return super.self();
	}
	
	/**
	 * Only the share record is stored here; the FolderInfo part starts as whatever the no-argument
	 * super() builds.
	 */
	public ProfileShareInfo_Folder(ProfileShareInfo obj) {
		super();
		
		if (mProfileShareInfo != null) {
			mProfileShareInfo = null;
		}
		
		mProfileShareInfo = obj;
	}
	
	/** The shared folder's title: its name. */
	public String getTitle() {
		return getName();
	}
	
	/** The shared folder's subtitle: its creator's nickname. */
	public String getSubtitle() {
		return getNickName();
	}
	
	/**
	 * The cover image is the folder's own picture URL.
	 */
	public String getCoverUrl() {
		return getPicUrl();
	}
	
	public void setJumpUrl(String url) {
		mJumpUrl = url;
	}
	
	private ProfileShareInfo mProfileShareInfo = null;
	private String mJumpUrl = "";

	private boolean isVip = false;
}
