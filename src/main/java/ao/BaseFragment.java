package ao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

/**
 * Base of the singer pages: one of the pad's fragments (it reads its arguments in initData and makes
 * its view in createView) that hears its list protocol on {@link #mainHandler} and loads its data
 * once its view is made, at once when the page was {@link #prepare prepared}, else when it is first
 * shown.
 */
public abstract class BaseFragment extends com.tencent.qqmusicpad.fragment.BaseFragment {

    /** What a page shows: its data loading, its data, nothing to show, or a failed load. */
    public enum PageState {
        LOADING,
        CONTENT,
        EMPTY,
        ERROR
    }

    protected PageState pageState = PageState.LOADING;

    /** Hears the page's list protocol on the main thread. */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isAdded()) {
                onHandleMessage(msg);
            }
        }
    };

    private boolean prepared;
    private boolean loaded;

    /** Marks the page to load its data as soon as its view is made, before it is shown. */
    public void prepare() {
        prepared = true;
    }

    /** Starts loading the page's data. */
    protected abstract void loadData();

    /** A message of the page's protocol. */
    protected void onHandleMessage(Message msg) {
    }

    /** Called once the host activity is created. */
    protected void onActivityCreated() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onActivityCreated();
        if (prepared) {
            loadOnce();
        }
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    protected void start() {
    }

    @Override
    protected void stop() {
    }

    @Override
    protected void resume() {
        loadOnce();
    }

    @Override
    protected void pause() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void clearView() {
    }

    @Override
    public void onEnterAnimationEnd(Animation enter) {
    }

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }
}
