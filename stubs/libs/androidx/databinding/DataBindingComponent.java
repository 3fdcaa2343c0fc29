// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding), not served here: the app has no binding adapters needing one.
package androidx.databinding;

public interface DataBindingComponent {
}
