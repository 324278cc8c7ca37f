/*
 * A home-screen stack widget that lists destination cards supplied by StackWidgetDestCardService.
 * onUpdate binds each widget instance to that service, sets the empty view and its tap action, and
 * registers a broadcast template that each row's fill-in intent completes with a card id.
 * onReceive turns those broadcasts into activity launches. A row tap opens the card list at
 * position 1 for that card, and an empty-view tap opens the add-card screen with owns_the_card
 * false. sendUpdateBroadcast lets other code rebuild every placed instance.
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

class StackWidgetDestCardProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            // The card id arrives under the same key string that the service writes into each
            // row's fill-in intent.
            if (intent.action == "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION") {
                val detailIntent = Intent(context, CardsListActivity::class.java)
                // A broadcast receiver has no activity task, so the launch needs
                // FLAG_ACTIVITY_NEW_TASK.
                detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                detailIntent.action = "widget_click"
                detailIntent.putExtra("extra_id", intent.getStringExtra("ir.mimelin.android.app.ui.widget.EXTRA_ITEM"))
                detailIntent.putExtra("extra_position", 1)
                context.startActivity(detailIntent)
            }
        }
        if (intent.action != null) {
            if (intent.action == "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION") {
                val detailIntent = Intent(context, AddCardActivity::class.java)
                detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                detailIntent.putExtra("owns_the_card", false)
                context.startActivity(detailIntent)
            }
        }
        // super dispatches the standard widget broadcasts, so update intents still reach onUpdate.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.stack_widget_layout)
            val intent = Intent(context, StackWidgetDestCardService::class.java)
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            views.setRemoteAdapter(R.id.stack_view, intent)
            // The host shows empty_view whenever the service reports zero items.
            views.setEmptyView(R.id.stack_view, R.id.empty_view)
            // Makes the host call onDataSetChanged on the factory, which reloads the cards.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view)

            val toastIntent = Intent(context, StackWidgetDestCardProvider::class.java)
            toastIntent.action = "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION"
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // toUri includes the widget id extra, so each instance's intent differs in its data.
            // They therefore get separate PendingIntents even though every request code is 0.
            toastIntent.data = Uri.parse(toastIntent.toUri(Intent.URI_INTENT_SCHEME))

            val toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Rows inside a collection view use this template, and each row's fill-in intent adds
            // its card id to it.
            views.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)

            val emptyIntent = Intent(context, StackWidgetDestCardProvider::class.java)
            emptyIntent.action = "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION"
            emptyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            emptyIntent.data = Uri.parse(emptyIntent.toUri(Intent.URI_INTENT_SCHEME))

            val emptyPendingIntent = PendingIntent.getBroadcast(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.empty_view, emptyPendingIntent)

            // The empty-state message is drawn into a bitmap with a bundled font and shown as an
            // image.
            views.setImageViewBitmap(R.id.image_no_card_widget, context.createTextBitmap(context.getString(R.string.dest_card_empty_view_text), 250, 30, 16, context.getColorCompat(R.color.widget_dest_text), R.font.iran_yekan, Gravity.CENTER))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    companion object {
        /**
         * Broadcasts ACTION_APPWIDGET_UPDATE with every id placed for this provider, and onReceive
         * forwards it to onUpdate. If no widget is placed, the array is empty and nothing is
         * rebuilt.
         */
        fun sendUpdateBroadcast(context: Context) {
            val intent = Intent(context, StackWidgetDestCardProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, StackWidgetDestCardProvider::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
