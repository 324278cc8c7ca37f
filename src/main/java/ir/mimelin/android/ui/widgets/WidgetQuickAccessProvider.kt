/*
 * Builds and refreshes a home-screen widget that shows a grid fed by WidgetQuickAccessService, two
 * header images drawn from text, and arrow icons. onUpdate rebuilds each widget's RemoteViews and
 * installs one broadcast template that sends grid clicks back to this provider. onReceive handles
 * two paths: a click opens AuthActivity carrying the clicked item's string, and an update
 * broadcast asks the grid to reload its data before super.onReceive routes the action on to
 * onUpdate. requestWidgetUpdate sends that update broadcast from elsewhere in the app, with the
 * current widget ids attached.
 */
package ir.mimelin.android.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.utils.getColorCompat
import app.util.BitmapTextUtils
import app.util.logInfo

class WidgetQuickAccessProvider : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        logInfo("$logTag ,onReceive , action= ${intent.action}")

        // Grid clicks arrive here as the template intent from onUpdate merged with each item's
        // fill-in intent. The extra may be null if the fill-in set none, and it is passed on
        // unchanged.
        if (itemClickAction == intent.action) {
            val data: String? = intent.getStringExtra(extraItem)
            logInfo("$logTag ,onReceive Click: data=\n$data")

            // Open the clicked shortcut through AuthActivity
            val intent = IntentUtils.createIntent(context, AuthActivity::class.java)
            // putExtra returns the same Intent, so the chained assignment sets the action on the
            // intent that is started.
            intent.putExtra("shortcut", data)
                .action = "action_shortcut_click"
            // The context here is the receiver's, not an Activity, so starting an activity needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // This is a separate if, not an else, and super.onReceive still runs afterwards. An update
        // broadcast therefore both reloads the grid's items and, through the base class, calls
        // onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == intent.action) {
            val mgr = AppWidgetManager.getInstance(context)
            val cnDataList = ComponentName(context, WidgetQuickAccessProvider::class.java)
            // If no widget is placed this array is empty, and the notify call below has nothing to
            // refresh.
            val appWidgetIds = mgr.getAppWidgetIds(cnDataList)
            mgr.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridViewMonthes)
        }

        // AppWidgetProvider dispatches the standard widget actions from here to onUpdate,
        // onEnabled and onDisabled, so skipping it would stop those callbacks.
        super.onReceive(context, intent)
    }

    /**
     * Each id gets a full new RemoteViews that replaces whatever that widget showed before.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        for (appWidgetId in appWidgetIds) {
            val remoteViews: RemoteViews = RemoteViews(
                context.packageName, R.layout.widget_quick_access
            )

            // The grid's items come from the factory this service returns; the provider only binds
            // the grid to it.
            val serviceIntent = Intent(context, WidgetQuickAccessService::class.java)
            remoteViews.setRemoteAdapter(
                R.id.gridViewMonthes, serviceIntent
            )

            // The empty view is shown in place of the grid while the adapter reports zero items.
            remoteViews.setEmptyView(
                R.id.gridViewMonthes, R.id.empty_view
            )

            // The week and month images are given identical arguments below, so both show the same
            // rendered string.
            remoteViews.setImageViewBitmap(
                R.id.imageViewWeek,
                BitmapTextUtils.createTextBitmap(
                    context, context.getString(R.string.quick_access_of_7030),
                    210, 50,
                    16,
                    context.getColorCompat(R.color.rf_palette_platinum),
                    // font resource
                    2131296261, 21
                )
            )
            remoteViews.setImageViewBitmap(
                R.id.imageViewMonth,
                BitmapTextUtils.createTextBitmap(
                    context, context.getString(R.string.quick_access_of_7030),
                    210, 50,
                    16,
                    context.getColorCompat(R.color.rf_palette_platinum),
                    // font resource
                    2131296261, 21
                )
            )

            // Both arrow views get the same drawable resource.
            remoteViews.setImageViewResource(
                R.id.imageViewLeftArrow, R.drawable.ic_glance_arrow_right
            )

            remoteViews.setImageViewResource(
                R.id.imageViewRightArrow, R.drawable.ic_glance_arrow_right
            )

            // This is the template every grid item's fill-in intent is merged into. The action
            // makes the broadcast land in onReceive's click branch.
            val onClickIntent = Intent(context, WidgetQuickAccessProvider::class.java).apply {
                action = itemClickAction
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // toUri runs before data is assigned, so the URI encodes this intent's action and
                // widget id. Intents that differ only in extras count as equal for PendingIntent
                // matching, so the distinct data gives each widget its own PendingIntent despite
                // the shared request code 0.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            val onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Item clicks work only when the factory's items carry fill-in intents; the template
            // alone fires nothing.
            remoteViews.setPendingIntentTemplate(R.id.gridViewMonthes, onClickPendingIntent)

            remoteViews.setTextViewText(
                R.id.year,
                context.getString(R.string.text_year_persian)
            )

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    override fun onEnabled(context: Context) {
    }

    companion object {
        /**
         * Used as a prefix in this class's log lines.
         */
        val logTag = WidgetQuickAccessProvider::class.java.simpleName!!
        /**
         * The same constant builds the click template and is tested in onReceive, so both sides
         * always match.
         */
        private const val itemClickAction = "ir.mimelin.android.app.ui.widget.quick_access.ITEM_CLICK_ACTION"

        private const val extraItem = "ir.mimelin.android.app.ui.widget.quick_access.EXTRA_ITEM"

        /**
         * Exposes the private key so other classes can put the item string under the name
         * onReceive reads.
         */
        fun getExtraItem(): String {
            return extraItem
        }

        fun getItemClickAction(): String {
            return itemClickAction
        }

        /**
         *  update widget
         */
        fun requestWidgetUpdate(context: Context) {
            // Setup update intent for widget
            val intent = Intent(context, WidgetQuickAccessProvider::class.java)
            // This broadcast reaches this class's onReceive, which refreshes the grid data and
            // lets the base class call onUpdate.
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

            // Include the AppWidgetIds in the intent
            val widgetManager = AppWidgetManager.getInstance(context)
            val widgetIds = widgetManager.getAppWidgetIds(ComponentName(context, WidgetQuickAccessProvider::class.java))
            // The base class calls onUpdate only when this extra holds a non-empty id array, so
            // without it the layouts would not be rebuilt.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            context.sendBroadcast(intent)
        }
    }
}
