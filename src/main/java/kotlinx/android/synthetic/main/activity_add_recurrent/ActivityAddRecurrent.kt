/*
 * Typed properties for the views of this recurring-payment layout. Each read runs a new
 * findViewById in the activity's current views. The names repeat in other layouts' packages, so an
 * activity imports only this one.
 */
package kotlinx.android.synthetic.main.activity_add_recurrent

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.SpannableTextView

// Views of the activity_add_recurrent layout, found by id in an activity.
val Activity.btnDisable: MaterialButton get() = findViewById<MaterialButton>(R.id.btnDisable)
val Activity.btnEdit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnEdit)
val Activity.btnPay: MaterialButton get() = findViewById<MaterialButton>(R.id.btnPay)
/**
 * Declared as CustomEditText. The declared type must match the view's class in the layout, or
 * reading the property throws ClassCastException.
 */
val Activity.edtAmount: CustomEditText get() = findViewById<CustomEditText>(R.id.edtAmount)
val Activity.inputCharityFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.inputCharityFrame)
val Activity.inputCharityTopFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.inputCharityTopFrame)
val Activity.ivInfo: ImageView get() = findViewById<ImageView>(R.id.ivInfo)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
val Activity.rvPeriod: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPeriod)
val Activity.rvPrice: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPrice)
val Activity.shadowFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.shadowFrame)
val Activity.switchNotifyOnLowCredit: SwitchMaterial get() = findViewById<SwitchMaterial>(R.id.switchNotifyOnLowCredit)
val Activity.switchNotifyOnLowCreditLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.switchNotifyOnLowCreditLayout)
/**
 * Each switch and the row around it are separate properties, each with its own lookup.
 */
val Activity.switchNotifyOnPayment: SwitchMaterial get() = findViewById<SwitchMaterial>(R.id.switchNotifyOnPayment)
val Activity.switchNotifyOnPaymentLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.switchNotifyOnPaymentLayout)
val Activity.tvAddCredit: TextView get() = findViewById<TextView>(R.id.tvAddCredit)
/**
 * Both are SpannableTextView, so text given through setMainText can mark parts with asterisks to
 * draw them bold and clickable.
 */
val Activity.tvPeriodAmount: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvPeriodAmount)
val Activity.tvPeriodCount: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvPeriodCount)
