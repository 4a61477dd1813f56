// Stand-in for the TVK video player's attachable view interface (uicontroller.view.ViewAttachable): a view that adds itself to a parent.
package com.tencent.qqlive.mediaplayer.uicontroller.view;

import android.view.ViewGroup;

public interface ViewAttachable {
    void addViewTo(ViewGroup viewGroup);
}
