/*
 * Hosts the refund flow's navigation graph and keeps a shared step header in line with the current
 * step. onCreate inflates the binding, attaches the injected presenter and then calls initViews.
 * initViews adds a toolbar and a divider to the root layout and registers a destination listener.
 * On each destination change, handleDestinationChange swaps the header's four icons, tints two
 * labels, shows or hides the content layout and sets the toolbar title. Back presses step back
 * through the graph, except on the confirm-info step, which closes the activity.
 */
package ir.mimelin.android.ui.evrato.flight.refund

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ImageListItemBinding
import bribero.BribeRoView
import app.fragment.TransactionView
import ir.mimelin.android.R
import javax.inject.Inject
import app.phone.ui.ToolbarView
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.getDividerHeight
import app.util.tintBackground

@AndroidEntryPoint
class RefundActivity: Hilt_RefundActivity() {

    /**
     * Hilt injects this field; it is attached in onCreate and detached in onDestroy.
     */
    @Inject
    lateinit var mPresenter: BribeRoView<TransactionView>
    /**
     * Set in initViews, so onBackPressed depends on initViews having run.
     */
    private lateinit var refundNativationController: NavController
    private lateinit var mToolbar: ToolbarView
    /**
     * Assigned in onCreate before initViews. handleDestinationChange reads both this and mToolbar
     * through the activity it is passed.
     */
    private lateinit var binding: ImageListItemBinding


    /**
     * mToolbar is assigned before the listener is registered. NavController calls a newly added
     * listener at once for its current destination, and handleDestinationChange sets the toolbar
     * title. The toolbar is added before the divider, so the divider follows it in rootLayout.
     */
    private fun initViews() {
        refundNativationController = findNavController(R.id.navhost)
        mToolbar = createToolbar(R.string.refund)
        binding.rootLayout.addView(
            mToolbar.root,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The divider's height comes from getDividerHeight instead of wrapping its content.
        binding.rootLayout.addView(
            createDividerView(this), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, this.getDividerHeight()
            )
        )



        // The lambda passes this activity explicitly because handleDestinationChange lives in the
        // companion object and has no instance of its own.
        refundNativationController.addOnDestinationChangedListener { controller: NavController, destination: NavDestination, arguments: Bundle? ->
            handleDestinationChange(this, controller, destination, arguments)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A null current destination falls into the else branch and pops the back stack.
        when (refundNativationController.currentDestination?.id) {
            // On the confirm-info step, back closes the whole flow instead of stepping back.
            R.id.confirmInfoFragment -> {
                finish()
            }
            else -> {
                refundNativationController.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, which adds views to binding.rootLayout. The
        // presenter is attached after super.onCreate, once Hilt has injected it.
        binding = ImageListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPresenter.attachView(this)
        initViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Each branch sets only some views, so anything it skips keeps what the previous
         * destination set. A destination not listed leaves the header as it was. For example,
         * going from listOfPersonFragment to addPersonFragment turns tvRefundAmount from white to
         * accent, the second icon from circle_accent to circle_deep_gray, and the third arrow from
         * gray to accent.
         */
        fun handleDestinationChange(
            activity: RefundActivity,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            when (destination.id) {
                // The first icon shows done and the refund-amount label is highlighted, while the
                // pay-way label is reset to white. Only the fourth arrow stays gray.
                R.id.addPersonFragment -> {
                    activity.binding.contentLayout.setVisibility(View.VISIBLE)
                    tintBackground(
                        activity.binding.tvRefundAmount,
                        ContextCompat.getColor(activity, R.color.text_color_accent)
                    )
                    tintBackground(
                        activity.binding.tvPayWay,
                        ContextCompat.getColor(activity, R.color.white)
                    )
                    activity.binding.secondIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.circle_deep_gray
                        )
                    )
                    activity.binding.thirdIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_accent
                        )
                    )
                    val title = activity.getString(R.string.label_esterdad_my_ticket)
                    activity.mToolbar.setTitle(title)

                    activity.binding.firstIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_done
                        )
                    )
                    activity.binding.fourthIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_gray
                        )
                    )
                }
                // The header is hidden but the title is not set, so the toolbar keeps the title of
                // the previous step.
                R.id.confirmInfoFragment -> {
                    activity.binding.contentLayout.setVisibility(View.GONE)
                }
                // This branch highlights tvPayWay but leaves tvRefundAmount alone, so that label
                // keeps the tint from the step before. The first icon becomes check_mark and both
                // arrows turn accent.
                R.id.documentListFragment -> {
                    tintBackground(
                        activity.binding.tvPayWay,
                        ContextCompat.getColor(activity, R.color.text_color_accent)
                    )
                    activity.binding.contentLayout.setVisibility(View.VISIBLE)
                    activity.binding.secondIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.circle_deep_gray
                        )
                    )
                    activity.binding.thirdIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_accent
                        )
                    )
                    activity.binding.firstIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.check_mark
                        )
                    )
                    activity.binding.fourthIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_accent
                        )
                    )

                    val title = activity.getString(R.string.label_esterdad_my_ticket)
                    activity.mToolbar.setTitle(title)
                }
                // Both labels turn white, the second icon turns accent and both arrows turn gray.
                R.id.listOfPersonFragment -> {
                    activity.binding.contentLayout.setVisibility(View.VISIBLE)

                    activity.binding.firstIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_done
                        )
                    )
                    activity.binding.fourthIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_gray
                        )
                    )

                    tintBackground(
                        activity.binding.tvRefundAmount,
                        ContextCompat.getColor(activity, R.color.white)
                    )
                    tintBackground(
                        activity.binding.tvPayWay,
                        ContextCompat.getColor(activity, R.color.white)
                    )
                    activity.binding.secondIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.circle_accent
                        )
                    )
                    activity.binding.thirdIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_arrow_gray
                        )
                    )
                    val title = activity.getString(R.string.label_esterdad_my_ticket)
                    activity.mToolbar.setTitle(title)

                }
                // This hides the header like confirmInfoFragment but also sets the title.
                R.id.resultFragment -> {
                    activity.binding.contentLayout.setVisibility(View.GONE)
                    val title = activity.getString(R.string.label_esterdad_my_ticket)
                    activity.mToolbar.setTitle(title)
                }
            }
        }
    }
}
