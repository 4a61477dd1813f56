/*
 * A follow button built from an inflated layout whose text, arrow and progress bar reflect an
 * integer follow status. setText and setFollowStatus each store their value and re-render through
 * updateView. Labels start as fixed defaults and the two widths come from dimension resources.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class FollowButton extends RelativeLayout{
	
	protected Context context;
	protected TextView textView = null;
	protected ImageView arrowView = null;
	protected ProgressBar progressBar = null;
	/**
	 * This setOnClickListener takes the nested OnClickListener type, so it overloads View's method
	 * rather than replacing it.
	 */
	protected OnClickListener clickListener = null;
	/**
	 * Status code read by updateView: 0, 1 or 2.
	 */
	protected int followStatus = 0;
	protected String followedText = "已关注";
	protected String followText = "关注";
	
	protected int shortWidth = 0;
	protected int longWidth = 0;
	
	public FollowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}
	
	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}
      
	private void init(AttributeSet attrs) {
	    // With attachToRoot set to true, the inflated views become children of this layout, so
	    // findViewById below finds them.
	    LayoutInflater.from(context).inflate(R.layout.follow_button_layout, this, true);
	    
		textView = (TextView) findViewById(R.id.button_text_view);
		arrowView = (ImageView) findViewById(R.id.followed_arrow_view);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
		
		shortWidth = (int) getResources().getDimension(R.dimen.profile_follow_button_short_width);
		longWidth = (int) getResources().getDimension(R.dimen.profile_follow_button_long_width);
  
	}
	
	/**
	 * Updates both labels and re-renders at once, so the views must already have been found by
	 * init.
	 */
	public void setText(String followedText, String followText) {
		this.followedText = followedText;
		this.followText = followText;
		updateView();
	}
	
	public void setFollowStatus(int status) {
        followStatus = status;
        updateView();
	}
	
	public int getFollowStatus(){
		return this.followStatus;
	}
	
	public void setOnClickListener(OnClickListener listener){
		clickListener = listener;
	}
	
	public void setButtonWidth(int width) {
	}
	
	protected void updateView() {
		// 0 shows the follow text with arrow and progress gone. 1 shows the followed text with the
		// progress bar and the arrow INVISIBLE, so the arrow still takes space. 2 shows the
		// followed text with the arrow. Any other value leaves the views unchanged.
		switch (followStatus) {
		case 0:
			textView.setText(followText);
			arrowView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			setButtonWidth(shortWidth);
			break;
		case 1:
			textView.setText(followedText);
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			setButtonWidth(longWidth);
			break;
		case 2:
			textView.setText(followedText);
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			setButtonWidth(longWidth);
			break;
		}
	}

	public interface OnClickListener{
		public void onClick(View thisView);
	}
		
}
