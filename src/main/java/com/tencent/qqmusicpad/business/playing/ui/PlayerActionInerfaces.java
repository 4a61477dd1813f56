/*
 * Holds a small contract for UI widgets whose visibility can be set and read.
 */
package com.tencent.qqmusicpad.business.playing.ui;

public class PlayerActionInerfaces {

    public interface IUIWidgetVisibility {
        void setVisible(boolean vis);

        boolean isVisible();
    }
}
