package feature;

import android.app.Activity;
import android.content.Intent;

/**
 * Brings the app's main screen to the front, asked for by the screen the user is on.
 */
public class MainFeatureManager {

    public void show(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
