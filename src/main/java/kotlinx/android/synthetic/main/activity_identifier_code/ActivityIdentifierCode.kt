/*
 * Each read looks the id up again in the activity's current content. If a view of another class
 * sits under that id, the cast fails with ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_identifier_code

import android.app.Activity
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar

// Views of the activity_identifier_code layout, found by id in an activity.
val Activity.btn: MaterialButton get() = findViewById<MaterialButton>(R.id.btn)
val Activity.edtVerify: CustomEditText get() = findViewById<CustomEditText>(R.id.edtVerify)
/**
 * mToolbar is also declared, with R.id.mToolbar, in the activity_edit_user_info package, so
 * importing both packages into one file makes the name ambiguous.
 */
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
val Activity.more_detail: TextView get() = findViewById<TextView>(R.id.more_detail)
val Activity.sv: ScrollView get() = findViewById<ScrollView>(R.id.sv)
