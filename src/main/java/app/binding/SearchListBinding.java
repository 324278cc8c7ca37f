/*
 * Abstract ViewDataBinding base for a search layout with a button, a CustomEditText, an image, a
 * nested scroll view and a RecyclerView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public abstract class SearchListBinding extends ViewDataBinding {

    /**
     * Hands only the component, root and local field count to ViewDataBinding. SearchFieldBinding
     * supplies the views in this positional order.
     */
    public SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton btnSearch, CustomEditText editText, ImageView imageView2, NestedScrollView scrollRoot, RecyclerView searchList) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
