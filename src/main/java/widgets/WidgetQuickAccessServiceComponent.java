package widgets;

import ir.mimelin.android.ui.widgets.WidgetQuickAccessService;

/** Injects a {@link WidgetQuickAccessService}; its Hilt base casts the service component to this type. */
public interface WidgetQuickAccessServiceComponent {
  void inject(WidgetQuickAccessService widgetQuickAccessService);
}
