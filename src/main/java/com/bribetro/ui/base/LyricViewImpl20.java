package com.bribetro.ui.base;

import android.view.View;

/**
 * A lyric view of the 2.0 rendering, as its renderer sees it: the view it draws in.
 */
public interface LyricViewImpl20 {

    View getView();
}
