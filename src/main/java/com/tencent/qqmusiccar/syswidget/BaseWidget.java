/*
 * Drives a home-screen music widget: subclasses supply the layout, a provider object whose class
 * identifies their widget instances, and a factory for progress views, while this base fills
 * RemoteViews with song text, play-mode icon, favourite button, click intents and progress, then
 * pushes them as partial updates. performUpdate is the main path: it writes the text, refreshes
 * progress, and posts a message to the handler, which swaps the play button image asynchronously,
 * looping a rotating loading frame every 200 ms while buffering. The handler, the cached loading
 * bitmap and the last pushed progress values are per-instance state shared across calls. onEnabled
 * registers with the main service, binding first when no service proxy exists, and the connection
 * callback then registers. Each method body first tests a bit in SwordSwitches.switches4 and, when
 * it is set and SwordProxy reports the call supported, returns at once, with the proxy's result
 * where the method has one.
 */
package com.tencent.qqmusiccar.syswidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.openapisdk.business_common.utils.SongInfoExtKt;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.youngmode.YoungModeAbility;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.service.IMainService;
import com.tencent.qqmusiccar.service.MainService;
import com.tencent.qqmusiccar.service.MainServiceHelper;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccar.v2.utils.music.utils.ApplyFileHelper;
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class BaseWidget extends AppWidgetProvider implements WidgetTemplate {
    private static final String TAG = "BaseWidget";
    /**
     * What of the last message performUpdate posted, -1 before any. Because a 101 message re-posts
     * itself, this stops a second buffering update from starting a parallel loading loop.
     */
    private int lastMessageWhat = -1;
    /**
     * Decoded lazily, then replaced on every getLoadingBitmap call by a rotated copy of itself, so
     * the rotation accumulates across calls.
     */
    private Bitmap loadingBitmap = null;
    /**
     * Last values pushed by updateProgressBar; -1 is outside the 0..1000 range, so the first call
     * always pushes.
     */
    private int progress = -1;
    private int secondaryProgress = -1;
    /**
     * Used only by onEnabled when registerWidget fails for lack of a service proxy; once the bind
     * succeeds the callback stores the proxy and retries registration.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName serviceComponentName, IBinder service) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[893] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{serviceComponentName, service}, this, 40748).isSupported) {
                return;
            }
            MLog.i("WidgetListener", "MainServiceHelper::onServiceConnected");
            // The proxy goes into a shared static, which registerWidget reads, so this assignment
            // must come before the registerWidget call two lines below.
            MainServiceHelper.sService = IMainService.Stub.asInterface(service);
            MusicApplication.programStart1();
            BaseWidget.this.registerWidget();
        }

        @Override
        public void onServiceDisconnected(ComponentName serviceComponentName) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[893] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(serviceComponentName, this, 40749).isSupported) {
                return;
            }
            MLog.e("WidgetListener", "sService = null by ServiceConnection|onServiceDisconnected");
            // With the proxy cleared, later registerWidget calls return false until a new
            // connection arrives.
            MainServiceHelper.sService = null;
        }
    };
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this widget object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppWidgetManager appWidgetManager;
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[891] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 40733).isSupported) {
                return;
            }
            try {
                // performUpdate always puts the Service in obj; a message whose obj is not a
                // Service throws ClassCastException, which the catch below only logs.
                Service context = (Service) msg.obj;
                if (context == null) {
                    return;
                }
                RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidget.this.getLayoutId());
                AppWidgetManager gm = AppWidgetManager.getInstance(context);
                // Looks up every placed instance of the subclass's provider class, so one message
                // updates all of them.
                int[] widgetIds = gm.getAppWidgetIds(new ComponentName(context, BaseWidget.this.getComponentProvider().getClass()));
                if (msg.what == 101) {
                    // A null bitmap (null context or failed decode) falls back to the static first
                    // loading frame, which then does not rotate.
                    Bitmap bitmap = BaseWidget.this.getLoadingBitmap(context);
                    if (bitmap == null) {
                        views.setImageViewResource(R.id.control_play, R.drawable.play_loading_01);
                    } else {
                        views.setImageViewBitmap(R.id.control_play, bitmap);
                    }
                    appWidgetManager = gm;
                    for (int widgetId : widgetIds) {
                        BaseWidget.partialUpdate(appWidgetManager, widgetId, views);
                    }
                    // Keep animating the loading indicator until the message is removed
                    Message msg2nd = BaseWidget.this.handler.obtainMessage(101, context);
                    // Each frame turns 90 degrees, so at 200 ms per frame a full turn takes 800
                    // ms; the loop ends only when removeCallbacksAndMessages runs in performUpdate
                    // or performExit2.
                    BaseWidget.this.handler.sendMessageDelayed(msg2nd, 200L);
                } else if (msg.what == 5) {
                    views.setImageViewResource(R.id.control_play, R.drawable.car_play_selector);
                    for (int widgetId2 : widgetIds) {
                        BaseWidget.partialUpdate(gm, widgetId2, views);
                    }
                } else if (msg.what == 4) {
                    views.setImageViewResource(R.id.control_play, R.drawable.car_pause_selector);
                    for (int widgetId3 : widgetIds) {
                        BaseWidget.partialUpdate(gm, widgetId3, views);
                    }
                }
            } catch (Exception e) {
                MLog.e(BaseWidget.TAG, e.getMessage());
            }
        }
    };

    /**
     * Writes title, artist and play-mode icon into the caller's views without pushing them;
     * aService and appWidgetId take no part in the body. Synchronized on the class, as pushUpdate
     * is.
     */
    public static synchronized void updateWidgetItems(RemoteViews aRemoteViews, Service aService, int[] appWidgetId, int which) {
        String color;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{aRemoteViews, aService, appWidgetId, Integer.valueOf(which)}, null, 40755).isSupported) {
            return;
        }
        String playTime = null;
        String albumImg = null;
        SongInfo playsong = MusicPlayerHelper.getInstance().getPlaySong();
        // playsong2 holds the play mode, not a song; the switch at the end maps it to an icon.
        int playsong2 = MusicPlayerHelper.getInstance().getPlayMode2();
        MLog.i(TAG, " updateWidgetItems playMode: " + playsong2);
        if (playsong != null) {
            // The song name goes into playTime and the singer names into albumImg; both stay null
            // when nothing is playing.
            String playTime2 = playsong.getSongName();
            String albumImg2 = SongInfoExtKt.getSingerNames(playsong);
            playTime = playTime2;
            albumImg = albumImg2;
        }
        // A storage or empty-playlist notice replaces the song title
        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            try {
                // Mapping: an empty or "removed" state shows the missing-storage title; "shared"
                // or "unmounted" shows the busy title; any other state shows the empty-playlist
                // text when no song is loaded, else null, letting the song text through. For
                // example, state "mounted" with a song playing leaves color null.
                String state = ApplyFileHelper.INSTANCE.getSdCardState();
                if (TextUtils.isEmpty(state)) {
                    color = Resource.getString(R.string.sdcard_missing_title);
                } else if (!state.equals("shared")) {
                    if (!state.equals("unmounted")) {
                        if (state.equals("removed")) {
                            color = Resource.getString(R.string.sdcard_missing_title);
                        } else if (playTime == null) {
                            color = Resource.getString(R.string.emptyplaylist);
                        } else {
                            color = null;
                        }
                    } else {
                        color = Resource.getString(R.string.sdcard_busy_title);
                    }
                } else {
                    color = Resource.getString(R.string.sdcard_busy_title);
                }
            } catch (Exception e) {
                MLog.e(TAG, e.getMessage());
                // On failure the method returns before setting any text or the play-mode icon, so
                // the views keep whatever the caller already put in them.
                return;
            }
        } else {
            color = null;
        }
        // A notice clears the artist line so stale singer names do not sit under it.
        if (color != null) {
            aRemoteViews.setTextViewText(R.id.title, color);
            aRemoteViews.setTextViewText(R.id.artist, "");
        } else if (which == 0 || which == 2) {
            aRemoteViews.setTextViewText(R.id.title, ((Object) playTime) + "—" + (albumImg == null ? "" : albumImg));
        } else if (which == 1) {
            aRemoteViews.setTextViewText(R.id.title, playTime);
            aRemoteViews.setTextViewText(R.id.artist, albumImg == null ? "" : albumImg);
        }
        // Modes 0 and 103 show the repeat icon, 100 and 101 the one-shot icon, 104 and 105 the
        // random icon; 102 and any other value leave the existing icon unchanged.
        switch (playsong2) {
            case 0:
            case 103:
                aRemoteViews.setInt(R.id.control_playmode, "setImageResource", R.drawable.app_widget_circle_repeat_button);
                return;
            case 100:
            case 101:
                aRemoteViews.setInt(R.id.control_playmode, "setImageResource", R.drawable.app_widget_one_shot_button);
                return;
            case 102:
            default:
                return;
            case 104:
            case 105:
                aRemoteViews.setInt(R.id.control_playmode, "setImageResource", R.drawable.app_widget_random_button);
                return;
        }
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC so the device time zone cannot shift the
     * result: 125000 gives "02:05" and a negative input is logged and shown as "00:00". Only the
     * minutes field is printed, so 3725000 ms also gives "02:05".
     */
    public static String formatTime(long time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(time), null, 40756);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (time < 0) {
            MLog.e(TAG, "changeLongTimeToString() >>> ERROR TIME:" + time);
            time = 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String sDate = sdf.format(new Date(time));
        return sDate;
    }

    /**
     * True only when the provider's class has at least one placed instance; a null context or any
     * exception during the lookup gives false.
     */
    public static boolean hasWidgetInstances(Context context, Object propvider) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, propvider}, null, 40754);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (context != null) {
            try {
                AppWidgetManager wm = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = wm.getAppWidgetIds(new ComponentName(context, propvider.getClass()));
                return appWidgetIds.length > 0;
            } catch (Exception e) {
                MLog.e(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * A null live-data value counts as not young mode; only an explicit TRUE turns it on.
     */
    static boolean isYoungMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[896] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40772);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return Boolean.TRUE.equals(YoungModeAbility.INSTANCE.getModeLiveData().getValue());
    }

    /**
     * The device model is read only after the privacy agreement; before that the check does not
     * read the model and returns false. A match makes partialUpdateWidgets skip every update.
     */
    private static boolean isInBlackList() {
        String model;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40759);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (ImportantPreferences.INSTANCE.isPrivacyAgreed()) {
            model = PrivacyInfoUtils.instance.getModel();
        } else {
            model = "";
        }
        return model.startsWith("evb3561sv") || model.equals("8227L_demo");
    }

    /**
     * A null id array means every instance of the provider's class is looked up and updated.
     * Updates are partial, so a views object carrying only some fields changes only those; the
     * full updateAppWidget branch runs only when the lookup itself yields null.
     */
    public static synchronized void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views, Object propvider) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, appWidgetIds, views, propvider}, null, 40753).isSupported) {
            return;
        }
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        if (appWidgetIds == null) {
            appWidgetIds = gm.getAppWidgetIds(new ComponentName(context, propvider.getClass()));
        }
        if (appWidgetIds != null) {
            MLog.d(TAG, " [pushUpdate] " + propvider.getClass());
            partialUpdateWidgets(gm, appWidgetIds, views);
        } else {
            MLog.d(TAG, " [updateAppWidget] " + propvider.getClass());
            gm.updateAppWidget(new ComponentName(context, propvider.getClass()), views);
        }
    }

    /**
     * True only when a service proxy is present and its registerWidget call did not throw;
     * onEnabled treats false as the cue to bind the service.
     */
    private boolean registerWidget() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40762);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        IMainService sService = MainServiceHelper.sService;
        if (sService != null) {
            try {
                sService.registerWidget();
                return true;
            } catch (Exception e) {
                MLog.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * States 1 and 2 pick the two like images and both send command 16; any other state shows the
     * disabled image and sends command 9. The request code equals the command so the two
     * PendingIntents stay distinct, since extras alone do not distinguish PendingIntents.
     */
    public static void updateFavButton(RemoteViews views, Context context, int favState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[896] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{views, context, Integer.valueOf(favState)}, null, 40771).isSupported) {
            return;
        }
        int imgResId = 0;
        Intent intent = new Intent(context, MainService.class);
        PendingIntent pendingIntent = null;
        if (favState == 1) {
            imgResId = R.drawable.car_main_liked_selector;
            intent.putExtra("WIDGET_CONTROL_COMMAND", 16);
            pendingIntent = PendingIntent.getService(context, 16, intent, 201326592);
        } else if (favState == 2) {
            imgResId = R.drawable.car_main_like_selector;
            intent.putExtra("WIDGET_CONTROL_COMMAND", 16);
            pendingIntent = PendingIntent.getService(context, 16, intent, 201326592);
        } else {
            imgResId = R.drawable.car_main_like_sellector_disable;
            intent.putExtra("WIDGET_CONTROL_COMMAND", 9);
            pendingIntent = PendingIntent.getService(context, 9, intent, 201326592);
        }
        // In young mode the intent built above is discarded: the icon is cleared and the tap
        // target loses its click action.
        if (isYoungMode()) {
            views.setImageViewBitmap(R.id.control_fav, null);
            views.setOnClickPendingIntent(R.id.control_fav_layout, null);
            return;
        }
        views.setOnClickPendingIntent(R.id.control_fav_layout, pendingIntent);
        views.setImageViewResource(R.id.control_fav, imgResId);
    }

    /**
     * Updates one instance; unlike partialUpdateWidgets it skips the device-model check and does
     * not catch exceptions.
     */
    public static void partialUpdate(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{appWidgetManager, Integer.valueOf(appWidgetId), views}, null, 40757).isSupported) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Updates several instances at once; a listed device model suppresses the update and any
     * exception is only logged.
     */
    public static void partialUpdateWidgets(AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews views) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{appWidgetManager, appWidgetIds, views}, null, 40758).isSupported) {
            return;
        }
        if (appWidgetManager == null) {
            return;
        }
        try {
            if (isInBlackList()) {
                MLog.e(TAG, "in black list.");
            } else {
                appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Resets the album art to the default image and reapplies click intents, pushes them to the
     * given instances (all instances when null), then broadcasts serviceRepaintWidget.
     */
    public void refresh(Context context, int[] appWidgetIds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, appWidgetIds}, this, 40764).isSupported) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        views.setImageViewResource(R.id.album_appwidget, R.drawable.widget_qqmusic_default_album_large);
        setClickIntents(context, views, false);
        pushUpdate(context, appWidgetIds, views, getComponentProvider());
        context.sendBroadcast(new Intent(BroadcastAction.serviceRepaintWidget));
    }

    /**
     * Returns the next loading frame by rotating the cached bitmap; null is returned for a null
     * context or when decoding fails and no earlier frame exists.
     */
    public Bitmap getLoadingBitmap(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 40763);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        if (context == null) {
            MLog.e(TAG, "getLoadingBitmap() >>> CONTEXT IS NULL!");
            return null;
        }
        try {
            if (this.loadingBitmap == null) {
                this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_loading_01);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // Each call turns the cached frame a further 90 degrees
        if (this.loadingBitmap != null) {
            int w = this.loadingBitmap.getWidth();
            int h = this.loadingBitmap.getHeight();
            Matrix matrix = new Matrix();
            // The pivot uses integer halves, e.g. a 49 by 49 frame turns about (24, 24). Because
            // each call rotates the previous result, the new bitmap replaces the cache and the old
            // one is dropped.
            matrix.setRotate(90.0f, w / 2, h / 2);
            this.loadingBitmap = Bitmap.createBitmap(this.loadingBitmap, 0, 0, w, h, matrix, true);
        }
        return this.loadingBitmap;
    }

    /**
     * Binds each control to a MainService command: album 8, play-mode 6, play 3, next 5, previous
     * 4, control bar 9, plus the favourite button through updateFavButton. Each request code
     * matches its command so the six PendingIntents do not replace each other; isPlayOrPause takes
     * no part in the body.
     */
    public void setClickIntents(Context context, RemoteViews views, boolean isPlayOrPause) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[893] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, views, Boolean.valueOf(isPlayOrPause)}, this, 40752).isSupported) {
            return;
        }
        Intent intent = new Intent(context, MainService.class);
        Intent intent2 = new Intent(context, MainService.class);
        Intent intent3 = new Intent(context, MainService.class);
        Intent intent4 = new Intent(context, MainService.class);
        Intent intent5 = new Intent(context, MainService.class);
        Intent intent7 = new Intent(context, MainService.class);
        intent.putExtra("WIDGET_CONTROL_COMMAND", 8);
        intent2.putExtra("WIDGET_CONTROL_COMMAND", 6);
        intent3.putExtra("WIDGET_CONTROL_COMMAND", 3);
        intent4.putExtra("WIDGET_CONTROL_COMMAND", 5);
        intent5.putExtra("WIDGET_CONTROL_COMMAND", 4);
        intent7.putExtra("WIDGET_CONTROL_COMMAND", 9);
        PendingIntent pendingIntent = PendingIntent.getService(context, 8, intent, 201326592);
        PendingIntent pendingIntent2 = PendingIntent.getService(context, 6, intent2, 201326592);
        PendingIntent pendingIntent3 = PendingIntent.getService(context, 3, intent3, 201326592);
        PendingIntent pendingIntent4 = PendingIntent.getService(context, 5, intent4, 201326592);
        PendingIntent pendingIntent5 = PendingIntent.getService(context, 4, intent5, 201326592);
        PendingIntent pendingIntent7 = PendingIntent.getService(context, 9, intent7, 201326592);
        views.setOnClickPendingIntent(R.id.album_appwidget, pendingIntent);
        views.setOnClickPendingIntent(R.id.control_playmode_layout, pendingIntent2);
        views.setOnClickPendingIntent(R.id.control_play_layout, pendingIntent3);
        views.setOnClickPendingIntent(R.id.control_next_layout, pendingIntent4);
        views.setOnClickPendingIntent(R.id.control_pre_layout, pendingIntent5);
        // The favourite state comes from WidgetListener, so every rebuild of click intents also
        // redraws the favourite icon.
        int state = WidgetListener.getWidgetState();
        updateFavButton(views, context, state);
        views.setOnClickPendingIntent(R.id.widget_control_bar, pendingIntent7);
    }

    public abstract RemoteViews createRemoteViews(Service service, int i, int i2, String str);

    public abstract Object getComponentProvider();

    public abstract int getLayoutId();

    public abstract int getTitleMode();

    /**
     * Shows the play image, reapplies click intents and pushes them, then clears all handler
     * messages so a running loading loop cannot overwrite the play image afterwards.
     */
    public void performExit2(Service service, int[] appWidgetIds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{service, appWidgetIds}, this, 40766).isSupported) {
            return;
        }
        try {
            MLog.i("WidgetListener", ">>> performExit() >>> ");
            RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId());
            views.setImageViewResource(R.id.control_play, R.drawable.car_play_selector);
            setClickIntents(service, views, false);
            pushUpdate(service, appWidgetIds, views, getComponentProvider());
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * While the program is exiting this delegates to performExit2; without permission it does
     * nothing at all; otherwise it rebuilds text, progress, play button and click intents.
     */
    public void performUpdate(Service service, int[] appWidgetIds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{service, appWidgetIds}, this, 40767).isSupported) {
            return;
        }
        if (ProgramState.exiting) {
            performExit2(service, appWidgetIds);
        } else if (!QQMusicPermissionUtil.isPermissionGranted()) {
        } else {
            RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId());
            // Text comes from the subclass's title mode; progress is pushed separately inside
            // updatePlayProgress before the text views.
            updateWidgetItems(views, service, appWidgetIds, getTitleMode());
            updatePlayProgress(service, appWidgetIds);
            Message msg = null;
            // While buffering, a 101 is posted only if the last message was not already 101,
            // because that loop keeps running by itself; pending messages are not removed here, so
            // the loop continues.
            if (MusicPlayerHelper.getInstance().isBuffering3()) {
                Message msg2 = this.handler.obtainMessage(101, service);
                msg2.arg1 = 0;
                if (this.lastMessageWhat != msg2.what) {
                    this.handler.sendMessage(msg2);
                }
                msg = msg2;
            } else if (MusicPlayerHelper.getInstance().isPlaying3()) {
                // Removing pending messages first stops any loading loop so it cannot repaint the
                // loading frame over the play or pause image posted next.
                this.handler.removeCallbacksAndMessages(null);
                Message msg3 = this.handler.obtainMessage(4, service);
                msg3.arg1 = 0;
                this.handler.sendMessage(msg3);
                msg = msg3;
            } else {
                this.handler.removeCallbacksAndMessages(null);
                Message msg4 = this.handler.obtainMessage(5, service);
                msg4.arg1 = 0;
                this.handler.sendMessage(msg4);
                msg = msg4;
            }
            // Recorded for the next call's buffering check, e.g. two buffering updates in a row
            // post only one 101.
            this.lastMessageWhat = msg.what;
            setClickIntents(service, views, false);
            // This push carries text and click intents only; the play button image arrives
            // separately when the handler runs the posted message.
            pushUpdate(service, appWidgetIds, views, getComponentProvider());
        }
    }

    /**
     * Tries to register with the running service and binds only when that fails; registration then
     * happens in onServiceConnected. Without permission a warning toast is shown, though the
     * enable broadcast has already gone out.
     */
    @Override
    public void onEnabled(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[894] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 40760).isSupported) {
            return;
        }
        super.onEnabled(context);
        if (!registerWidget()) {
            MainServiceHelper.bindToService(context.getApplicationContext(), this.serviceConnection);
        }
        MLog.i(TAG, "onEnabled ");
        context.sendBroadcast(new Intent(BroadcastAction.serviceEnabledWidget));
        if (!QQMusicPermissionUtil.isPermissionGranted()) {
            ToastBuilder.showWarningKey("NO_PERMISSION");
        }
    }

    @Override
    public void onDisabled(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 40761).isSupported) {
            return;
        }
        super.onDisabled(context);
        MLog.i(TAG, "onDisabled ");
    }

    /**
     * Redraws only the favourite button, on every instance, since the null id array makes
     * pushUpdate look them all up.
     */
    public void updateFav(Context context, int favState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[896] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(favState)}, this, 40770).isSupported) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        updateFavButton(views, context, favState);
        pushUpdate(context, null, views, getComponentProvider());
    }

    /**
     * A null or recycled bitmap falls back to the default album art, since a recycled bitmap
     * cannot be drawn.
     */
    public void updateAlbumCover(Service context, int[] appWidgetIds, Bitmap bmp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, appWidgetIds, bmp}, this, 40765).isSupported) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        if (bmp != null && !bmp.isRecycled()) {
            views.setImageViewBitmap(R.id.album_appwidget, bmp);
        } else {
            views.setImageViewResource(R.id.album_appwidget, R.drawable.widget_qqmusic_default_album_large);
        }
        pushUpdate(context, appWidgetIds, views, getComponentProvider());
    }

    /**
     * Buffer figures are read only when the duration is positive; otherwise both stay 0, which
     * updateProgressBar turns into empty bars. A negative buffer length is raised to 0.
     */
    public void updatePlayProgress(Service service, int[] appWidgetId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[895] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{service, appWidgetId}, this, 40768).isSupported) {
            return;
        }
        long duration = MusicPlayerHelper.getInstance().getPlayDuration();
        long playTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
        long bufferPercent = 0;
        long totalLength = 0;
        if (duration > 0) {
            bufferPercent = MusicPlayerHelper.getInstance().getBufferLength2();
            totalLength = MusicPlayerHelper.getInstance().getTotalLength2();
            if (bufferPercent < 0) {
                bufferPercent = 0;
            }
        }
        updateProgressBar(service, appWidgetId, playTime, duration, bufferPercent, totalLength);
    }

    /**
     * Scales position and buffer to 0..1000, e.g. 30000 of 120000 ms gives 250, and a 3000000 of
     * 4000000 buffer gives 750. The buffer figure is capped at 1000 and stays 0 when bufferMax is
     * 0.
     */
    public void updateProgressBar(Service service, int[] widgetId, long progMs, long durationMs, long bufferProg, long bufferMax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[896] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{service, widgetId, Long.valueOf(progMs), Long.valueOf(durationMs), Long.valueOf(bufferProg), Long.valueOf(bufferMax)}, this, 40769).isSupported) {
            return;
        }
        String playTime = formatTime(progMs);
        int nProgress = 0;
        int nSecondaryProgress = 0;
        // Progress values are scaled to 0..1000
        if (durationMs > 0) {
            nProgress = (int) ((1000 * progMs) / durationMs);
            if (bufferProg < 0) {
                bufferProg = 0;
            }
            int progress2 = 0;
            if (bufferMax != 0) {
                progress2 = 0 + ((int) ((1000 * bufferProg) / bufferMax));
            }
            nSecondaryProgress = progress2 > 1000 ? 1000 : progress2;
        }
        // Skips the push when neither scaled value changed, so the time text is refreshed only
        // when a bar moves: on a 200 s song one step is 200 ms.
        if (this.progress == nProgress && this.secondaryProgress == nSecondaryProgress) {
            return;
        }
        this.progress = nProgress;
        this.secondaryProgress = nSecondaryProgress;
        // The subclass builds the progress views from the stored values and the formatted time;
        // they are pushed to the given instances, or to all instances when the array is null.
        RemoteViews views = createRemoteViews(service, this.progress, this.secondaryProgress, playTime);
        pushUpdate(service, widgetId, views, getComponentProvider());
    }
}
