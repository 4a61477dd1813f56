/*
 * Inflates the share layout and registers itself as click listener on its four share rows.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusicpad.R;

public class ShareView extends LinearLayout implements View.OnClickListener {
	Context mContext;
	LinearLayout shareQQ;
	LinearLayout shareWX;
	LinearLayout shareWXFriend;
	LinearLayout shareQQZone;
	View contentView;

	public ShareView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * The layout is inflated with a null parent, so root layout attributes from the XML are not
	 * applied; addView below gives the inflated view default parameters of this LinearLayout.
	 */
	private void init() {
		 View view = LayoutInflater.from(getContext()).inflate(
	                R.layout.shareopration, null);
	        shareQQ = (LinearLayout) view.findViewById(R.id.shareQQ);
	        shareQQ.setOnClickListener(this);
	        shareWX =  (LinearLayout) view.findViewById(R.id.sharewx);
	        shareWX .setOnClickListener(this);
	        shareWXFriend =  (LinearLayout) view.findViewById(R.id.sharewxfriend);
	        shareWXFriend.setOnClickListener(this);
	        shareQQZone=  (LinearLayout) view.findViewById(R.id.shareqqzone);
	        shareQQZone.setOnClickListener(this);
	        // The inflated tree becomes the single child of this view.
	        addView(view);
	}

	@Override
	public void onClick(View v) {
	        if(v==shareQQ||v==shareWX||v==shareWXFriend||v==shareQQZone){
	        
	    }
	}

}
