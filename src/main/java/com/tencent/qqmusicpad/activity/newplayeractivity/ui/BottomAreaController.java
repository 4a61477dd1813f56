package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import java.util.Locale;

/**
 * The player screen's bottom area: the play time of the song against its length ("1:05 / 4:00").
 * The time text is added to the area when the area is a view group.
 */
public class BottomAreaController {

    private final Activity activity;
    private final View bottomArea;
    public TextView songTimeView;

    public BottomAreaController(Activity activity, View bottomArea) {
        this.activity = activity;
        this.bottomArea = bottomArea;
    }

    public void init() {
        songTimeView = new TextView(activity);
        if (bottomArea instanceof ViewGroup) {
            ((ViewGroup) bottomArea).addView(songTimeView);
        }
    }

    public void refresh() {
        songTimeView.setText(format(MusicPlayerCore.getInstance().getCurrentTime()) + " / "
                + format(MusicPlayerCore.getInstance().getDuration()));
    }

    public void destroy() {
        if (bottomArea instanceof ViewGroup) {
            ((ViewGroup) bottomArea).removeView(songTimeView);
        }
    }

    /** Milliseconds as minutes and seconds, e.g. 65000 gives "1:05". */
    private static String format(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
