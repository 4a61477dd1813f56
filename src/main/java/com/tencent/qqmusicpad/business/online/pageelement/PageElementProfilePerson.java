/*
 * Renders one person row in a profile list with trimmed name, VIP sign, optional level badge,
 * circular avatar and a subtitle that shows the signature or a fans count depending on user type.
 * createView fills everything from the PersonData given at construction. A row click hands that
 * same PersonData to the registered callback.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.online.response.PersonData;

public class PageElementProfilePerson extends PageElement {
	public interface Callbacks {
		public void onPersonClick(PersonData perdata);
	}

	private Context context;
	public PersonData profileInfo = null;
	private ImageView avatarView;
	private String avatarUrl;
	private Callbacks callbacks = null;

	public PageElementProfilePerson(int pageId, Context context,
			PersonData profileInfo) {
		super(pageId);
		this.context = context;
		this.profileInfo = profileInfo;
	}

	@Override
	public View createView(LayoutInflater inflater, boolean hasAdded,
			View newView, int index) {
		View convertView = newView;
		// When hasAdded is true, newView is reused as is and all fields below are rebound onto it.
		if (!hasAdded) {
			convertView = inflater.inflate(R.layout.profile_person_layout, null);
		}

		avatarView = (ImageView) convertView.findViewById(R.id.person_photo);
		ImageView imgVip = (ImageView) convertView.findViewById(R.id.vip_sign);
		TextView nameText = (TextView) convertView.findViewById(R.id.person_name);
			
		TextView personRelatedTV = (TextView) convertView.findViewById(R.id.person_related_text);
		
		if (profileInfo.getVipFlag() == 1) { // vip
			imgVip.setVisibility(View.VISIBLE);
		} else {
			imgVip.setVisibility(View.GONE);
		}

		String name = profileInfo.getName();
		// Null name becomes empty text, and surrounding whitespace is trimmed.
		nameText.setText(name!=null?name.trim():"");

		// User types 0 and 2 show the trimmed signature, and type 1 shows the fans count through
		// the profile_fans_num_title format string. Any other type leaves the subtitle text as the
		// reused view had it, while still making it visible.
		switch (profileInfo.getUserType()) {
			case 0:
			case 2: {
				String sign = profileInfo.getSignature();
				personRelatedTV.setText(sign != null ? sign.trim()
						: "");
				break;
			}

			case 1: {
				profileInfo.getFansCount();
				personRelatedTV.setText(String
						.format(this.context
								.getString(R.string.profile_fans_num_title),
								profileInfo.getFansCount()));

				break;
			}
		}

		MLog.d("PageElementProfilePerson", "usertype:" + profileInfo.getUserType() + ",singerType=" + profileInfo.getSingerType());

		personRelatedTV.setVisibility(View.VISIBLE);

		// With a null avatar URL no load is made, so a reused view keeps its previous image.
		if (profileInfo.getAvatarUrl() != null) {
			avatarUrl = profileInfo.getAvatarUrl();

			Bitmap dft = CoverBitmapCache.getDefaultCover();

			((ImageLoader) AppContainer.getInstance(
					2)).loadImage(
					avatarUrl,
					avatarView,
					dft,
					new AlbumScaleCircleCircle(
							1, Color.LTGRAY, 112));
		}

		// The year badge is hidden for every person row.
		convertView.findViewById(R.id.year_vip_identifier).setVisibility(View.GONE);

		View name_and_vip_layout = convertView.findViewById(R.id.name_and_vip_layout);
		// Without a VIP level the whole name-and-VIP layout is hidden, not just the badge.
		if (profileInfo.hasVipLevel()) {
			name_and_vip_layout.setVisibility(View.VISIBLE);
			View vipLevelIdentifier = convertView.findViewById(R.id.vip_level_identifier);
			vipLevelIdentifier.setVisibility(View.VISIBLE);
			vipLevelIdentifier
					.setBackgroundResource(BaseActivity
							.getVipLevelImage(profileInfo.getVipLevel()));
		} else {
            name_and_vip_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	/**
	 * The row click passes the element's own PersonData; with no callbacks set it is ignored.
	 */
	@Override
	public void onClick() {
		if (callbacks != null)
			callbacks.onPersonClick(profileInfo);
	}

	@Override
	public void onClick2() {
	}

	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}
}
