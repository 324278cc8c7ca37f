package widgets;

import ir.mimelin.android.ui.widgets.StackWidgetDestCardService;

/** Injects a {@link StackWidgetDestCardService}; its Hilt base casts the service component to this type. */
public interface StackWidgetDestCardServiceComponent {
  void inject(StackWidgetDestCardService stackWidgetDestCardService);
}
