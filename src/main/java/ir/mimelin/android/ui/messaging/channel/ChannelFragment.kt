/*
 * Shows a paged list of channels, using a view model shared with the host activity. Loads are
 * requested by sending MainIntent.GetChannels(true) to the view model's event channel: on each
 * user-profile emission, on swipe-to-refresh, and after any return from ChannelActivity. Pages
 * arrive through a nested flow and go to the adapter, whose refresh load state drives the swipe
 * spinner. initViews reads ui, which onCreateView assigns, so onCreateView must run first.
 */
package ir.mimelin.android.ui.messaging.channel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.fragment.BaseFragment
import chatlist.ChannelAdapter
import chatlist.MessagesView
import app.util.IntentUtils
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import kotlinx.coroutines.flow.collectLatest
import intent.MainIntent
import app.util.LoadStateFooterAdapter

class ChannelFragment : BaseFragment() {

    lateinit var mViewModel: MainViewModel
    /**
     * Being lateinit, reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var ui: MessagesView
    lateinit var mAdapter: ChannelAdapter

    companion object {}
    override fun initViews(view: View) {
        ui.swipeRefresh.isRefreshing = true

        // With the activity as owner, this returns the same MainViewModel instance the activity
        // and anything else scoped to it see.
        mViewModel = requireActivity().run {
            ViewModelProvider(this).get(MainViewModel::class.java)
        }

        // Tapping a channel opens ChannelActivity with the tapped item under the "CHANNEL" extra;
        // the return is handled by onActivityResult.
        mAdapter = ChannelAdapter {
            this.startActivityForResult(
                IntentUtils.createIntent(requireActivity(), ChannelActivity::class.java, arrayOf())
                    .putExtra("CHANNEL", it),
                1000
            )
        }

        lifecycleScope.launchWhenCreated {
            mViewModel.getUserProfile().collectLatest {
                mViewModel.getEventChannel().send(MainIntent.GetChannels(true))
            }
        }

        ui.recyclerView.adapter = mAdapter.withLoadStateHeaderAndFooter(
            header = LoadStateFooterAdapter { },
            footer = LoadStateFooterAdapter { }
        )

        lifecycleScope.launchWhenCreated {
            mViewModel.getChannelsFlow().collectLatest {
                // A null inner flow is skipped, and a new one cancels collection of the previous
                // one.
                it?.collectLatest {
                    mAdapter.submitData(it)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            mAdapter.loadStateFlow.collectLatest {
                when (it.refresh) {
                    is LoadState.Loading -> {
                        // The spinner stays on while a load is in progress.
                        ui.swipeRefresh.isRefreshing = true
                    }
                    else -> {
                        // Loading has finished, with or without items, or has failed.
                        ui.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }

        ui.swipeRefresh.setOnRefreshListener {
            lifecycleScope.launchWhenCreated {
                // The list is cleared first; the spinner then follows the reload's load state.
                mAdapter.submitData(PagingData.empty())
                mViewModel.getEventChannel().send(MainIntent.GetChannels(true))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on every return, whatever the request or result code.
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(MainIntent.GetChannels(true))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ui = MessagesView(requireContext())
        return ui.root
    }
}
