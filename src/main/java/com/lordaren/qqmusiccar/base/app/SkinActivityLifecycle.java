/*
 * Registers itself once for the application's activity callbacks. For each activity created while
 * skinning is enabled, it installs a per-activity factory on the activity's layout inflater and
 * adds a per-activity observer to the skin manager. The factory asks the manager's wrappers and
 * inflaters for each view and remembers the skin-aware ones. On a skin change, the observer
 * re-skins those views and then the activity itself if it is skin-aware. Both per-activity objects
 * live in maps keyed by the activity and are dropped in onActivityDestroyed, which also removes
 * the observer from the manager.
 */
package com.lordaren.qqmusiccar.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lordaren.qqmusiccar.base.SkinCompatManager;
import com.lordaren.qqmusiccar.base.observe.SkinObservable;
import com.lordaren.qqmusiccar.base.observe.SkinObserver;
import com.lordaren.qqmusiccar.base.utils.Slog;
import com.lordaren.qqmusiccar.base.view.LayoutInflaterCompat;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Gives every activity a layout factory that creates skin-aware views through the manager's
 * inflaters, and re-skins those views when the skin changes. An activity whose inflater already
 * has a factory keeps it and gets no skin views.
 */
public final class SkinActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SkinActivityLifecycle";

    private static volatile SkinActivityLifecycle sInstance;

    private final WeakHashMap<Context, SkinFactory> factories = new WeakHashMap<>();
    private final WeakHashMap<Context, SkinObserver> observers = new WeakHashMap<>();

    private SkinActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Double-checked locking on a volatile field means only the first call constructs. So only the
     * first application given is registered, and later arguments are ignored.
     */
    public static SkinActivityLifecycle init(Application application) {
        if (sInstance == null) {
            synchronized (SkinActivityLifecycle.class) {
                if (sInstance == null) {
                    sInstance = new SkinActivityLifecycle(application);
                }
            }
        }
        return sInstance;
    }

    private SkinFactory getFactory(Context context) {
        SkinFactory factory = factories.get(context);
        if (factory == null) {
            factory = new SkinFactory();
            factories.put(context, factory);
        }
        return factory;
    }

    private void installLayoutFactory(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // LayoutInflater accepts a factory only once and throws IllegalStateException on a second
        // set. An inflater that already has one is left as it is, and that activity's views are
        // not tracked for skinning.
        if (inflater.getFactory() != null) {
            Slog.i(TAG, "layout factory already set for " + activity);
            return;
        }
        try {
            LayoutInflaterCompat.installFactory(inflater, getFactory(activity));
        } catch (IllegalStateException e) {
            Slog.error(TAG, "installLayoutFactory: " + e.getMessage());
        }
    }

    private SkinObserver getObserver(final Context context) {
        SkinObserver observer = observers.get(context);
        if (observer == null) {
            observer = new SkinObserver() {
                @Override
                public void updateSkin(SkinObservable observable, Object arg) {
                    // The factory is looked up at notify time rather than captured. After
                    // onActivityDestroyed drops it, a late notification skips the views.
                    SkinFactory factory = factories.get(context);
                    if (factory != null) {
                        factory.applySkin();
                    }
                    if (context instanceof SkinCompatSupportable) {
                        ((SkinCompatSupportable) context).applySkin();
                    }
                }
            };
            observers.put(context, observer);
        }
        return observer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // With skinning disabled, the activity gets neither a factory nor an observer, and
        // onActivityDestroyed then finds nothing to remove.
        if (!SkinCompatManager.isSkinEnabled()) {
            return;
        }
        installLayoutFactory(activity);
        SkinCompatManager.getInstance().addObserver(getObserver(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SkinObserver observer = observers.remove(activity);
        if (observer != null) {
            SkinCompatManager.getInstance().deleteObserver(observer);
        }
        factories.remove(activity);
    }

    /**
     * Asks the manager's inflaters, in order, for a view; keeps the skin-aware ones it made.
     */
    private static final class SkinFactory implements LayoutInflater.Factory2 {

        private final List<WeakReference<SkinCompatSupportable>> views = new ArrayList<>();

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            SkinCompatManager manager = SkinCompatManager.getInstance();
            Context viewContext = context;
            // Each wrapper wraps the context the previous one returned; a null result keeps the
            // context as it was.
            for (SkinWrapper wrapper : manager.getWrappers_()) {
                Context wrapped = wrapper.wrapContext(viewContext);
                if (wrapped != null) {
                    viewContext = wrapped;
                }
            }
            View view = null;
            // The first inflater that returns a view wins. For example, if the first returns null
            // for a tag and the second builds a view, the second's view is used. If all return
            // null, null goes back to LayoutInflater, which then creates the view itself.
            for (SkinLayoutInflater inflater : manager.getInflaters_()) {
                if (inflater == null) {
                    continue;
                }
                view = inflater.createView(viewContext, name, attrs);
                if (view != null) {
                    break;
                }
            }
            // Held weakly so the list does not keep discarded views alive; cleared references are
            // pruned in applySkin.
            if (view instanceof SkinCompatSupportable) {
                views.add(new WeakReference<>((SkinCompatSupportable) view));
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        void applySkin() {
            Iterator<WeakReference<SkinCompatSupportable>> it = views.iterator();
            while (it.hasNext()) {
                SkinCompatSupportable view = it.next().get();
                if (view == null) {
                    it.remove();
                } else {
                    view.applySkin();
                }
            }
        }
    }
}
