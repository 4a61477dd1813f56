package menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.qqmusicpad.play.SonglibView;

/**
 * The song-list picker shown by a button: the SonglibView in a popup, beside the button when
 * horizontal, else above it. After show, left, top and width tell where it is on screen.
 */
public class SongLibMenu {

    public final PopupWindow popupWindow;
    public int left;
    public int top;
    public int width;
    private final boolean horizontal;
    private final View content;

    public SongLibMenu(Context context, boolean horizontal, SonglibView content) {
        this.horizontal = horizontal;
        this.content = content;
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The picker closes itself, e.g. when it sends the user to log in.
        content.popup = popupWindow;
    }

    /** Shows the picker by the anchor, kept on screen; the context is the anchor's screen. */
    public void show(View anchor, Context context) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        if (horizontal) {
            left = location[0] - width;
            top = location[1] + anchor.getHeight() / 2 - height / 2;
        } else {
            left = location[0] + anchor.getWidth() / 2 - width / 2;
            top = location[1] - height;
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    /** Called once the songs went into a list (or one was made): the picker closes. */
    public void createFolder() {
        popupWindow.dismiss();
    }
}
