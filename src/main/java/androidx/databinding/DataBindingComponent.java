package androidx.databinding;

/**
 * The app module's binding component. The app's binding adapters are all static, so it has no
 * adapter instances to hand out.
 */
public interface DataBindingComponent {
}
