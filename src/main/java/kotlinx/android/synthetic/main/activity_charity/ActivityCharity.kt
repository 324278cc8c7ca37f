/*
 * Typed properties for this layout's views, each read running a new findViewById by id. Names
 * shared with other layouts' packages are told apart by which package is imported.
 */
package kotlinx.android.synthetic.main.activity_charity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.SpannableTextView

// Views of the activity_charity layout, found by id in an activity.
val Activity.btnPay: MaterialButton get() = findViewById<MaterialButton>(R.id.btnPay)
val Activity.dividerFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.dividerFrame)
val Activity.edtAmount: CustomEditText get() = findViewById<CustomEditText>(R.id.edtAmount)
val Activity.ivBanner: ImageView get() = findViewById<ImageView>(R.id.ivBanner)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
val Activity.root: LinearLayout get() = findViewById<LinearLayout>(R.id.root)
val Activity.rvPrice: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPrice)
/**
 * Both are SpannableTextView, so text set through setMainText can mark bold, clickable parts with
 * asterisks. Taps on those parts reach the listener set with setOnSpanClickListener.
 */
val Activity.tvContinuesHint: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvContinuesHint)
val Activity.tvDescription: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvDescription)
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
