package kotlinx.android.synthetic.main.hs_item_bill_info.view

import android.view.View
import android.widget.LinearLayout
import ir.mimelin.android.R

// Views of the hs_item_bill_info layout, found by id in a view.
val View.containerCard: LinearLayout get() = findViewById<LinearLayout>(R.id.containerCard)
