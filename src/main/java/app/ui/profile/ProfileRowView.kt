/*
 * Builds one profile row with the Splitties ConstraintLayout DSL and fills it from a
 * ProfileRowModel. The child views are created as fields and then placed in root: the icon at the
 * start, the title with a badge beside it and a subtitle under it, and the arrow and action button
 * both at the end. bindModel shows or hides the subtitle, button, arrow and badge, and applies the
 * model's colors. It routes clicks on the row and on the button to one callback along with the
 * model.
 */
package app.ui.profile

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.phone.ui.createIconButton
import app.phone.ui.createTextButton
import app.phone.ui.dpToPx
import app.util.FontUtils
import app.util.hide
import app.util.setTintColorRes
import app.util.show
import app.util.visibleOrHidden
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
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
import splitties.views.dsl.core.wrapContent

internal class ProfileRowView(
    override val ctx: Context,
) : ProfileRowUi {
    override fun bindModel(
        profileRowModel: ProfileRowModel,
        onClickListener: (View, ProfileRowModel) -> Unit
    ) {

        title.setText(profileRowModel.title)

        // The lambda ends in an assignment, so looksGood is Unit when subTitle is non-null and
        // null otherwise, and the check below hides the subtitle only for a null subTitle.
        val looksGood = profileRowModel.subTitle?.let {
            subtitle.show()
            subtitle.text = it
        }

        if (looksGood == null) {
            subtitle.hide()
        }

        icon.setImageResource(profileRowModel.icon)

        if (profileRowModel.hasButton) {
            actionButton.show()
        } else {
            actionButton.hide()
        }

        if (profileRowModel.hasArrow) {
            arrow.show()
        } else {
            arrow.hide()
        }

        // A null btnText keeps whatever text the button already has, which is R.string.L19ht at
        // first.
        profileRowModel.btnText?.let {
            actionButton.setText(it)
        }

        // The color resource tints both the title text and the icon; without it the same defaults
        // as the field initializers are restored, so a later bind undoes an earlier custom color.
        profileRowModel.titleAndIconColor?.let {
            title.setTextColor(title.context.color(it))
            icon.setTintColorRes(it)
        } ?: run {
            title.setTextColor(title.context.color(R.color.text_primary))
            icon.setTintColorRes(R.color.text_secondary)
        }

        // The badge starts hidden from its initializer and from here follows showBadge.
        badge.visibleOrHidden(profileRowModel.showBadge)

        // Row and button share one callback; the clicked View passed as the first argument tells
        // them apart.
        root.setOnClickListener {
            onClickListener.invoke(it, profileRowModel)
        }

        actionButton.setOnClickListener {
            onClickListener.invoke(it, profileRowModel)
        }
    }

    /**
     * This must be declared before the view fields, because property initializers run top to
     * bottom and each child view is built from it.
     */
    val context = ctx


    val icon = context.imageView {
        // Leaving the icon and title neither clickable nor focusable lets taps on them reach
        // root's listener and ripple.
        isFocusable = false
        isClickable = false
        setTintColorRes(R.color.text_secondary)
    }

    val title = context.textView {
        isFocusable = false
        isClickable = false
        setTextColor(context.color(R.color.text_primary))
        textSize = 14f
        typeface = FontUtils.getRegularFont(context)
    }

    val badge = context.imageView {
        setImageResource(R.drawable.ic_red_point)
        hide()
    }

    val subtitle = context.textView {
        isFocusable = false
        isClickable = false
        setTextColor(context.color(R.color.text_secondary))
        textSize = 12f
        typeface = FontUtils.getRegularFont(context)
    }

    val arrow = createIconButton(
        R.drawable.arrow_left,
        R.color.text_primary,
        dpToPx(12),
        android.R.color.transparent
    )

    val actionButton = createTextButton(
        R.string.L19ht,
        2131099865,
        2131296261,
        12f,
        cornerRadius = dpToPx(30),
        strokeColorRes = R.color.text_secondary
    )

    override val root: ConstraintLayout = context.constraintLayout {
        // Ripple feedback on tap
        val outValue = TypedValue()
        // With resolveRefs set to true, outValue.resourceId holds the drawable resource itself
        // rather than a theme reference.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
        setPadding(0, dip(16), 0, dip(16))

        add(icon, lParams(dip(24), dip(24)) {
            startOfParent(dip(16))
            centerVertically()
        })

        // The title sits between the parent top and the subtitle's top, while the subtitle hangs
        // 4dp below the title and shares its start edge.
        add(title, lParams(wrapContent, wrapContent) {
            topOfParent()
            bottomToTopOf(subtitle)
            startToEndOf(icon, dip(16))
        })

        // The badge is aligned to the title's top edge and placed 8dp after the title's end.
        add(badge, lParams(dip(18), dip(18)) {
            topToTopOf(title)
            startToEndOf(title, dip(8))
        })

        add(subtitle, lParams(wrapContent, wrapContent) {
            topToBottomOf(title, dip(4), dip(0))
            startToStartOf(title)
        })

        // The arrow and action button occupy the same end slot 16dp from the edge, and bindModel's
        // flags decide which is visible.
        add(arrow, lParams(dip(24), dip(24)) {
            centerVertically()
            endOfParent(dip(16))
        })

        add(actionButton, lParams(wrapContent, dip(44)) {
            centerVertically()
            endOfParent(dip(16))
        })
    }
}
