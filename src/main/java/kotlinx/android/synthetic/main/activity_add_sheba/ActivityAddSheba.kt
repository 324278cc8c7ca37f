/*
 * Typed properties for this layout's views. Each read runs a new findViewById by id.
 */
package kotlinx.android.synthetic.main.activity_add_sheba

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar

// Views of the activity_add_sheba layout, found by id in an activity.
val Activity.btnHelp: MaterialButton get() = findViewById<MaterialButton>(R.id.btnHelp)
val Activity.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
/**
 * The name fields are plain EditText while etNumber is a CustomEditText. Each declared type must
 * match the layout's view, or reading it throws ClassCastException.
 */
val Activity.etFirstName: EditText get() = findViewById<EditText>(R.id.etFirstName)
val Activity.etLastName: EditText get() = findViewById<EditText>(R.id.etLastName)
val Activity.etNumber: CustomEditText get() = findViewById<CustomEditText>(R.id.etNumber)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
val Activity.tvBankName: TextView get() = findViewById<TextView>(R.id.tvBankName)
