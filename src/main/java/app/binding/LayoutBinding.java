/*
 * Declares the typed list view of a picker dialog and the factories that inflate it. The inflate
 * overloads narrow step by step to inflateInternal with the dialog_select_sheba layout, which
 * inflates that layout and returns its binding as this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the sheba picker dialog: the list of shebas.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored once by the constructor; subclasses supply the RecyclerView found in the layout.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the library's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBinding>inflateInternal(inflater, R.layout.dialog_select_sheba, root, attachToRoot, component);
  }
}
