/*
 * Abstract binding for a layout with a scroll view, a button and two text views;
 * ScrollButtonLayoutBinding supplies these views from its mapped slots.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollViewBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;

    public ScrollViewBinding(Object bindingComponent, View root, int localFieldCount, Button button, ScrollView scrollView, TextView firstText, TextView secondText) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
    }
}
