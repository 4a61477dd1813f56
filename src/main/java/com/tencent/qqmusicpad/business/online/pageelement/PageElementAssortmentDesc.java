/*
 * Renders a header card with a title, a description, an image and an optional link button. The
 * view and its holder come from ViewMapUtil, which binds AssortmentViewHolder's fields using its
 * layout and id annotations. Tapping the button opens the link in MiniPlayerWebViewActivity. When
 * not on Wi-Fi, a 2G check is first posted through the handler. The row itself reports that it is
 * not clickable, so the button is the only thing that responds to a tap.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementAssortmentDesc extends PageElement {

	public interface AssortmentBordAction {

		void check2GState(Check2GStateObserver observer);
	}


	private String title;
	private String description;
	private String linkUrl;
	private String imageUrl;
	private Handler handler;

	@Override
	public View getView(LayoutInflater inflater, boolean isCacheOnly, View viewCached, int position) {
		AssortmentViewHolder viewHolder = null;
		// A cached, cache-only view is reused and only its fields are bound. Otherwise ViewMapUtil
		// creates both the holder and the view, returned as the first and second items of the
		// pair.
		if (viewCached != null && isCacheOnly) {
			viewHolder = new AssortmentViewHolder();
			ViewMapUtil.viewMapping(viewHolder, viewCached);
		}else{
			Pair viewPair = ViewMapUtil.viewMapping(AssortmentViewHolder.class);
			if (viewPair != null) {
				viewHolder = (AssortmentViewHolder) viewPair.first;
				viewCached = (View) viewPair.second;
			}
		}
		// If no holder could be mapped, a plain online_other_item row is returned without any of
		// this element's data; this is the only place the inflater is used.
		if(viewHolder == null){
			return inflater.inflate(R.layout.online_other_item, null);
		}
		viewHolder.title.setText(title);
		viewHolder.description.setText(description);
		// The button shows only for a non-empty link. Otherwise it is made invisible, still taking
		// up space, and its listener is removed so a reused view cannot open an earlier link.
		if(!TextUtils.isEmpty(linkUrl)){
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					openLink(view.getContext());

				}

			});
		}else{
			viewHolder.buttonLayout.setVisibility(View.INVISIBLE);
			viewHolder.buttonLayout.setOnClickListener(null);
		}
		ImageLoader imageLoader = (ImageLoader) AppContainer.getInstance(2);
		// The mask drawable resource is passed to the loader along with the image URL.
		imageLoader.loadImage(imageUrl, viewHolder.image, R.drawable.online_album_bg_mask);
		return viewCached;
	}

	/**
	 * Opens linkUrl in MiniPlayerWebViewActivity under the "url" extra. If the mobile network may
	 * not be used, it asks first through a message posted after 600 ms.
	 */
	private void openLink(final Context context) {
		Check2GStateObserver observer = new Check2GStateObserver(){

			@Override
			public void onCancelClick() {
			}

			@Override
			public void onOkClick() {
				Intent intent = new Intent(context, MiniPlayerWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", linkUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}};
		if(!PlayerServiceClient.getInstance().isWifiNetwork())
		{
			Message msg = new Message();
			msg.what = MSG_2G_CHECK;
			msg.obj = observer;
			handler.removeMessages(MSG_2G_CHECK);
			handler.sendMessageDelayed(msg, 600);
		}
		else{
			observer.onOkClick();
		}
	}

	private static final int MSG_2G_CHECK = 1;
	@Override
	public void onItemClick() {
	}

	@Override
	public void onItemLongClick() {
	}

	@Override
	public boolean isClickable() {
		// Taps on the row are ignored, and only the link button acts.
		return false;
	}

	/**
	 * The class annotation names the layout to inflate, and each field annotation names the view
	 * id bound to that field.
	 */
	@ViewMapping(R.layout.assortment_top_bord_item)
	public static class AssortmentViewHolder{
		@ViewMapping(R.id.assortment_img)
		public ImageView image;

		@ViewMapping(R.id.assortment_title)
		public TextView title;

		@ViewMapping(R.id.assortment_des)
		public TextView description;
		
		@ViewMapping(R.id.assortment_theme_button_layout)
		public LinearLayout buttonLayout;

	}
	protected PageElementAssortmentDesc(){
		super(0);
	}
}
