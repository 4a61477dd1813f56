package androidx.appcompat.app;

import android.app.Activity;

import com.lordaren.qqmusiccar.base.SkinCompatManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The AppCompat delegate of skinnable activities. It leaves the layout inflater's factory to the
 * skin framework (SkinActivityLifecycle installs its own when the activity is created), since an
 * inflater takes only one factory. One delegate is kept per activity.
 */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {

    private static final Map<Activity, WeakReference<AppCompatDelegate>> sDelegateMap = new WeakHashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        WeakReference<AppCompatDelegate> delegateRef = sDelegateMap.get(activity);
        AppCompatDelegate delegate = delegateRef == null ? null : delegateRef.get();
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            sDelegateMap.put(activity, new WeakReference<>(delegate));
        }
        return delegate;
    }

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }

    @Override
    public void installViewFactory() {
        // With skinning off nobody else installs a factory, so AppCompat's own is used.
        if (!SkinCompatManager.isSkinEnabled()) {
            super.installViewFactory();
        }
    }
}
