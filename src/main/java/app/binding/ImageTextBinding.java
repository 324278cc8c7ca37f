/*
 * Abstract data-binding base for an image-and-text layout; its constructor passes the component,
 * root view and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

  public ImageTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView textView) {
    super(bindingComponent, root, localFieldCount);
  }
}
