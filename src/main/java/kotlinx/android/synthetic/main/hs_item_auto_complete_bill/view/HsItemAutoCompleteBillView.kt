package kotlinx.android.synthetic.main.hs_item_auto_complete_bill.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ir.mimelin.android.R

// Views of the hs_item_auto_complete_bill layout, found by id in a view.
val View.ivLogobill: ImageView get() = findViewById<ImageView>(R.id.ivLogobill)
val View.tvSubtitlebill: TextView get() = findViewById<TextView>(R.id.tvSubtitlebill)
val View.tvTitlebill: TextView get() = findViewById<TextView>(R.id.tvTitlebill)
