/*
 * Builds a bar inside a ConstraintLayout, with a 32dp badge at the start, a single-line title
 * above a dimmed subtitle in the middle, and a 32dp icon at the end. The views are lazy, but the
 * root initializer adds every one of them, so all four are created when the object is constructed.
 * The TitleBarHost properties hand out the same icon, title and subtitle instances that sit in the
 * root.
 */
package app.phone.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.ViewBackgroundUtils
import app.util.FontUtils
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToEndOf
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView

/**
 * The badge is public as its own property, while icon, title and subtitle are reached only through
 * the overridden view getters.
 */
class EmptyStateLayout(override val ctx: Context) : TitleBarHost {
    private val icon by lazy {
        imageView {
            setImageResource(R.drawable.ic_download_24)
            id = R.id.empty_state_icon
        }
    }

    override val iconView: ImageView get() {
        return icon
    }

    private val title by lazy {
        textView {
            textSize = 12f
            setTextColor(color(2131099806))
            typeface = FontUtils.getRegularFont(context)
            // Keeps the title to one line within the width left between the badge and the icon.
            setSingleLine()
        }
    }

    private val subtitle by lazy {
        textView {
            // Uses the same colour as the title, but the 0.54 alpha makes the subtitle read as
            // secondary text.
            alpha = 0.54f
            setTextColor(color(2131099806))
            typeface = FontUtils.getRegularFont(context)
            textSize = 10f
        }
    }

    val badge by lazy {
        imageView {
            setImageResource(R.drawable.icn_package_24)
        }
    }

    override val subtitleView: TextView get() {
        return subtitle
    }

    override val titleView: TextView get() {
        return title
    }

    override val root: ConstraintLayout = constraintLayout {
        ViewBackgroundUtils.setBackground(this, R.drawable.text_view_background)
        // Forcing LTR makes every start and end constraint below resolve to left and right, so the
        // badge stays on the left and the icon on the right in any locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        add(badge, lParams(dip(32), dip(32)) {
            topOfParent()
            bottomOfParent()
            // Constraining both top and bottom to the parent centres the badge vertically.
            startOfParent(dip(16))
        })

        add(title, lParams {
            // MATCH_CONSTRAINT stretches the title across the gap, from 8dp after the badge to 8dp
            // before the icon.
            width = ConstraintSet.MATCH_CONSTRAINT
            height = ConstraintSet.WRAP_CONTENT
            startToEndOf(badge, dip(8))
            topToTopOf(badge)
            endToStartOf(icon, dip(8))
            bottomToTopOf(subtitle)
        })

        add(subtitle, lParams {
            width = ConstraintSet.MATCH_CONSTRAINT
            height = ConstraintSet.WRAP_CONTENT
            // The subtitle copies the title's horizontal bounds and sits 2dp below it, anchored to
            // the parent's bottom.
            startToStartOf(title)
            endToEndOf(title)
            topToBottomOf(title, dip(2))
            bottomOfParent()
        })

        add(icon, lParams {
            width = dip(32)
            height = dip(32)
            // Pads the whole bar, not the icon.
            setPadding(dip(4), dip(4), dip(4), dip(4))
            // The icon sits 20dp in from the end and is centred vertically like the badge.
            endOfParent(dip(20))
            topOfParent()
            bottomOfParent()
        })
    }

}
