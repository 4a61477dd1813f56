package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.tencent.qqmusiccar.service.MainService;
import com.tencent.qqmusiccar.syswidget.WidgetProviderMiddle;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

// The app's widget on the car's launcher shows the song playing, and its buttons control the songs.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

    // A device's widget service merges a partial update into the widget's views, which the launcher
    // shows; Robolectric's widget manager drops it.
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) partiallyUpdateAppWidget(id, views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    static String title(View widget) {
        return ((TextView) widget.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theWidgetShowsTheSongPlayingAndItsButtonsSkipAndPause() throws Exception {
        // A device creates the main service that the app starts and binds, and hands its binder over.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClass(app, MainService.class);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        HomeV3Fragment home = HomeScreenTest.openHome();
        // the songs are on the car's storage, which is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());

        // The driver puts the widget on the launcher, which binds an id to it and updates it.
        WidgetHost manager = (WidgetHost) shadowOf(AppWidgetManager.getInstance(app));
        int id = manager.createWidget(WidgetProviderMiddle.class, R.layout.app_widget_desktop_middle);
        View widget = manager.getViewFor(id);
        PlayerTest.await(() -> title(widget).equals("first"));

        // a tap on a button: the device starts the service that its intent names
        shadowOf(app).clearStartedServices();
        widget.findViewById(R.id.control_next_layout).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        PlayerTest.await(() -> PlayerTest.playing("second") && title(widget).equals("second"));
        widget.findViewById(R.id.control_play_layout).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // paused, the widget's play button shows play
        ImageView play = widget.findViewById(R.id.control_play);
        PlayerTest.await(() -> !player.isPlaying() && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.car_play_selector);
    }
}
