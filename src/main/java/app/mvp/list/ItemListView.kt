/*
 * Declares a TransactionView that can also show a list of categories.
 */
package app.mvp.list

import app.fragment.TransactionView
import response.InitializeResponse

interface ItemListView : TransactionView{
    fun showList(items:List<InitializeResponse.Category>)

}
