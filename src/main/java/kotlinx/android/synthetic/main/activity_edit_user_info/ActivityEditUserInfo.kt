/*
 * Every property runs findViewById on the activity at each read and keeps nothing. It works only
 * once a layout holding these ids is set; a missing id makes the non-null getter throw
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_edit_user_info

import android.app.Activity
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar

// Views of the activity_edit_user_info layout, found by id in an activity.
val Activity.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
val Activity.etFullname: CustomEditText get() = findViewById<CustomEditText>(R.id.etFullname)
val Activity.etPhone: CustomEditText get() = findViewById<CustomEditText>(R.id.etPhone)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
