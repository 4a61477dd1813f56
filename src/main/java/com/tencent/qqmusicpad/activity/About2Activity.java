/*
 * Activity shell on BaseActivity with empty theme hooks that returns false from finishWhenJump and
 * 0 from getSaveUIID.
 */
package com.tencent.qqmusicpad.activity;

public class About2Activity extends BaseActivity{

    private int mParentIndex = 2;


	@Override
	public void onPostThemeChanged() {
		
	}

	@Override
	public void onPreThemeChanged() {
		
	}

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }
}
