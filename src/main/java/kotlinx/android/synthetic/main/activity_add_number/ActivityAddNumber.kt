/*
 * Typed properties for this layout's views. Each read runs a new findViewById by id, and these
 * names also appear in other layouts' packages.
 */
package kotlinx.android.synthetic.main.activity_add_number

import android.app.Activity
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar

// Views of the activity_add_number layout, found by id in an activity.
val Activity.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
val Activity.etName: CustomEditText get() = findViewById<CustomEditText>(R.id.etName)
val Activity.etPhone: CustomEditText get() = findViewById<CustomEditText>(R.id.etPhone)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
