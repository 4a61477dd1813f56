package navigation;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import broadcast.BroadcastActions;

/**
 * Takes the pad's main screen to one of its online pages (navigate) and logs the application's
 * foreground entries (report: 2 the first after start, 1 every one). Kept in slot 62 of the
 * AppContainer.
 */
public class OnlineNavigator {
    private static final String TAG = "OnlineNavigator";
    public static final String EXTRA_PAGE = "page";

    private final Context context;

    public OnlineNavigator(Context context) {
        this.context = context;
    }

    public void navigate(int page) {
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_ONLINE_NAVIGATE).putExtra(EXTRA_PAGE, page));
    }

    public void report(int code) {
        MLog.i(TAG, "foreground " + code);
    }
}
