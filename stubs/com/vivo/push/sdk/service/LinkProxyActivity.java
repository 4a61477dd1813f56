// Stand-in for the vivo push SDK (com.vivo.push.sdk.service): the transparent activity the vivo
// push service starts to hand an intent to the app's push client. The vivo push client isn't on
// this machine, so there is nobody to hand it to: the activity closes at once.
package com.vivo.push.sdk.service;

import android.app.Activity;
import android.os.Bundle;

public class LinkProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
