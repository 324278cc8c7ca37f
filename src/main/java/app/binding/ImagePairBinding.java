/*
 * Holds typed references to a row layout with a start image, an end image and a label text. The
 * static inflate methods inflate the layout through the data binding library and cast the result
 * to this type. The constructor of a concrete subclass supplies the three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImagePairBinding extends ViewDataBinding {
    @NonNull
    public final ImageView endImage;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView startImage;

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast only works if the binding registered for this layout extends this class.
        return (ImagePairBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_upload_file, parent, attachToParent, component);
    }

    /**
     * The start image comes before the end image. Swapping them in a subclass swaps the
     * views.
     */
    public ImagePairBinding(Object bindingComponent, View root, int localFieldCount, ImageView startImage, ImageView endImage, TextView label) {
        // Runs first so the base binding holds the root view before the fields are set.
        super(bindingComponent, root, localFieldCount);
        this.startImage = startImage;
        this.endImage = endImage;
        this.label = label;
    }
}
