package androidx.databinding;

/**
 * The binding adapters' component. No data binding compiler runs in this build, so this stands
 * where the generated one would: the app has no adapters that need it.
 */
public interface DataBindingComponent {
}
