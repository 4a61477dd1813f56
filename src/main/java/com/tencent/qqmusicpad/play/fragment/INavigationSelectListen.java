/*
 * Callback that receives the index of the newly selected navigation item.
 */
package com.tencent.qqmusicpad.play.fragment;

public interface INavigationSelectListen {
	public void onSelectedbyIndex(int currSelect) ;
}
