/*
 * Typed properties for this layout's views. Each read repeats findViewById by id, and the names
 * also appear in other layouts' packages.
 */
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.VerifyCodeEditText

// Views of the activity_change_password layout, found by id in an activity.
val Activity.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
val Activity.etCode: VerifyCodeEditText get() = findViewById<VerifyCodeEditText>(R.id.etCode)
/**
 * These three password fields are plain EditText. The declared types must match the layout's
 * classes, or reading them throws ClassCastException.
 */
val Activity.etCurrentPass: EditText get() = findViewById<EditText>(R.id.etCurrentPass)
val Activity.etNewPass: EditText get() = findViewById<EditText>(R.id.etNewPass)
val Activity.etNewPassRepeat: EditText get() = findViewById<EditText>(R.id.etNewPassRepeat)
/**
 * llOldPass and llVerify are separate LinearLayouts with separate lookups.
 */
val Activity.llOldPass: LinearLayout get() = findViewById<LinearLayout>(R.id.llOldPass)
val Activity.llVerify: LinearLayout get() = findViewById<LinearLayout>(R.id.llVerify)
val Activity.mToolbar: CustomToolbar get() = findViewById<CustomToolbar>(R.id.mToolbar)
val Activity.root: LinearLayout get() = findViewById<LinearLayout>(R.id.root)
