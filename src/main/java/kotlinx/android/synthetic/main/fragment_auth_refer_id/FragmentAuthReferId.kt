package kotlinx.android.synthetic.main.fragment_auth_refer_id

import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

// Views of the fragment_auth_refer_id layout, found by id in a fragment's view.
val Fragment.btnContinue: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnContinue)
val Fragment.btnlater: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnlater)
val Fragment.edtReferId: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.edtReferId)
