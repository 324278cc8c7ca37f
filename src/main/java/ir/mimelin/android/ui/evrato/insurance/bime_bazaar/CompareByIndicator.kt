/*
 * Orders offers by indicator converted to Int, ascending; compareValues puts null indicators
 * before any number.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import insurance.model.OfferData

class CompareByIndicator<T> : Comparator<OfferData> {
    override fun compare(a: OfferData, b: OfferData): Int =
        compareValues(a.indicator?.toInt(), b.indicator?.toInt())
}
