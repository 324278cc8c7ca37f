/*
 * Each property searches the receiver and its descendants at every read. Binding one item through
 * several reads therefore costs one subtree search per read.
 */
package kotlinx.android.synthetic.main.item_wallet_transaction.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R

// Views of the item_wallet_transaction layout, found by id in a view.
val View.divider: View get() = findViewById<View>(R.id.divider)
val View.ivArrow: ImageView get() = findViewById<ImageView>(R.id.ivArrow)
val View.ivChartbox: ImageView get() = findViewById<ImageView>(R.id.ivChartbox)
val View.ivLogo: ImageView get() = findViewById<ImageView>(R.id.ivLogo)
/**
 * If the receiver itself has R.id.root, findViewById returns the receiver, because a view checks
 * its own id before its children.
 */
val View.root: LinearLayout get() = findViewById<LinearLayout>(R.id.root)
val View.tvInviteId: TextView get() = findViewById<TextView>(R.id.tvInviteId)
val View.tvPrice: TextView get() = findViewById<TextView>(R.id.tvPrice)
val View.tvReferId: TextView get() = findViewById<TextView>(R.id.tvReferId)
val View.tvTime: TextView get() = findViewById<TextView>(R.id.tvTime)
val View.tvToman: TextView get() = findViewById<TextView>(R.id.tvToman)
val View.tvTransactionTitle: TextView get() = findViewById<TextView>(R.id.tvTransactionTitle)
