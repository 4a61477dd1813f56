package ao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the singer pages: a fragment that reads its arguments in {@link #initData}, hears its
 * list protocol on {@link #mainHandler} and loads its data once its view is made, at once when the
 * page was {@link #prepare prepared}, else when it is first shown.
 */
public abstract class BaseFragment extends Fragment {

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

    /** The activity the page is shown in, null while detached. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    protected abstract void initData(Bundle bundle);

    /** Starts loading the page's data. */
    protected abstract void loadData();

    /** A message of the page's protocol. */
    protected void onHandleMessage(Message msg) {
    }

    /** Called once the host activity is created. */
    protected void onActivityCreated() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        initData(arguments != null ? arguments : new Bundle());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onActivityCreated();
        if (prepared) {
            loadOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }
}
