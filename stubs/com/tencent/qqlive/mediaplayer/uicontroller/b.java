// Stand-in for the TVK video player's controller view parts (uicontroller.b, under the SDK's short name): here the interface (a) of a view that adds itself to and removes itself from a parent.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.ViewGroup;

public class b {
    public interface a {
        void addViewTo(ViewGroup father);

        void removeViewFrom(ViewGroup father);
    }
}
