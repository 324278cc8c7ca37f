/*
 * Shows the refund result screen: it inflates a fixed layout and, once initViews runs, attaches
 * the injected presenter and makes the OK button navigate to the my-ticket destination through the
 * fragment's nav controller. The presenter is detached in both teardown callbacks, onDestroy and
 * onDetach, so it is released whichever of them runs.
 */
package ir.mimelin.android.ui.evrato.flight.refund.result_of_refund

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.TransactionView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton

import ir.mimelin.android.R

import app.fragment.BaseFragment
import base.mvp.BaseView
import base.mvp.EventStore

@AndroidEntryPoint
class ResultRefundFragment: Hilt_ResultRefundFragment() {

    @Inject
    lateinit var mPresenter: BaseView<TransactionView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    companion object {
        private fun navigateToMyTicket(fragment: ResultRefundFragment, view: View) {
            fragment.findNavController().navigate(EventStore.actionResultRefunfFragmentToMyTicketFragment())
        }
    }

    /**
     * Reads the button through this.view, so the view from onCreateView must already exist; if the
     * view is null or the id is not a MaterialButton, the cast throws.
     */
    override fun initViews(view: View) {
        mPresenter.attachView(this)

        (this.view?.findViewById<View>(R.id.ok) as MaterialButton).setOnClickListener {
            navigateToMyTicket(this, it)
        }

    }
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onDetach() {
        mPresenter.detachView()
        super.onDetach()
    }


}
