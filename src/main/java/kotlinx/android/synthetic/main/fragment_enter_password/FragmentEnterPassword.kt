/*
 * Reads go through requireView() on every access, so once the fragment's view is recreated they
 * return the new views. Listeners set on the old views do not carry over and must be set again.
 */
package kotlinx.android.synthetic.main.fragment_enter_password

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

// Views of the fragment_enter_password layout, found by id in a fragment's view.
val Fragment.btnForgotPassword: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnForgotPassword)
val Fragment.btnSubmit: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnSubmit)
val Fragment.edtPassword: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtPassword)
val Fragment.ivPassWord: ImageView get() = requireView().findViewById<ImageView>(R.id.ivPassWord)
