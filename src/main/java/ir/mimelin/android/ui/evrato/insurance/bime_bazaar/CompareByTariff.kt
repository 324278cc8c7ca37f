/*
 * Orders offers by tariff converted to Int, ascending; compareValues puts null tariffs before any
 * number.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import insurance.model.OfferData

class CompareByTariff<T> : Comparator<OfferData> {
    override fun compare(a: OfferData, b: OfferData): Int =
        compareValues(a.tariff?.toInt(), b.tariff?.toInt())
}
