package dialog;

import android.content.Context;

/**
 * The new-version dialog as shown for a gray (trial) release.
 */
public class UpgradeDialog extends NewVersionDialog {

    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }
}
