/*
 * Supplies the view for a shared-element transition. onMapSharedElements asks the interface held
 * in the field for a view. It puts that view into the transition map under every key that contains
 * "shareElementAlbum". All other keys are left as the framework set them.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view;

import android.view.View;

import androidx.core.app.SharedElementCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

public class SharedElementCallbackImpl extends SharedElementCallback {
    /**
     * This may be null; in that case mapping is skipped entirely.
     */
    private final ShareElementInterface shareElementInterface;

    public interface ShareElementInterface {
        /**
         * It may return null, and the key then keeps its existing mapping.
         */
        View getSharedElementView();
    }

    public SharedElementCallbackImpl(ShareElementInterface shareElementInterface) {
        this.shareElementInterface = shareElementInterface;
    }

    @Override
    public void onMapSharedElements(
        List<String> sharedElementKeys,
        Map<String, View> sharedElements) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        // The mapping runs unless the switch bit is set and the proxy claims the call.
        if (switches == null || (switches[315] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{sharedElementKeys, sharedElements}, this, 36122).isSupported) {
            // A missing or empty key list, or a null map, leaves the transition mapping as it was.
            if (sharedElementKeys == null || sharedElementKeys.isEmpty() || sharedElements == null) {
                return;
            }
            ShareElementInterface shareElementInterface = this.shareElementInterface;
            if (shareElementInterface == null) {
                return;
            }
            for (String str : sharedElementKeys) {
                if (str != null && str.contains("shareElementAlbum")) {
                    // The provider is asked again for each key that matches.
                    View sharedElementView = shareElementInterface.getSharedElementView();
                    if (sharedElementView != null) {
                        // put replaces any view already mapped to this key.
                        sharedElements.put(str, sharedElementView);
                    }
                }
            }
        }
    }
}
