package app.mvp.list

import app.fragment.TransactionView
import app.model.initialize.InitializeResponse

interface ItemListView : TransactionView{
    fun showList(items:List<InitializeResponse.Item>)

}
