/*
 * Supplies the rows of a home-screen collection widget that lists quick-access shortcut
 * transactions. When the user is authorized, onDataSetChanged fetches the shortcuts synchronously
 * and replaces the items list. getCount and getViewAt then read that list, and each row shows a
 * title, an optional description and an icon. Each row also carries its transaction as JSON in a
 * fill-in intent, so the widget's click template receives the tapped item. onDestroy empties the
 * list.
 */
package app.widget.quickaccess

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.datamanager.PaymentCallback2
import app.model.ShortcutsResponse
import app.util.logInfo
import com.google.gson.Gson
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.widgets.WidgetQuickAccessProvider
import io.reactivex.disposables.CompositeDisposable

class QuickAccessRemoteViewsFactory(private val context: Context, private val dataManager: PaymentCallback2) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Refreshed by onDataSetChanged and read by getCount and getViewAt, so the count and the rows
     * come from the same list.
     */
    private val items = arrayListOf<Transaction>()

    private var gson = Gson()


    override fun onCreate() {
        CompositeDisposable()
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // When the list is empty, no row view is built.
        if (items.size == 0) return null

        val layoutId = R.layout.layout_widget_quick_access_item
        val view = RemoteViews(context.packageName, layoutId)

        view.setTextViewText(R.id.tv_title, items[position].titleText())

        val desc = items[position].description
        // A null description hides the subtitle, and any non-null one is shown, even an empty
        // string.
        desc?.let {
            view.setViewVisibility(R.id.tv_desc, View.VISIBLE)
            view.setTextViewText(R.id.tv_desc, it)
        } ?: run {
            view.setViewVisibility(R.id.tv_desc, View.GONE)
        }

        view.setImageViewResource(R.id.iv_icon, items[position].typeIcon)

        view.setImageViewResource(R.id.iv_background, R.drawable.ic_widget_item_circle)

        // Fill in the onClick extras
        val extras = Bundle()
        // The whole Transaction is serialized with Gson under the provider's extra key, and the
        // host merges it into the click template's intent when the row is tapped.
        val gTransaction = gson.toJson(items[position])
        extras.putString(WidgetQuickAccessProvider.getExtraItem(), gTransaction)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        view.setOnClickFillInIntent(R.id.background_container, fillInIntent)
        return view
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onDataSetChanged() {
        logInfo("WidgetQuickAccessDataProvider ,onDataSetChanged ")
        // If the user is not authorized, the list is not touched and the previous items stay on
        // the widget.
        if (dataManager.isAuthorized) {
            val elements = run {
                // The cast throws if blockingFirst() returns anything other than a ShortcutsResponse.
                val shortcuts = (dataManager.getShortcuts().blockingFirst() as ShortcutsResponse).data
                shortcuts?.shortcuts
            }.run {
                // A null data or shortcuts value becomes an empty list, so the widget is cleared
                // rather than keeping stale rows.
                this ?: arrayListOf()
            }
            logInfo("WidgetQuickAccessDataProvider ,elements size is ${elements.size} ")
            // Clearing before adding replaces the old rows and never appends duplicates from an
            // earlier refresh.
            items.clear()
            items.addAll(elements)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun onDestroy() {
        items.clear()
    }

    companion object
}
