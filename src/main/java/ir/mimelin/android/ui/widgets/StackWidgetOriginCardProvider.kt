/*
 * A home-screen stack widget for origin cards, built the same way as the destination-card widget
 * but bound to StackWidgetOriginCardService. onUpdate wires each instance's stack view, empty
 * view, row-click template and empty-state image. onReceive handles the two click broadcasts. A
 * row tap opens the card list at position 2 for the tapped card, and an empty-view tap opens the
 * add-card screen with owns_the_card true. The companion holds the action and extra keys that both
 * services use to tag rows.
 */
package ir.mimelin.android.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.RemoteViews
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.cards.CardsListActivity
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.utils.getColorCompat
import app.util.createTextBitmap

class StackWidgetOriginCardProvider : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            // The intents are addressed to this class explicitly, so sharing action strings with
            // the destination provider does not mix the two widgets' taps.
            if (intent.action == itemClickAction) {
                val detailIntent = Intent(context, CardsListActivity::class.java)
                detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                detailIntent.action = "widget_click"
                // The key matches the one that the origin service's fill-in intent writes for each
                // row.
                detailIntent.putExtra("extra_id", intent.getStringExtra(extraItemKey))
                detailIntent.putExtra("extra_position", 2)
                context.startActivity(detailIntent)
            }
        }
        if (intent.action != null) {
            if (intent.action == emptyClickAction) {
                val detailIntent = Intent(context, AddCardActivity::class.java)
                detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                detailIntent.putExtra("owns_the_card", true)
                context.startActivity(detailIntent)
            }
        }
        // Lets the base class dispatch ACTION_APPWIDGET_UPDATE and the other standard widget
        // broadcasts to onUpdate.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.stack_widget_layout)
            val intent = Intent(context, StackWidgetOriginCardService::class.java)
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            views.setRemoteAdapter(R.id.stack_view, intent)
            views.setEmptyView(R.id.stack_view, R.id.empty_view)
            // Prompts the factory's onDataSetChanged, so the card list is reloaded on every
            // update.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view)

            val toastIntent = Intent(context, StackWidgetOriginCardProvider::class.java)
            toastIntent.action = itemClickAction
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // toUri runs after the widget id extra is added, so each instance's data differs and
            // its PendingIntent stays separate despite the shared request code 0.
            toastIntent.data = Uri.parse(toastIntent.toUri(Intent.URI_INTENT_SCHEME))

            val toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Row clicks merge this template with each row's fill-in intent, which adds
            // extraItemKey.
            views.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)

            val emptyIntent = Intent(context, StackWidgetOriginCardProvider::class.java)
            emptyIntent.action = emptyClickAction
            emptyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            emptyIntent.data = Uri.parse(emptyIntent.toUri(Intent.URI_INTENT_SCHEME))

            val emptyPendingIntent = PendingIntent.getBroadcast(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // The empty view gets its own broadcast, because it is outside the collection and
            // cannot use the template.
            views.setOnClickPendingIntent(R.id.empty_view, emptyPendingIntent)

            // The empty-state text is rendered as a bitmap in a bundled font and the
            // toolbar_widget colour.
            views.setImageViewBitmap(R.id.image_no_card_widget, context.createTextBitmap(context.getString(R.string.origin_card_empty_view_text), 250, 30, 16, context.getColorCompat(R.color.toolbar_widget), R.font.iran_yekan, Gravity.CENTER))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    companion object {
        private val itemClickAction = "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION"
        private val emptyClickAction = "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION"
        /**
         * Public because both services store the card id under this key in their fill-in intents.
         */
        val extraItemKey = "ir.mimelin.android.app.ui.widget.EXTRA_ITEM"

        /**
         * Broadcasts an update carrying every id placed for this provider, which reaches onUpdate
         * through onReceive. If no widget is placed, the array is empty.
         */
        fun sendUpdateBroadcast(context: Context) {
            val intent = Intent(context, StackWidgetOriginCardProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, StackWidgetOriginCardProvider::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
