// Stand-in for the privacy-compliance monitor SDK: activity events that MethodMonitor passes on
// to the listeners registered with it.
package lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
