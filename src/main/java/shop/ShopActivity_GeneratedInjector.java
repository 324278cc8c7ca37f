package shop;

import ir.mimelin.android.ui.shop.self.ShopActivity;

/** Injects a {@link ShopActivity}; its Hilt base casts the activity component to this type. */
public interface ShopActivity_GeneratedInjector {
  void injectShopActivity(ShopActivity shopActivity);
}
