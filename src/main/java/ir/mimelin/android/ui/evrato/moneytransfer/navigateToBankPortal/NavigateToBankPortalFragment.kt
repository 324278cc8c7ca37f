/*
 * Builds its view in code: a vertical column, centered in both directions, with an indeterminate
 * progress spinner above a loading label. initViews is overridden to do nothing, since that view
 * has no data to bind.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.moneytransfer.NavigateToBankPortalFragmentBase
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R

/**
 * Shown while the transfer waits for the bank's payment page; MoneyTransferActivity's retry shows
 * the transaction result from here.
 */
@AndroidEntryPoint
class NavigateToBankPortalFragment : NavigateToBankPortalFragmentBase() {

    /**
     * Neither container nor savedInstanceState is used, and the view is not added to the
     * container; the returned view is attached by the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(TextView(context).apply { setText(R.string.loading) })
        }

    override fun initViews(view: View) = Unit
}
