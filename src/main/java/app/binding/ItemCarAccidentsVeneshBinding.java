/*
 * Binds one list row with a single text view under a LinearLayout root. It extends ViewDataBinding
 * directly and keeps both views as its own fields instead of passing them to a base constructor.
 * The dirty flag is set on construction and cleared by executeBindings, which writes nothing to
 * the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binds the item_car_accidents_venesh layout: a row of the driving-accident answer.
 */
public class ItemCarAccidentsVeneshBinding extends ViewDataBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.txtAccident, 1);
  }

  @NonNull
  public final LinearLayout mboundView0;

  @NonNull
  public final TextView txtAccident;

  public long dirtyFlags = -1;

  public ItemCarAccidentsVeneshBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and txtAccident.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdsToIndex));
  }

  public ItemCarAccidentsVeneshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count passed to the base class, matching onFieldChange returning
    // false for every field.
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Read from slot 1, which holds the view carrying R.id.txtAccident; that view must be a
    // TextView or the cast fails.
    this.txtAccident = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
