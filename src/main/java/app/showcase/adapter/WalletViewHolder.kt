/*
 * Binds the header item into a wallet card 86 dp tall. The root and its button take separate click
 * handlers from the item, and the label shows a formatted amount or a dash.
 */
package app.showcase.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.formatPrice
import ui.layouts.ClickableButtonUi

class WalletViewHolder internal constructor(walletUi: ClickableButtonUi) : BaseViewHolder<ListItem.HeaderItem, ClickableButtonUi>(walletUi) {

    @SuppressLint("SetTextI18n")
    override fun bind(data: ListItem.HeaderItem) {
        ui.root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (86 * ui.root.context.resources.displayMetrics.density).toInt()).apply {
            // From API 17 the start and end margins follow the layout direction; older versions
            // set left and right margins instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                marginStart = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            else
                leftMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                marginEnd = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            else
                rightMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
        }

        // The button must already hold FrameLayout.LayoutParams; any other type makes this cast
        // throw.
        ui.button.layoutParams = (ui.button.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
        }
        ui.root.setOnClickListener(data.onSecondClick)
        ui.button.setOnClickListener(data.onFirstClick)
        // A null value leaves the label's previous text in place. A value of -1 shows a dash, and
        // any other number is converted to a string and passed through formatPrice.
        data.iconRes?.let {
            ui.label.text = if (it == -1) "-" else it.toString().formatPrice()
        }
    }

}
