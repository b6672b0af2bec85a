// Stand-in for the data-binding runtime's DataBindingComponent (the runtime is not served): the app declares no binding adapters of its own, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
