package kotlinx.android.synthetic.main.hs_item_auto_complete.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ir.mimelin.android.R

// Views of the hs_item_auto_complete layout, found by id in a view.
val View.ivLogo: ImageView get() = findViewById<ImageView>(R.id.ivLogo)
val View.tvSubtitle: TextView get() = findViewById<TextView>(R.id.tvSubtitle)
val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
