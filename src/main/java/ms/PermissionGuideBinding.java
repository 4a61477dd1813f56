package ms;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The binding of the layout {@code permission_guide}, a plain LinearLayout with no bound views or variables. */
public class PermissionGuideBinding extends ViewDataBinding {
  public PermissionGuideBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    root.setTag(null);
  }
}
