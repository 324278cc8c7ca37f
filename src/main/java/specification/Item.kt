package specification

import ir.mimelin.android.data.model.api.shop.Specification

/**
 * A row of a product's specification list; T is what the row shows. The two button rows switch
 * between the short and the full list.
 */
sealed class Item<T> {
    data class SpecificationItem(val specification: Specification) : Item<Specification>()

    object ButtonItem : Item<Unit>()

    object IconButtonItem : Item<Unit>()
}
