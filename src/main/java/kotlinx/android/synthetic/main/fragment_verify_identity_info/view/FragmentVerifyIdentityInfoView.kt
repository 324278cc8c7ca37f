/*
 * These are the same seven lookups as the Fragment forms, but on any View receiver, searching that
 * view and its descendants. They can run on the root just inflated in onCreateView, where
 * requireView() would still throw.
 */
package kotlinx.android.synthetic.main.fragment_verify_identity_info.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.SpannableTextView
import ir.mimelin.android.widget.VerifyCodeEditText

// Views of the fragment_verify_identity_info layout, found by id in a view.
val View.btnResendSMS: MaterialButton get() = findViewById<MaterialButton>(R.id.btnResendSMS)
val View.btnSubmit: MaterialButton get() = findViewById<MaterialButton>(R.id.btnSubmit)
val View.etCode: VerifyCodeEditText get() = findViewById<VerifyCodeEditText>(R.id.etCode)
val View.llTimerContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llTimerContainer)
val View.tvExplains: SpannableTextView get() = findViewById<SpannableTextView>(R.id.tvExplains)
val View.tvSMSSentAgain: TextView get() = findViewById<TextView>(R.id.tvSMSSentAgain)
/**
 * Finds R.id.tvTimer only within the receiver's subtree, so reading it on a view that lacks that
 * id throws NullPointerException.
 */
val View.tvTimer: TextView get() = findViewById<TextView>(R.id.tvTimer)
