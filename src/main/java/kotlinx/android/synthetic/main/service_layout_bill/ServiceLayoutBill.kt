/*
 * Declares the same five names and R.id values as fragment_bill_service, so either package's
 * properties return the same views on a fragment holding these ids. Importing both packages into
 * one file makes the names ambiguous.
 */
package kotlinx.android.synthetic.main.service_layout_bill

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

// Views of the service_layout_bill layout, found by id in a fragment's view.
val Fragment.btnBarcode: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnBarcode)
val Fragment.btnInquiry: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnInquiry)
val Fragment.etBillId: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.etBillId)
val Fragment.etPayId: CustomEditText get() = requireView().findViewById<CustomEditText>(R.id.etPayId)
val Fragment.rv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv)
