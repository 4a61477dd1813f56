package com.tencent.qqmusicpad.ui.autoclose;

import android.content.Context;

import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.autoclose.AutoCloseListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ties the settings page's auto-close time line (AutoCloseLayout) to the main process's timer
 * (AutoCloseManagerMainProcess, slot 64): a tapped tier starts the timer for its minutes (the
 * custom tier opens the timer's own time dialog) and the listener hears when playing stops; a tap
 * on the close-mode strip hands the close-mode choice to the listener.
 */
public class AutoCloseController {

    /** What the controller works with: the page's context and its listener. */
    public static class AutoCloseControllerBuilder {
        final Context context;
        final AutoCloseListener listener;

        public AutoCloseControllerBuilder(Context context, AutoCloseListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    private final Context context;
    private final AutoCloseListener listener;
    private AutoCloseLayout layout;

    private final AutoCloseLayout.OnItemSelectListener itemSelectListener = new AutoCloseLayout.OnItemSelectListener() {
        @Override
        public void onItemSelect(AutoCloseLayout.ItemSelectEvent event) {
            if (event.type == AutoCloseLayout.ACTION_CLOSE_MODE) {
                if (listener != null) {
                    listener.onSetAutoCloseMode();
                }
            } else if (event.type == AutoCloseLayout.ACTION_SELECT) {
                selectTier(event.index);
            }
        }
    };

    public AutoCloseController(AutoCloseControllerBuilder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    /** The time line the controller serves; it shows the tier of the timer running, if any. */
    public void bindLayout(AutoCloseLayout layout) {
        this.layout = layout;
        AutoCloseManagerMainProcess manager = manager();
        if (layout != null && manager != null && manager.getAutoCloseType() != -1) {
            layout.setSelectedIndex(manager.getAutoCloseType());
        }
    }

    public AutoCloseLayout.OnItemSelectListener getItemSelectListener() {
        return itemSelectListener;
    }

    private void selectTier(int index) {
        AutoCloseManagerMainProcess manager = manager();
        Long minutes = AutoCloseManagerMainProcess.autoCloseMinutes.get(index);
        if (manager == null || minutes == null || context == null) {
            return;
        }
        if (layout != null) {
            layout.setSelectedIndex(index);
        }
        manager.setTimeLineTime(context, index);
        // A tier of minutes starts the timer at once; the custom tier waits for its dialog.
        if (minutes > 0 && manager.getEndTime() > 0 && listener != null) {
            listener.setAutoTime(stopTimeText(manager.getEndTime()));
        }
    }

    /** "Stops at HH:mm", with the next-day word when the time falls on another day. */
    private static String stopTimeText(long endTime) {
        Date now = new Date();
        Date end = new Date(endTime);
        StringBuilder text = new StringBuilder(AppResources.getString(R.string.set_dialog_message_auto_close_part1));
        if (now.getDate() != end.getDate()) {
            text.append(AppResources.getString(R.string.set_dialog_message_auto_close_part2));
        }
        text.append(new SimpleDateFormat("HH:mm").format(end));
        text.append(AppResources.getString(R.string.set_dialog_message_auto_close_part3));
        return text.toString();
    }

    private static AutoCloseManagerMainProcess manager() {
        return (AutoCloseManagerMainProcess) AppContainer.getInstance(64);
    }
}
