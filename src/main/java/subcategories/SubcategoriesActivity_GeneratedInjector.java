package subcategories;

import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity;

/** Injects a {@link SubcategoriesActivity}; its Hilt base casts the activity component to this type. */
public interface SubcategoriesActivity_GeneratedInjector {
  void injectSubcategoriesActivity(SubcategoriesActivity subcategoriesActivity);
}
