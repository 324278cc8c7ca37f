/*
 * Defines the closed set of rows the showcase list can hold. Each subclass fixes a viewType that
 * ShowcaseAdapter uses to pick a holder. Each also carries an amount, which the adapter sorts by
 * ascending and matches against when removing rows. Holders build new instances with amount 0 to
 * report taps through the click callback.
 */
package app.showcase.adapter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.elements.ElementsResponse.Element
import charity.CharityShowCaseAllResponse.Data as ShowCaseData
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel

/**the base class for the showcase page list items*/
sealed class ListItem(
    /**the showcase item amount, it is used to arrange items*/
    val amount: Float,
    /**view type for the recycler view adapter*/
    val viewType: Int,
) {

    /**
     * HeaderItem, DividerItem and EmptyItem all use view type 0 and amount 0, so the adapter
     * builds the same holder type for each of them, and they sort ahead of any positive amount.
     */
    class HeaderItem protected constructor() : ListItem(0f, 0) {
        var onFirstClick: ((View) -> Unit)? = null
        var onSecondClick: ((View) -> Unit)? = null

        var iconRes: Int? = null

        companion object
    }

    class ShowcaseListItem(amount: Float, val mList: List<ShowCaseItemModel>) :
        ListItem(amount, 1) {
        companion object
    }

    class SpacerItem(amount: Float, val height: Int) : ListItem(amount, 2) {
        companion object
    }

    /**
     * A titleRes of -1 means there is no string resource, and TitleHolder then falls back to
     * titleText.
     */
    class TitleItem(amount: Float, @StringRes val titleRes: Int = -1, val titleText: String? = null) : ListItem(
        amount,
        3
    ) {
        companion object
    }

    class DividerItem protected constructor() : ListItem(0f, 0) {
        companion object
    }

    class BannerItem(
        amount: Float,
        @DrawableRes val drawableRes: Int? = null,
        val text: String? = null,
        val charity: Element? = null
    ) : ListItem(amount, 5) {
        companion object
    }


    class IconTextItem(
        amount: Float,
        @DrawableRes val iconRes: Int,
        val text: String,
    ) : ListItem(amount, 9) {
        companion object
    }

    class EmptyItem protected constructor() : ListItem(0f, 0) {
        companion object
    }

    class CharityItem(amount: Float, val charity: ShowCaseData) :
        ListItem(amount, 7) {

        companion object
    }

    /**
     * list of charities to show on items
     * */
    class CharityListItem(amount: Float, val list: ArrayList<Element>, var position: Int = 0) : ListItem(amount, 8) {
        companion object
    }
}
