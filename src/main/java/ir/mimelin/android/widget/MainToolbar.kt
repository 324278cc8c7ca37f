/*
 * Wraps an inflated toolbar layout and exposes setters for its title, subtitle, wallet amount,
 * profile photo and elevation, plus a swap into a selection-message mode. initialize runs from
 * init to create the binding, so every setter can rely on it. Clicks on the two action icons go to
 * whichever ActionIconClickListener is stored when the click happens.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.os.Build
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import app.binding.ToolbarBinding
import com.bumptech.glide.Glide
import app.util.hide
import app.util.show
import ir.mimelin.android.Base

class MainToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Set by initialize during construction; every other method reads it.
     */
    lateinit var binding: ToolbarBinding
    private var actionIconClickListener: ActionIconClickListener? = null

    init {
        initialize()
    }

    fun setWalletAmount(amount: String) {
        binding.walletAmountText.text = amount
    }

    /**
     * Showing a title hides the right icon container, so the two take turns in the same place.
     */
    fun setTitle(title: String) {
        binding.titleText.text = title
        binding.rightIconContainer.hide()
        binding.textContainer.show()
    }

    fun setTitle(@StringRes title: Int) {
        binding.titleText?.text = Base.getInstance().getString(title)
        binding.rightIconContainer.hide()
        binding.textContainer.show()
    }

    fun setTitleClickListener(listener: OnClickListener) {
        binding.textContainer.setOnClickListener(listener)
    }

    /**
     * Null hides the subtitle and enlarges the title to 20sp. Any string shows the subtitle and
     * shrinks the title to 16sp so both lines fit.
     */
    fun setSubtitle(subtitle: String?) {
        subtitle?.let {
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.subtitleText?.visibility = View.VISIBLE
            binding.subtitleText?.text = subtitle
        } ?: binding.run {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            subtitleText?.visibility = View.GONE
        }
    }

    fun setSelectMessageVisibility(selectionMode: Boolean, animate: Boolean = true) {
        // The transition must begin before the visibility changes, so it can capture the old state
        // and animate to the new one.
        if (animate) TransitionManager.beginDelayedTransition(binding.root)
        if (selectionMode) {
            binding.toolbarContainer.hide()
            binding.selectMessageLayout.show()
        } else {
            binding.toolbarContainer.show()
            binding.selectMessageLayout.hide()
        }
    }

    fun showProfileView() {
        binding.profileContainer.visibility = View.VISIBLE
    }

    fun setProfilePhoto(url: String?) {
        showProfileView()
        // Also reveals the profile container; the placeholder avatar shows until Glide finishes
        // loading.
        Glide.with(context).load(url).placeholder(R.drawable.ic_avatar)
            .into(binding.profileImage)
    }

    fun setOnActionIconClickListener(onActionIconClickListener: ActionIconClickListener) {
        this.actionIconClickListener = onActionIconClickListener
    }

    /**
     * An id of zero means no elevation; any other id is read as a pixel size. Below Lollipop the
     * call does nothing.
     */
    fun setElevation(@DimenRes id: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbarContainer.elevation = if (id == 0) {
                0f
            } else {
                resources.getDimensionPixelSize(id).toFloat()
            }
        }
    }

    fun initialize() {
        binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        // The listeners read the field at click time, so a listener set later through
        // setOnActionIconClickListener still takes effect; with none set, clicks are ignored.
        binding.leftActionIcon.setOnClickListener { actionIconClickListener?.onLeftIconClick() }
        binding.rightActionIcon.setOnClickListener { actionIconClickListener?.onRightIconClick() }
    }

    interface ActionIconClickListener {
        fun onRightIconClick()
        fun onLeftIconClick()
    }
}
