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

/**
 * Base for a layout with a start image, an end image and a label.
 */
public abstract class ImagePairBinding extends ViewDataBinding {
    @NonNull
    public final ImageView endImage;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView startImage;

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is passed as the attach-to-parent flag, with the default binding component.
        return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ImagePairBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558583, viewGroup, z, obj);
    }

    /**
     * imageView becomes the start image and imageView2 the end image. Swapping them in a subclass
     * swaps the views.
     */
    public ImagePairBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TextView textView) {
        super(obj, view, i);
        this.startImage = imageView;
        this.endImage = imageView2;
        this.label = textView;
    }
}
