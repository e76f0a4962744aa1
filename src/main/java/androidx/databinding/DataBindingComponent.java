package androidx.databinding;

/**
 * The component that data binding hands to the bindings; normally generated, empty because the
 * app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
