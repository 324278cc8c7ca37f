package kotlinx.android.synthetic.main.fragment_top_up

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.widget.OperatorListRadioGroup

// Views of the fragment_top_up layout, found by id in a fragment's view.
val Fragment.rgOperator: OperatorListRadioGroup get() = requireView().findViewById<OperatorListRadioGroup>(R.id.rgOperator)
val Fragment.rv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv)
