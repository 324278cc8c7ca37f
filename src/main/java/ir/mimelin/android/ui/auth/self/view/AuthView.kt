/*
 * Builds the authentication screen's layout in code: a toolbar holding a centred title and an
 * end-aligned icon button, placed above a container that hosts fragments. All the views are
 * created from init, so every lateinit field is set once construction finishes. AuthActivity adds
 * its NavHostFragment to mContainer's id and calls the three setters to change the toolbar on each
 * navigation.
 */
package ir.mimelin.android.ui.auth.self.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.FontUtils
import app.util.resolveColor
import app.util.getStringRes
import com.google.android.material.button.MaterialButton
import com.yalantis.ucrop.R
import ir.mimelin.android.widget.VerticalLinearLayout
import splitties.views.dsl.material.MaterialComponentsStyles

class AuthView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VerticalLinearLayout(context, attrs, defStyleAttr) {

    // AuthActivity hides or shows this toolbar per destination.
    lateinit var mToolbar: FrameLayout

    lateinit var mToolbarTitle: TextView

    // An icon-only MaterialButton: its text is empty and its insets and icon padding are zero, so
    // the icon fills the 32dp square it is given.
    lateinit var mToolbarNavigationIcon: MaterialButton

    lateinit var mContainer: FrameLayout

    init {
        initViews()
    }

    fun initViews() {
        // The title is bold at 18sp; its colour is set here and set again further down.
        mToolbarTitle = TextView(context).apply {
            setTextColor(resolveColor(2131099779))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            typeface = FontUtils.getBoldFont(context)
        }

        mToolbarNavigationIcon = MaterialComponentsStyles(context).button.unelevated {
            setCornerRadiusResource(2131165387)
            backgroundTintList = ContextCompat.getColorStateList(context, 2131100610)
            setRippleColorResource(2131099852)
            insetTop = 0
            insetBottom = 0
            insetTop = 0
            insetBottom = 0
            iconPadding = 0
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
            text = ""
        }

        mToolbar = FrameLayout(context).apply {
            setBackgroundColor(resolveColor(2131099888))
            // The title is centred in the toolbar whatever the button's width.
            addView(mToolbarTitle, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = -1
                gravity = Gravity.CENTER
            })
            // 32dp square navigation button at the end of the toolbar
            addView(mToolbarNavigationIcon, FrameLayout.LayoutParams(
                    (context.resources.displayMetrics.density * 32).toInt(),
                    (32 * context.resources.displayMetrics.density).toInt()
            ).apply {
                gravity = -1
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        }

        val typedValue = TypedValue()
        val typedArray: TypedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary))
        typedArray.getColor(0, 0)
        typedArray.recycle()

        // This is the default icon until setNavToolbarIcon replaces it.
        mToolbarNavigationIcon.setIconResource(R.drawable.ic_ignored_xcross_24)
        mToolbarTitle.setTextColor(resolveColor(2131099779))
        mToolbarNavigationIcon.setIconTintResource(2131099806)
        setBackgroundColor(ContextCompat.getColor(context, 2131099888))

        mContainer = FrameLayout(context).apply {
            id = View.generateViewId()
        }
        mContainer.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // This is the id that AuthActivity reads from mContainer when it adds the NavHostFragment.
        mContainer.id = R.id.container

        // The toolbar is added before the container, so it sits above the fragment area.
        addView(mToolbar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Margins are converted from dp to pixels and truncated; for example, at density 1.5,
            // 16dp becomes 24 px.
            topMargin = (context.resources.displayMetrics.density * 16).toInt()
            rightMargin = (16 * context.resources.displayMetrics.density).toInt()
        })
        addView(mContainer)
    }

    // Each call replaces the earlier click listener, so only the most recently set handler runs.
    fun setOnNavigationClickListener(listener: () -> Unit) {
        mToolbarNavigationIcon.setOnClickListener {
            listener()
        }
    }

    // The tint is applied again after the icon changes, so every icon matches the default icon's
    // tint.
    fun setNavToolbarIcon(@DrawableRes icon: Int) {
        mToolbarNavigationIcon.setIconResource(icon)
        mToolbarNavigationIcon.setIconTintResource(2131099806)
    }

    // Takes a string resource id, not text, and resolves it through getStringRes.
    fun setToolbarTitle(title: Int) {
        mToolbarTitle.text = getStringRes(title)
    }

}
