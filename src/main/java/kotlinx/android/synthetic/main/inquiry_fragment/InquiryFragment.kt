/*
 * Each read searches the fragment's view via requireView(). R.id.btnInquiry is the same id used in
 * fragment_bill_service and service_layout_bill, so on this layout those properties find this
 * button too.
 */
package kotlinx.android.synthetic.main.inquiry_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

// Views of the inquiry_fragment layout, found by id in a fragment's view.
val Fragment.btnInquiry: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnInquiry)
val Fragment.etNumber: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.etNumber)
val Fragment.rvBillInfo: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvBillInfo)
