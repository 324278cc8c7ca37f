/*
 * The view subpackage offers the same seven ids on any View. These Fragment forms go through
 * requireView(), so they throw IllegalStateException when read before onCreateView has returned
 * the view or after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_verify_identity_info

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.SpannableTextView
import ir.mimelin.android.widget.VerifyCodeEditText

// Views of the fragment_verify_identity_info layout, found by id in a fragment's view.
val Fragment.btnResendSMS: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnResendSMS)
val Fragment.btnSubmit: MaterialButton get() = requireView().findViewById<MaterialButton>(R.id.btnSubmit)
/**
 * etCode is typed VerifyCodeEditText, and a view of another class under R.id.etCode makes the read
 * throw ClassCastException.
 */
val Fragment.etCode: VerifyCodeEditText get() = requireView().findViewById<VerifyCodeEditText>(R.id.etCode)
val Fragment.llTimerContainer: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llTimerContainer)
val Fragment.tvExplains: SpannableTextView get() = requireView().findViewById<SpannableTextView>(R.id.tvExplains)
val Fragment.tvSMSSentAgain: TextView get() = requireView().findViewById<TextView>(R.id.tvSMSSentAgain)
val Fragment.tvTimer: TextView get() = requireView().findViewById<TextView>(R.id.tvTimer)
