/*
 * Gives any Activity typed properties for the views of one layout, each reading its view by
 * resource id. Every read runs a new findViewById in the activity's current views, so a view used
 * often is best kept in a local. Other layouts' packages declare the same names, so an activity
 * imports only its own layout's package.
 */
package kotlinx.android.synthetic.main.activity_add_card

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.RadioThumb

// Views of the activity_add_card layout, found by id in an activity.
val Activity.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
val Activity.edtSheba: CustomEditText get() = findViewById<CustomEditText>(R.id.edtSheba)
val Activity.etCard: CustomEditText get() = findViewById<CustomEditText>(R.id.etCard)
val Activity.etExpireMonth: EditText get() = findViewById<EditText>(R.id.etExpireMonth)
val Activity.etExpireYear: EditText get() = findViewById<EditText>(R.id.etExpireYear)
val Activity.etOwnerName: EditText get() = findViewById<EditText>(R.id.etOwnerName)
val Activity.frameExpireDate: FrameLayout get() = findViewById<FrameLayout>(R.id.frameExpireDate)
val Activity.ivLogo: ImageView get() = findViewById<ImageView>(R.id.ivLogo)
val Activity.layoutExpire: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutExpire)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
/**
 * Both are RadioThumb views, so their text and selection come from RadioThumb.bind and setChecked.
 */
val Activity.radio_dest_card: RadioThumb get() = findViewById<RadioThumb>(R.id.radio_dest_card)
val Activity.radio_origin_card: RadioThumb get() = findViewById<RadioThumb>(R.id.radio_origin_card)
val Activity.root: LinearLayout get() = findViewById<LinearLayout>(R.id.root)
val Activity.tvBankName: TextView get() = findViewById<TextView>(R.id.tvBankName)
