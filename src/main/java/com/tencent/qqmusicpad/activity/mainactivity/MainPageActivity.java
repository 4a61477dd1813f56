/*
 * Answers false to finishWhenJump and 0 to getSaveUIID, and ignores both theme-change callbacks;
 * everything else comes from BaseActivity.
 */
package com.tencent.qqmusicpad.activity.mainactivity;

import com.tencent.qqmusicpad.activity.BaseActivity;

public class MainPageActivity extends BaseActivity {

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        return 0;

    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }

}
