package widgets;

import ir.mimelin.android.ui.widgets.StackWidgetOriginCardService;

/** Injects a {@link StackWidgetOriginCardService}; its Hilt base casts the service component to this type. */
public interface StackWidgetOriginCardServiceComponent {
  void inject(StackWidgetOriginCardService stackWidgetOriginCardService);
}
