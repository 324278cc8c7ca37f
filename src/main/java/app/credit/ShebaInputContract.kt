package app.credit

import android.content.Context
import android.widget.ScrollView
import app.model.IbanInfo

/**
 * The withdrawal screen's view: pick a saved sheba, enter an amount and submit.
 */
interface ShebaInputContract {
    val context: Context
    fun getRoot(): ScrollView
    fun setItems(list: ArrayList<IbanInfo>, onShebaClicked: () -> Unit, onAddShebaClicked: () -> Unit)
    fun updateItems(list: ArrayList<IbanInfo>)
    fun setAmount(amount: String, color: Int)
    fun setOnSubmitListener(listener: (sheba: IbanInfo, amount: String) -> Unit)
    fun setOnEditorAction(listener: () -> Unit)
    fun setValid(valid: Boolean)
}
