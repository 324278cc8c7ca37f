/*
 * All ten properties search the fragment's view through requireView() on each read. While one view
 * hierarchy lives, repeated reads return the same objects, so visibility or listeners set on them
 * persist until onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_verification_status

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

// Views of the fragment_verification_status layout, found by id in a fragment's view.
val Fragment.btnContactSupport: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnContactSupport)
val Fragment.btnEdit: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnEdit)
val Fragment.btnMoreInfo: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnMoreInfo)
val Fragment.btnStart: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnStart)
val Fragment.ivStatus: ImageView get() = requireView().findViewById<ImageView>(R.id.ivStatus)
val Fragment.layoutPreVerification: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.layoutPreVerification)
val Fragment.layoutVerificationStatus: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.layoutVerificationStatus)
/**
 * tvMoreInfo is a TextView, while btnMoreInfo above is a MaterialButton under a separate id, so
 * the two are never the same view.
 */
val Fragment.tvMoreInfo: TextView get() = requireView().findViewById<TextView>(R.id.tvMoreInfo)
val Fragment.tvStatusHeader: TextView get() = requireView().findViewById<TextView>(R.id.tvStatusHeader)
val Fragment.tvStatusSubTitle: TextView get() = requireView().findViewById<TextView>(R.id.tvStatusSubTitle)
