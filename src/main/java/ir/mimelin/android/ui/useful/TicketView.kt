/*
 * Shows one flight order as a card: the constructor inflates the transaction list layout into the
 * card, and bindTransaction fills it from the first departure flight and the departure passenger
 * counts, then writes the PNR as the order number. Every field is read through a null-safe chain,
 * so a null transaction or a missing level gives null values instead of an exception; an empty
 * flights list, however, makes first() throw. Each bind call also resets the card's elevation,
 * radius and margins, replacing the layout params set during inflation.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import app.util.dpToPx
import app.util.dpToPxInt

/**
 * JvmOverloads emits both the (Context) and the (Context, AttributeSet) constructors, so the view
 * can be built in code or from XML.
 */
class TicketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    init {
        initView()
    }

    fun initView() {
        // Passing this as the root attaches the inflated views to the card, which is what lets the
        // findViewById calls below find them.
        inflate(context, R.layout.layout_orders_list_transaction, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        findViewById<FrameLayout>(R.id.card_person).isClickable = true
        findViewById<FrameLayout>(R.id.card_person).isFocusable = true

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    }

    fun bindTransaction(transaction: Transaction?) {
        cardElevation = 0f
        radius = context.dpToPx(8f)
        // Inside CardView, LayoutParams resolves to FrameLayout's; there are 8dp side and bottom
        // margins but no top margin, so stacked cards are spaced by the bottom margin alone.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = context.dpToPxInt(8)
        layoutParams.rightMargin = context.dpToPxInt(8)
        layoutParams.bottomMargin = context.dpToPxInt(8)
        this.layoutParams = layoutParams
        // Fixed prefix text, then the first departure flight's departure region, a fixed
        // separator, then its arrival region.
        findViewById<AppCompatTextView>(R.id.txt_title).text = "پرواز " + transaction?.details?.itinerary?.travels?.departure?.flights?.first()?.departure?.region +
                " به " + transaction?.details?.itinerary?.travels?.departure?.flights?.first()?.arrival?.region

        // Loads the first flight's airline logo URL into img_brand, with the request tied to this
        // view's context.
        Glide.with(context)
            .load(transaction?.details?.itinerary?.travels?.departure?.flights?.first()?.airLine?.logoUrl)
            .into(findViewById<AppCompatImageView>(R.id.img_brand))
        findViewById<AppCompatTextView>(R.id.txt_sub_title).text = transaction?.details?.itinerary?.travels?.departure?.flights?.first()?.airLine?.name
        // get(0) reads the same flight as first() above.
        findViewById<AppCompatTextView>(R.id.txt_date).text = transaction?.details?.itinerary?.travels?.departure?.flights?.get(0)?.departureDate
        // A passenger type counts as "changed" when its count is zero; each non-zero type shows its count
        var isChangedAdult = false
        var isChangedChild = false
        var isChangedNewBorn = false
        // A null count, from a null transaction or missing passengerTypes, is not equal to 0, so
        // its flag stays false and that type is treated as present.
        if (transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.infant == 0)
            isChangedNewBorn = true
        if (transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.adult == 0)
            isChangedAdult = true
        if (transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.child == 0)
            isChangedChild = true

        // Each block shows its own type and sets the other two from their own counts, so every
        // non-zero type stays shown. Example: adult 2, child 1, newborn 0 shows txt_adult "2"
        // and txt_child "1". If all three are zero, visibility is not touched.
        if (isChangedAdult == false) {
            findViewById<AppCompatTextView>(R.id.txt_adult).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_child).visibility = if (isChangedChild) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_new_born).visibility = if (isChangedNewBorn) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_adult).text =
                transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.adult.toString()

        }
        if (isChangedChild == false) {
            findViewById<AppCompatTextView>(R.id.txt_child).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_adult).visibility = if (isChangedAdult) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_new_born).visibility = if (isChangedNewBorn) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_child).text =
                transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.child.toString()
        }

        if (isChangedNewBorn == false) {
            findViewById<AppCompatTextView>(R.id.txt_new_born).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_child).visibility = if (isChangedChild) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_adult).visibility = if (isChangedAdult) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_new_born).text =
                transaction?.details?.itinerary?.travels?.departure?.passengerTypes?.infant.toString()
        }

        // The departure's PNR is shown as the order number.
        findViewById<AppCompatTextView>(R.id.order_number).text =
            transaction?.details?.itinerary?.travels?.departure?.pnr
    }
}
