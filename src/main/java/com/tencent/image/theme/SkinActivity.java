/*
 * Base activity that creates a SkinManager on creation, acting as its own theme listener, and
 * destroys it when the activity is destroyed.
 */
package com.tencent.image.theme;

import android.app.Activity;
import android.os.Bundle;

public class SkinActivity extends Activity implements SkinManager.ThemeListener {
    private SkinManager skinManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.skinManager = new SkinManager(this, this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.skinManager != null) {
            this.skinManager.destroy();
        }
    }

    /**
     * Both theme callbacks are empty here, so subclasses override them to react.
     */
    public void onPreThemeChanged() {
    }

    public void onPostThemeChanged() {
    }
}
