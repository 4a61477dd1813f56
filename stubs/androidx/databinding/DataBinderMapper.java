// Stand-in for androidx.databinding's DataBinderMapper (the data binding runtime is served by Google's repository only).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
