package binding;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccar.ui.utitl.ViewMapUtil;

/**
 * Makes a view holder from its class: inflates the layout its ViewMapping names and fills its
 * ViewMapping fields (ViewMapUtil). Null when that fails.
 */
public class ViewBinder {

    public static <T> Pair<T, View> inflate(Class<T> holderClass, LayoutInflater inflater) {
        return ViewMapUtil.inflateWithMapping(holderClass, inflater, null);
    }

    /** As {@link #inflate}, with the application's inflater. */
    public static <T> Pair<T, View> bind(Class<T> holderClass) {
        return inflate(holderClass, LayoutInflater.from(UtilContext.getApp()));
    }
}
