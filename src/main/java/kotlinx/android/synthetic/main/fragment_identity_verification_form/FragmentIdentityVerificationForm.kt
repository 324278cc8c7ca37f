/*
 * All ten properties look their id up under requireView() at each read, with no caching. A handler
 * that touches several fields does one hierarchy search per read, so reading a property once into
 * a local avoids repeated searches.
 */
package kotlinx.android.synthetic.main.fragment_identity_verification_form

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.SpannableTextView

// Views of the fragment_identity_verification_form layout, found by id in a fragment's view.
val Fragment.btnContinue: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnContinue)
val Fragment.edtLastName: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtLastName)
val Fragment.edtName: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtName)
val Fragment.edtNationalId: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtNationalId)
val Fragment.edtPhoneNumber: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtPhoneNumber)
val Fragment.edtShebaNumber: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtShebaNumber)
/**
 * Typed SpannableTextView, so the view under this id must be that class or a subclass, or the read
 * throws ClassCastException.
 */
val Fragment.imageDescription: SpannableTextView get() = requireView().findViewById<SpannableTextView>(R.id.imageDescription)
/**
 * The id is spelled ivDocumnet in R.id, and the layout must carry that same spelling.
 */
val Fragment.ivDocumnet: ImageView get() = requireView().findViewById<ImageView>(R.id.ivDocumnet)
val Fragment.ivEditPicture: ImageView get() = requireView().findViewById<ImageView>(R.id.ivEditPicture)
val Fragment.selectImageFrame: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.selectImageFrame)
