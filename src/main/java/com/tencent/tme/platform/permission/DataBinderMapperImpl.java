/*
 * Maps the two permission-guide layout resource ids to their generated binding classes for Android
 * data binding. getDataBinder looks the layout id up in layoutIdMap, requires the inflated root
 * view to carry the matching layout tag, and then constructs PermissionGuideBinding or
 * PermissionTextGuideBinding. Ids it does not know return null, and collectDependencies supplies
 * the base-adapters mapper for other layouts.
 */
package com.tencent.tme.platform.permission;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ks.R;

import ms.PermissionGuideBinding;
import ms.PermissionTextGuideBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means "not one
   * of these layouts" and the > 0 checks below skip it.
   */
  private static final int LAYOUT_PERMISSIONGUIDE = 1;

  private static final int LAYOUT_PERMISSIONTEXTGUIDE = 2;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(R.layout.permission_guide, LAYOUT_PERMISSIONGUIDE);
    layoutIdMap.put(R.layout.permission_text_guide, LAYOUT_PERMISSIONTEXTGUIDE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned as a dependency so layouts this mapper does not know can be resolved by the
    // base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PERMISSIONGUIDE: {
          // The root tag must name this exact layout variant; a null tag already threw above, and
          // any other tag throws here instead of binding.
          if ("layout/permission_guide_0".equals(tag)) {
            return new PermissionGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONTEXTGUIDE: {
          if ("layout/permission_text_guide_0".equals(tag)) {
            return new PermissionTextGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_text_guide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a known layout this overload only checks that the first view has a tag, then returns
    // null, because neither layout has a binding built from several root views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
