/*
 * Activity on BaseActivity whose theme hooks do nothing and whose onDestroy only delegates to the
 * parent. It returns false from finishWhenJump and 0 from getSaveUIID.
 */
package com.tencent.qqmusicpad.activity;

import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity 
{
	private int mParentIndex = 2;
	protected TextView mTitleView;
	private View mBackButton;
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
	}

	@Override
	public void onPostThemeChanged() {
		
	}

	@Override
	public void onPreThemeChanged() {
		
	}

    @Override
    public boolean finishWhenJump(){
        return false;
    }
    
	@Override
	public int getSaveUIID()
	{
		return 0;
	}
}
