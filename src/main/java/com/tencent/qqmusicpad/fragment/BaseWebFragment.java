/*
 * An empty web-page screen built on BaseFragment: every lifecycle hook is a no-op, createView
 * supplies no view, and getFromID reports 0.
 */
package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class BaseWebFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void clearView() {

    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {

    }

    @Override
    public int getFromID() {
        return 0;
    }
}
