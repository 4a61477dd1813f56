// Stand-in for androidx.databinding's DataBindingComponent (the data binding runtime is served by Google's repository only).
package androidx.databinding;

public interface DataBindingComponent {
}
