/*
 * Orders offers by tariff as Int, descending, because the arguments are swapped, so null tariffs
 * sort last.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import insurance.model.OfferData

class CompareByTariffDescending<T> : Comparator<OfferData> {
    override fun compare(a: OfferData, b: OfferData): Int =
        compareValues(b.tariff?.toInt(),a.tariff?.toInt())
}
