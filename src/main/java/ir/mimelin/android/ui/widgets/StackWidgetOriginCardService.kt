/*
 * Supplies the rows of the origin-card stack widget. The host obtains a factory through
 * onGetViewFactory, and that factory loads cards from the injected PaymentCallback2 with
 * getCards(true) in onCreate and in every onDataSetChanged. getViewAt builds one RemoteViews per
 * card and attaches a fill-in intent with the card id, which StackWidgetOriginCardProvider's
 * template turns into an item-click broadcast.
 */
package ir.mimelin.android.ui.widgets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import app.datamanager.PaymentCallback2
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.utils.getColorCompat
import javax.inject.Inject
import app.util.AppHelper
import app.util.createTextBitmap

@AndroidEntryPoint
open class StackWidgetOriginCardService : Hilt_StackWidgetOriginCardService() {

    internal inner class OriginCardViewsFactory(private val context: Context) : RemoteViewsFactory {

        private val cards = ArrayList<DebitCard>()

        override fun onCreate() {
            // initialize list
            cards.clear()
            // Runs once when the host binds the factory; onDataSetChanged repeats the load on each
            // refresh.
            cards.addAll(mDataManager.getCards(true))
            gson = Gson()
        }

        override fun onDataSetChanged() {
            cards.clear()
            // Triggered by notifyAppWidgetViewDataChanged in the provider; it replaces the list
            // completely.
            cards.addAll(mDataManager.getCards(true))
        }

        override fun onDestroy() {
            cards.clear()
        }

        override fun getCount(): Int {
            return cards.size
        }


        override fun getViewAt(i: Int): RemoteViews? {
            // Returns null when no cards are loaded; otherwise i must be below getCount.
            if (cards.size == 0)
                return null
            val rv = RemoteViews(context.packageName, R.layout.w_card_view_list)

            // The first line shows persianName, or blank when null, and the card number is drawn
            // with dashes in a larger font.
            rv.setImageViewBitmap(R.id.uc_w_name, context.createTextBitmap(cards[i].persianName ?: "", 210, 50, 16, context.getColorCompat(R.color.gray_600), R.font.iran_yekan_light, Gravity.CENTER_VERTICAL))
            rv.setImageViewBitmap(R.id.uc_w_num, context.createTextBitmap(AppHelper.formatCardWithDashes(cards[i].cardNumber), 250, 50, 19, context.getColorCompat(R.color.gray_600), R.font.iran_yekan, Gravity.CENTER))
            // Every row gets the same fixed origin_card label rather than per-card text.
            rv.setTextViewText(R.id.uc_w_dest_text,   context.getString(R.string.origin_card))

            val imageResource = DebitCard.getLogoByBankName(cards[i].bankName)
            // Cards whose bank has no mapped logo keep the layout's default image.
            if (imageResource != null) {
                rv.setImageViewResource(R.id.uc_w_center_logo, imageResource)
            }

            val extras = Bundle()
            // onReceive reads this extra back to open the card list at that card.
            extras.putString(StackWidgetOriginCardProvider.extraItemKey, cards[i].id)

            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            // A tap on w_main_layout merges this intent into the provider's template and
            // broadcasts the item-click action.
            rv.setOnClickFillInIntent(R.id.w_main_layout, fillInIntent)
            return rv
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }

    @Inject
    lateinit var mDataManager: PaymentCallback2

    private var gson: Gson? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // Each call returns a new factory bound to the application context.
        return OriginCardViewsFactory(applicationContext)
    }
}
