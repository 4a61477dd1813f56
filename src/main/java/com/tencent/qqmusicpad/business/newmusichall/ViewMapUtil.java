/*
 * Inflates layouts and fills fields marked with @ViewMapping through reflection. The layout id
 * comes from @ViewMapping on the class or from an argument. The inflated root goes to
 * viewMapping(Object, View), which sets each marked field to root.findViewById(id). The
 * class-based overloads build the holder through its public no-argument constructor and return
 * holder and root as a Pair. viewMapForConvert reuses a recycled view's tag as the holder, so a
 * holder is built only for a new view. Overloads with no inflater use
 * SystemService.sInflaterManager.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.service.SystemService;
import com.tencent.qqmusicpad.activity.BaseActivity;

import java.lang.reflect.Field;

public final class ViewMapUtil {
	private static final String TAG = "ViewMapUtil";

	/**
	 * Walks from the runtime class up through its superclasses, so fields declared in parents are
	 * bound too; e.g. for MyActivity extends BaseActivity, MyActivity's fields are scanned and the
	 * walk stops on reaching BaseActivity.
	 */
	public static void viewMapping(Object obj, View view) {
        Class<? extends Object> clazz = obj.getClass();
        MLog.d(TAG, "start map: " + clazz.getSimpleName());
        while (clazz != null) {
            if (clazz.equals(Activity.class) || clazz.equals(Fragment.class)
                    || clazz.equals(Object.class)||clazz.equals(BaseActivity.class)) {
                break;
            }
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                ViewMapping annotation = f.getAnnotation(ViewMapping.class);
                if (annotation != null) {
                    try {
                        int id = annotation.value();
                        f.setAccessible(true);
                        // findViewById returns null for an id not in the tree, and that null is
                        // stored without error; only reflection failures, such as a view not
                        // assignable to the field type, reach the catch.
                        f.set(obj, view.findViewById(id));
                    } catch (Exception e) {
                        MLog.d(TAG, "view map error = " + Integer.toHexString(annotation.value()) + ", clazz:"
                                + clazz.getSimpleName() + ", field:" + f.getName() + "e is:" + e.toString());
                        MLog.e(TAG, e);
                        // The failure is rethrown unchecked with no cause attached, so the
                        // underlying exception appears only in the log above.
                        throw new RuntimeException();
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

	/**
	 * 按照类上的注解Layout初始化类的成员变量
	 * 
	 * @param obj
	 **/
	public static View viewMapping(Object obj) {
		return viewMapping(obj, SystemService.sInflaterManager, null);
	}

	public static View viewMapping(Object obj, LayoutInflater inflater, ViewGroup parent) {
		Class<? extends Object> clazz = obj.getClass();
		// The class must carry @ViewMapping; without it annotation is null and value() throws
		// NullPointerException.
		ViewMapping annotation = clazz.getAnnotation(ViewMapping.class);
		int layoutId = annotation.value();
		// With attachToRoot false the parent only supplies layout params; the caller must add root
		// to a container itself.
		View root = inflater.inflate(layoutId, parent, false);
		viewMapping(obj, root);
		return root;
	}

	public static View viewMapping(Object obj, LayoutInflater inflater,
			int layoutId, ViewGroup parent) {
		View root = inflater.inflate(layoutId, parent, false);
		viewMapping(obj, root);
		return root;
	}

	public static View viewMappingForMerge(Object obj, int layoutId,
			ViewGroup parent) {
		// The two-argument inflate attaches to parent when parent is non-null, as merge layouts
		// require, and then returns parent rather than the layout's own root.
		View root = SystemService.sInflaterManager.inflate(layoutId, parent);
		viewMapping(obj, root);
		return root;
	}

	/**
	 * activity 初始化事调用的方法
	 */

	public static <T> T viewMapping(Activity activity, Class<T> t) {
		// pair is null when building the holder or inflating failed, and the next use of pair then
		// throws NullPointerException.
		Pair<T, View> pair = viewMapping(t);
		if (activity != null) {
			activity.setContentView(pair.second);
		}
		return pair.first;
	}

	/**
	 * 在适配器场景下的初始化
	 * 
	 * @param t
	 * @param inflater
	 * @return
	 */
	public static <T> Pair<T, View> viewMapping(Class<T> t,
			LayoutInflater inflater, ViewGroup parent) {
		Pair<T, View> pair = null;
		try {
			// getConstructor finds only a public no-argument constructor, so a holder class
			// without one lands in the catch and yields null.
			T viewHolder = t.getConstructor().newInstance();
			ViewMapping annotation = viewHolder.getClass().getAnnotation(
					ViewMapping.class);
			View root = inflater.inflate(annotation.value(), parent, false);
			// The pair is assigned before binding, so if binding throws, the catch still returns
			// this pair with fields only partly set; failures before this line return null.
			pair = new Pair<T, View>(viewHolder, root);
			viewMapping(viewHolder, root);
		} catch (Exception e) {
			MLog.e(TAG, " e is:" + e.toString() + " and clazz is:" + t);
			MLog.e(TAG, e);

		}
		return pair;
	}

	public static <T> Pair<T, View> viewMapping(Class<T> t,
			LayoutInflater inflater) {
		return viewMapping(t, inflater, null);
	}

	/**
	 * 在普通viewgroup 上的初始化其
	 * 
	 * @param t
	 * @return
	 */
	public static <T> Pair<T, View> viewMapping(Class<T> t) {
		return viewMapping(t, SystemService.sInflaterManager);
	}

	public static <T> Pair<T, View> viewMapping(Class<T> t, ViewGroup parent) {
		return viewMapping(t, SystemService.sInflaterManager, parent);
	}

	public static <T> Pair<T, View> viewMapForConvert(Class<T> t, View convert) {
		T viewHolder = null;
		if (convert != null) {
			// The unchecked cast assumes convert was built by the else branch, which stores the
			// holder as the view's tag.
			viewHolder = (T) convert.getTag();
		} else {
			Pair<T, View> pair = viewMapping(t);
			viewHolder = pair.first;
			convert = pair.second;
			convert.setTag(viewHolder);
		}
		return new Pair<T, View>(viewHolder, convert);
	}
}
