/*
 * Draws one insurance transaction as a right-to-left row: a type icon and title, the policy
 * holder's name below, the price with a date under it, a refresh icon and a bottom divider. The
 * init block creates every child, gives it a generated id, adds it, then lays the children out
 * with a ConstraintSet cloned from this layout. setData fills the row from a Transaction and keeps
 * its identifier. A tap on the refresh icon spins it and passes that identifier to onRefreshClick.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.util.getDividerHeight
import app.util.hide
import app.util.tintColor

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.HSTextView

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.singleLine

/**
 * The constructor takes a callback and lacks the standard (Context, AttributeSet) form, so the
 * view can only be built in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class MyInsuranceView(context: Context, val onRefreshClick: (String) -> Unit) :
    ConstraintLayout(context) {

    private val iconView: ImageView
    private val titleView: HSTextView
    private val detailView: HSTextView
    private val valueView: HSTextView
    private val extraView: HSTextView
    private val refreshIcon: ImageView
    private val dividerView: View
    /**
     * Set by setData; until then a refresh tap only plays the spin animation and does not call
     * onRefreshClick.
     */
    private var transactionId: String? = null

    init {
        id = ViewGroup.generateViewId()
        // In right-to-left layout START is the right edge, so the icon sits on the right and the
        // refresh icon on the left.
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        iconView = ImageView(context).apply {
            // Every child gets a generated id because ConstraintSet refers to children by id, and
            // a view left without one could not be constrained.
            id = ViewGroup.generateViewId()
            tintColor(R.color.primary)
        }

        titleView = HSTextView(context, sizeSp = 16f, color = R.color.content_default).apply {
            singleLine = true
            id = ViewGroup.generateViewId()
        }

        detailView = HSTextView(context, sizeSp = 11f, color = R.color.content_weak).apply {
            id = ViewGroup.generateViewId()
        }

        valueView =
            HSTextView(
                context,
                font = R.font.iran_yekan_bold,
                sizeSp = 14f,
                color = R.color.content_secondary
            ).apply {
                id = ViewGroup.generateViewId()
            }

        extraView = HSTextView(context, sizeSp = 11f, color = R.color.content_weak).apply {
            id = ViewGroup.generateViewId()
        }

        refreshIcon = ImageView(context).apply {
            imageResource = R.drawable.ic_get_verify_code
            tintColor(R.color.content_default)
            id = ViewGroup.generateViewId()
        }

        dividerView = View(context).apply {
            setBackgroundResource(R.color.transaction_divider)
            id = ViewGroup.generateViewId()
        }

        refreshIcon.setOnClickListener {
            onRefreshClicked(it)
        }

        // Children must be added before set.clone(this), since clone copies constraints only from
        // the children present at that moment.
        addView(iconView, LayoutParams(dip(24), dip(24)))
        // A width of 0 means match constraint, so the title stretches between the icon and the
        // price view.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT))
        addView(detailView, LayoutParams(0, LayoutParams.WRAP_CONTENT))
        addView(valueView)
        addView(extraView)
        addView(refreshIcon, LayoutParams(dip(24), dip(24)))
        addView(dividerView, LayoutParams(0, getDividerHeight(context)))


        val set = ConstraintSet()
        set.clone(this)

        set.connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dip(16))
        set.connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dip(16))
        // Tying the icon's top and bottom to the parent with equal 16dp margins centres it
        // vertically.
        set.connect(iconView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dip(16))
        set.connect(titleView.id, ConstraintSet.START, iconView.id, ConstraintSet.END, dip(16))
        set.connect(titleView.id, ConstraintSet.END, valueView.id, ConstraintSet.START, dip(8))
        set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dip(16))
        set.connect(detailView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, dip(4))
        set.connect(detailView.id, ConstraintSet.START, titleView.id, ConstraintSet.START)
        set.connect(detailView.id, ConstraintSet.END, extraView.id, ConstraintSet.END, dip(4))
        set.connect(refreshIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dip(16))
        set.connect(refreshIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dip(12))
        set.connect(valueView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // The price is held between the parent top and the date view, which is pinned 4dp above
        // the parent bottom.
        set.connect(valueView.id, ConstraintSet.BOTTOM, extraView.id, ConstraintSet.TOP)
        set.connect(valueView.id, ConstraintSet.END, refreshIcon.id, ConstraintSet.START, dip(16))
        set.connect(extraView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dip(4))
        set.connect(extraView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dip(24))

        // The negative margin pulls the divider's start 8dp back over the icon's end edge.
        set.connect(dividerView.id, ConstraintSet.START, iconView.id, ConstraintSet.END, dip(-8))
        set.connect(dividerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dip(8))
        set.connect(dividerView.id, ConstraintSet.TOP, detailView.id, ConstraintSet.BOTTOM, dip(8))
        set.connect(dividerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        set.applyTo(this)
    }

    private fun onRefreshClicked(it: View) {
        // repeatCount stays at its default of 0, so each tap turns the icon once through 360
        // degrees.
        val animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f)
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        transactionId?.let {
            onRefreshClick(it)
        }
    }

    /**
     * hideDivider only ever hides the divider; it is never shown again here.
     */
    fun setData(data: Transaction, hideDivider: Boolean) {
        transactionId = data.identifier

        if (hideDivider) {
            dividerView.hide()
        }

        // A null anywhere along the chain gives empty text; otherwise the price is shown
        // unformatted through toString.
        valueView.text = data.details?.insurance?.details?.price?.toString() ?: ""

        // carbody and thirdparty each choose an icon and title; any other type gives an empty
        // title and leaves the icon as it was, and a null type leaves the title untouched.
        data.details?.insurance?.insuranceType?.let {
            titleView.text = when (it) {
                "carbody" -> {
                    iconView.setImageResource(R.drawable.ic_car)
                    context.getString(R.string.car_insurance)
                }
                "thirdparty" -> {
                    iconView.setImageResource(R.drawable.ic_party)
                    context.getString(R.string.third_party_insurance)
                }
                else -> ""
            }
        }

        data.details?.insurance?.details?.policyHolder?.fullName?.let {
            detailView.text = it
        }

        refreshIcon.hide()
        // The date under the price comes from Transaction.formattedDate.
        extraView.text = data.formattedDate()
    }
}
