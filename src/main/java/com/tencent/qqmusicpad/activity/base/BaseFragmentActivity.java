/*
 * Supplies a base activity that, once its parent onCreate has run, keeps the support
 * FragmentManager in mManager for subclasses to use; mManager stays null until then.
 */
package com.tencent.qqmusicpad.activity.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqmusicpad.activity.BaseActivity;

public abstract class BaseFragmentActivity extends BaseActivity{

    private static final String TAG = "BaseFragmentActivity";
    public static final String CONTENT_FRAGMENT_TAG = "content";

    protected FragmentManager mManager;

    public BaseFragmentActivity(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = getSupportFragmentManager();
    }
}
