/*
 * Builds the profile screen as a list of tappable rows and routes each tap either to a new
 * activity or to an event sent on the shared MainViewModel's event channel. onCreateView creates
 * the row view and its click handler, and initViews then wires it to the view model: it restores
 * the header scroll offset, requests the role, and collects role, markup and profile flows into
 * the view. The row list is built once from the badge URL and the auto-refresh flag. All
 * view-model work happens in lifecycleScope coroutines, so sends and collections are tied to this
 * fragment's lifecycle.
 */
package ir.mimelin.android.ui.main.sections.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import kotlinx.coroutines.flow.collectLatest
import intent.MainIntent
import app.fragment.BaseFragment
import app.ui.profile.ExitConfirmDialog
import app.ui.profile.ProfileRowListView
import app.ui.profile.createProfileRowView

class ProfileFragment
    : BaseFragment() {

    // Taken from the activity's ViewModelProvider, so this instance is shared with the activity
    // and any other fragment that asks the activity for MainViewModel.
    private lateinit var mViewModel: MainViewModel
    // Assigned only in onCreateView; initViews reads it straight away, so initViews must run after
    // onCreateView or it throws UninitializedPropertyAccessException.
    private lateinit var ui: ProfileRowListView

    override fun initViews(view: View) {
        val activity = requireActivity()
        mViewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        // The loading state starts from the stored auto-refresh flag, and the toggle writes the
        // user's choice back to the view model.
        ui.setLoading(mViewModel.isAutoRefresh())
        ui.setOnToggleListener {
            mViewModel.setAutoRefresh(it)
        }
        // Restore the saved scroll offset and keep it up to date while scrolling
        ui.root.findViewById<RecyclerView>(R.id.rv).run {
            // Posting defers the restore until the RecyclerView has been laid out, so scrollBy has
            // content to move through.
            post {
                scrollBy(0, mViewModel.getHeaderOffset().toInt())
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The stored offset is a running sum of vertical deltas; for example, a
                        // saved 120 plus a scroll with dy 30 stores 150, and a later scroll back
                        // with dy -50 stores 100.
                        mViewModel.pushHeaderOffset(mViewModel.getHeaderOffset() + dy)
                    }
                })
            }
        }
        // Asks for the role as soon as the fragment is at least CREATED; the answer arrives
        // through getRoleState, collected below.
        lifecycleScope.launchWhenCreated {
            mViewModel.getEventChannel().send(
                    MainIntent.GetRole
            )
        }
        // Collection is tied to the RESUMED state, so new role values only reach the view while
        // the fragment is in the foreground; a null state or a null dynamic part is skipped.
        lifecycleScope.launchWhenResumed {
            mViewModel.getRoleState().collectLatest {
                it?.dynamic?.run {
                    ui.setDynamic(this)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // Each markup value is a key and a list; the guide sheet opens only when the key is
            // "userRolesGuide" and the list is non-empty, while loading is hidden for every value.
            mViewModel.getMarkUpState().collectLatest {
                hideLoading()
                if (it.second.isNotEmpty() && it.first == "userRolesGuide") {
                    hideLoading()
                    MarkupBottomSheet(requireContext())
                            .setTitle(getString(R.string.user_role_guide))
                            .setButtonTitle(getString(R.string.ok))
                            .setOnConfirmListener {
                                // Confirming and dismissing both clear the markup flow, so the
                                // view model is reset whichever way the sheet closes.
                                mViewModel.clearMarkupFlow()
                            }
                            .setOnDismissListener {
                                mViewModel.clearMarkupFlow()
                            }
                            .setDataList(it.second)
                            .show()
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            mViewModel.getUserProfile().collectLatest {
                // The row click listener is passed the latest non-null profile; a null profile
                // keeps the previous listener.
                it?.let {
                    ui.setOnRowClickListener(it)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // The update row shows a badge only when the view model has a badge with a URL; the
            // same check guards openUpdateUrl.
            val hasBadge = mViewModel.getBadge()?.url != null
            // When auto-refresh is on, the identity-verification row shows an arrow.
            val isExpanded = mViewModel.isAutoRefresh()
            val items = listOf(
                    //row 1
                    ProfileRowModel(R.drawable.img_phone, R.string.txt_match_information, "4.1.2", false, showBadge = hasBadge),
                    //row 2
                    ProfileRowModel(R.drawable.ic_ok_o, R.string.txt_edit_user_info),
                    //row3
                    ProfileRowModel(
                            R.drawable.ic_role,
                            R.string.txt_identity_verification,
                            hasArrow = isExpanded
                    ),
                    //row4
                    ProfileRowModel(R.drawable.ic_info, R.string.txt_identifier_code),
                    //row5
                    ProfileRowModel(R.drawable.ic_app_setting, R.string.app_setting),
                    //row6
                    ProfileRowModel(R.drawable.ic_chat_4, R.string.txt_about_us),
                    //row7
                    ProfileRowModel(R.drawable.ic_chat_4, R.string.txt_terms),
                    //row8
                    ProfileRowModel(R.drawable.ic_faq, R.string.txt_faq),
                    //row9
                    ProfileRowModel(R.drawable.ic_setting, R.string.txt_contact_us),
                    //row10
                    ProfileRowModel(
                            R.drawable.ic_logout,
                            R.string.txt_logout,
                            null,
                            false,
                            titleAndIconColor = R.color.red
                    )
            )
            // The list is built once per coroutine run and is not rebuilt when the badge or
            // auto-refresh flag changes later.
            ui.setItems(mutableList = items)
        }
    }

    // Sends an OpenLink event for the badge URL; if there is no badge or URL, nothing is sent and
    // the tap is silently ignored.
    private fun openUpdateUrl() {
        lifecycleScope.launchWhenCreated {
            mViewModel.getBadge()?.url?.let {
                mViewModel.getEventChannel().send(MainIntent.OpenLink(it))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The click callback gets both the tapped view and its row model, so the view type decides
        // which branch handles a tap.
        ui = requireContext().createProfileRowView { view, model ->
            //update btn
            if (view is MaterialButton && model.title == R.string.txt_match_information) {
                openUpdateUrl()
            }
            // Row-body taps are dispatched by the model's string resource ID, so two rows with the
            // same title ID would share one action.
            if (view is ConstraintLayout) {
                when (model.title) {
                    R.string.txt_about_us -> {
                        lifecycleScope.launchWhenCreated {
                            mViewModel.getEventChannel().send(MainIntent.OpenLink("https://company.example/about"))
                        }
                    }
                    R.string.txt_match_information -> {
                        openUpdateUrl()
                    }
                    R.string.txt_identity_verification -> {
                        startActivity(Intent(activity, IdentityVerificationActivity::class.java))
                    }
                    R.string.txt_identifier_code -> {
                        startActivity(Intent(activity, IdentifierCodeActivity::class.java))
                    }
                    R.string.txt_faq -> {
                        lifecycleScope.launchWhenCreated {
                            mViewModel.getEventChannel().send(MainIntent.OpenLink("https://company.example/faq"))
                        }
                    }
                    R.string.txt_support -> {
                        lifecycleScope.launchWhenCreated {
                            mViewModel.getEventChannel().send(MainIntent.OpenLink("https://company.example/support"))
                        }
                    }
                    R.string.txt_terms -> {
                        lifecycleScope.launchWhenCreated {
                            mViewModel.getEventChannel().send(MainIntent.OpenLink("https://company.example/terms"))
                        }
                    }
                    R.string.txt_contact_us -> {
                        lifecycleScope.launchWhenCreated {
                            mViewModel.getEventChannel().send(MainIntent.OpenLink("https://company.example/contact"))
                        }
                    }
                    R.string.txt_logout -> {
                        // The dialog is shown in the child fragment manager under a fixed tag.
                        val dialog = ExitConfirmDialog()
                        dialog
                                .setCallbacks({
                                    // Confirming sends Logout. Cancelling only dismisses the
                                    // dialog.
                                    lifecycleScope.launchWhenCreated {
                                        mViewModel.getEventChannel().send(MainIntent.Logout)
                                    }
                                }, { dialog.dismiss() })
                                .show(childFragmentManager, "logout bottomsheet")
                    }
                    R.string.user_role_guide -> {
                        lifecycleScope.launchWhenCreated {
                            // The progress shown here is hidden by the markup collector in
                            // initViews when a markup value arrives.
                            showProgress2()
                            mViewModel.getEventChannel().send(MainIntent.GetMarkUp("userRolesGuide"))
                        }
                    }
                    R.string.app_setting -> {
                        startActivity(Intent(activity, AppSettingActivity::class.java))
                    }
                    R.string.txt_edit_user_info -> {
                        startActivity(Intent(activity, EditUserInfoActivity::class.java))
                    }
                }
            }
        }
        // Match-parent params make the row list fill the fragment's container.
        ui.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ui.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
