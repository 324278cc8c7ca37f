/*
 * Rebuilds every placed quick-access widget and then stops itself. For each widget ID it binds the
 * grid to WidgetQuickAccessService, sets an empty-state view and asks the grid data to reload. It
 * also installs a click template that broadcasts item taps back to WidgetQuickAccessProvider.
 */
package ir.mimelin.android.service

import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.widget.RemoteViews
import ir.mimelin.android.R
import ir.mimelin.android.ui.widgets.WidgetQuickAccessProvider
import ir.mimelin.android.ui.widgets.WidgetQuickAccessService

class WidgetQuickAccessUpdateService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val thisWidget = ComponentName(application, WidgetQuickAccessProvider::class.java)

        // Returns an empty array when no widget is placed, in which case the loop is skipped and
        // the service just stops.
        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(thisWidget)
        for (appWidgetId in appWidgetIds) {
            // get the layout for the App Widget and attach the grid adapter
            // and the click template for its items
            val views = RemoteViews(packageName, R.layout.widget_quick_accsess_layout)

            val serviceIntent = Intent(applicationContext, WidgetQuickAccessService::class.java)
            serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            views.setRemoteAdapter(R.id.gvItems, serviceIntent)
            views.setEmptyView(R.id.gvItems, R.id.tvItemsEmptyTextView)

            // Makes the grid's adapter fetch its items again, so the widget shows current data.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gvItems);

            val clickIntent = Intent(applicationContext, WidgetQuickAccessProvider::class.java)
            clickIntent.action = WidgetQuickAccessProvider.getItemClickAction()
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The widget ID extra is added before the URI is built, so each widget's click intent
            // has distinct data and their PendingIntents with request code 0 do not overwrite one
            // another.
            clickIntent.data = Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME))
            val clickPendingIntentTemplate = PendingIntent.getBroadcast(applicationContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Grid items supply their own fill-in intents, which are merged into this template
            // when tapped.
            views.setPendingIntentTemplate(R.id.gvItems, clickPendingIntentTemplate)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        // Stops only if startId is the most recent start request, so a newer pending start keeps
        // the service alive.
        stopSelf(startId)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        stopSelf()
    }
}
