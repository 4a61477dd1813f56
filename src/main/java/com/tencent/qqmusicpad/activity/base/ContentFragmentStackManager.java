/*
 * Declares the operations of a fragment navigation stack: pushing by class, switching between
 * stacks named by a key, popping with an activity-style result, size and top queries, teardown,
 * and passing on login and logout events.
 */
package com.tencent.qqmusicpad.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqmusicpad.fragment.BaseFragment;

import java.util.HashMap;

public interface ContentFragmentStackManager {

	void push(Class<? extends BaseFragment> fragmentClass, Bundle args, HashMap<String, Object> ownerData);

	void replacePush(Class<? extends BaseFragment> fragmentClass, Bundle args, HashMap<String, Object> ownerData, String stackKey);

	boolean pop(int requestCode, int resultCode, Intent data);

	boolean empty();

	boolean full();

	void clear();

	int size();
	
	BaseFragment top();

	void destroy();
	
    void loginOk();

    void logoutOk();
}
