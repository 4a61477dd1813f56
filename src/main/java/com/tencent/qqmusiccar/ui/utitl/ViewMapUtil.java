/*
 * Binds an object to an inflated layout by reflection. A ViewMapping on the object's class holds a
 * layout id, and a ViewMapping on each field holds a view id. inflateWithMapping creates the
 * object, inflates the class's layout and then calls mapViews, which assigns each annotated field
 * its child view. mapViews can also be called on its own for an existing object and view.
 */
package com.tencent.qqmusiccar.ui.utitl;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public final class ViewMapUtil
{
	public static <T> Pair<T, View> inflateWithMapping(Class<T> viewClass, LayoutInflater inflater, ViewGroup container)
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[535] >> 5 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{ viewClass, inflater, container }, null, 37886);
			if (swordProxyResult.isSupported)
				return (Pair) swordProxyResult.result;
		}

		// ret is set before mapViews runs, so a mapping failure still returns the pair with fields
		// only partly set. A failure before that point, such as no public no-arg constructor, no
		// class-level ViewMapping or an inflation error, returns null.
		Pair<T, View> ret = null;
		try
		{
			T target = viewClass.getConstructor().newInstance();
			ViewMapping mapping = target.getClass().getAnnotation(ViewMapping.class);
			// attachToRoot is false, so the container only supplies layout parameters and the
			// caller must add the view itself.
			View view = inflater.inflate(mapping.value(), container, false);
			ret = new Pair<>(target, view);
			mapViews(target, view);
		}
		catch (OutOfMemoryError e)
		{
			MLog.e("ViewMapUtil", "OutOfMemoryError!!!!!!!");
		}
		catch (Exception e)
		{
			MLog.e("ViewMapUtil", "e is: " + e.toString());
		}
		return ret;
	}

	public static void mapViews(Object target, View view)
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[534] >> 1 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{ target, view }, null, 37874);
			if (swordProxyResult.isSupported)
				return;
		}

		Class<?> targetClazz = target.getClass();
		int hId = 0;
		MLog.d("ViewMapUtil", "start map: " + targetClazz.getSimpleName());
		while (targetClazz != null
				&& (!targetClazz.equals(Activity.class) || !targetClazz.equals(Fragment.class) || !targetClazz.equals(Object.class)))
		{
			// getDeclaredFields covers private fields of one class but not inherited ones, which
			// is why the loop climbs through superclasses.
			for (Field field : targetClazz.getDeclaredFields())
			{
				ViewMapping mapping = field.getAnnotation(ViewMapping.class);
				if (mapping != null)
				{
					int id = 0;
					try
					{
						hId = id = mapping.value();
						// setAccessible lets private fields be written; findViewById returns null
						// for an id that is absent from the tree, and that null is stored without
						// error.
						field.setAccessible(true);
						field.set(target, view.findViewById(id));
					}
					catch (Exception e)
					{
						// hId keeps the last id read so that the log can name it; any failure,
						// such as a field type that cannot hold the view, is logged and rethrown
						// as a bare RuntimeException.
						MLog.e("ViewMapUtil", "view map error = " + Integer.toHexString(hId) + ", clazz:" + targetClazz.getSimpleName() + ", field:"
								+ field.getName() + "e is:" + e.toString());
						throw new RuntimeException();
					}
				}
			}
			targetClazz = targetClazz.getSuperclass();
		}
	}
}
