package kotlinx.android.synthetic.main.fragment_pay_way_confirm

import androidx.fragment.app.Fragment
import ir.mimelin.android.R
import ir.mimelin.android.widget.ListItemView

// Views of the fragment_pay_way_confirm layout, found by id in a fragment's view.
val Fragment.bankAccount: ListItemView get() = requireView().findViewById<ListItemView>(R.id.bankAccount)
val Fragment.charge7030: ListItemView get() = requireView().findViewById<ListItemView>(R.id.charge7030)
val Fragment.onlineRefund: ListItemView get() = requireView().findViewById<ListItemView>(R.id.onlineRefund)
