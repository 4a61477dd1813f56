/*
 * Plays a looping PAG loading animation loaded from the app's assets. It picks a black or white
 * variant from a boolean XML attribute at inflation, and setColor can switch it later. Each switch
 * loads the file, stops playback, sets endless repeat and plays again.
 */
package com.tencent.qqmusicpad.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.qqmusic.innovation.common.util.ManagerFactoryProvider;
import com.tencent.qqmusicpad.DownloadConfig;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class LoadingView extends PAGView {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(attributeSet, i);
    }

    private void initAttributes(AttributeSet attributeSet, int i) {
        // Index 0 of the styled array is a boolean that defaults to true, so a view without the
        // attribute gets the white animation.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, DownloadConfig.LoadingView, i, 0);

        if (!obtainStyledAttributes.getBoolean(0, true)) {
            setFile(PAGFile.Load(ManagerFactoryProvider.getAssets(), "pag/black_loading.pag"));
        } else {
            setFile(PAGFile.Load(ManagerFactoryProvider.getAssets(), "pag/white_loading.pag"));
        }
        stop();
        // A repeat count of -1 loops without end; the stop before it resets playback so the new
        // file starts from the beginning.
        setRepeatCount(-1);
        play();
        obtainStyledAttributes.recycle();
    }

    /**
     * The mapping here is the reverse of the XML attribute: true loads the black file, while true
     * from XML loads the white one.
     */
    public void setColor(boolean z) {
        if (z) {
            setFile(PAGFile.Load(ManagerFactoryProvider.getAssets(), "pag/black_loading.pag"));
        } else {
            setFile(PAGFile.Load(ManagerFactoryProvider.getAssets(), "pag/white_loading.pag"));
        }
        stop();
        setRepeatCount(-1);
        play();
    }
}
