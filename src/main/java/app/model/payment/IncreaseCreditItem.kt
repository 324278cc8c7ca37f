/*
 * Credit increase item; its title is read from string resources at every access.
 */
package app.model.payment

import ir.mimelin.android.Base
import ir.mimelin.android.R

class IncreaseCreditItem : TitledItem() {
    var value: String = ""

    override val title: String
        get() = Base.get().getString(R.string.increase_credit)
}
