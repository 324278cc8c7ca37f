/*
 * Builds a centred error screen from optional resource ids for an icon, message, title and button.
 * It stacks them in a vertical layout and wraps that layout in a ScrollView. Each part is a lazy
 * value that stays null when its id is null. The init block adds only the non-null parts, so an
 * omitted part leaves no gap. The public getters return the same instances that were placed in the
 * root, so callers can change them after construction.
 */
package app.phone.ui

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.util.FontUtils
import com.google.android.material.button.MaterialButton
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.scrollView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import app.util.AndroidUtilities.dp

class ErrorPage(
    override val ctx: Context,
    @param:DrawableRes iconRes: Int?,
    @param:StringRes titleRes: Int?,
    @param:StringRes messageRes: Int?,
    @param:StringRes buttonRes: Int?,
    onButtonClickListener: (View) -> Unit
) : Ui {
    /**
     * Renames the generated JVM getter so it does not clash with the explicit getIcon() declared
     * below.
     */
    @get:JvmName("iconView")
    private val icon by lazy {
        iconRes?.let { imageView { setImageResource(it) } }
    }

    /**
     * Assigned once in init, to the ScrollView and not to the inner vertical layout.
     */
    override val root: ScrollView

    fun getIcon(): ImageView? {
        return icon
    }

    @get:JvmName("titleView")
    private val title by lazy {
        titleRes?.let {
            textView {
                setTextColor(color(2131099810))
                centerText()
                typeface = FontUtils.getRegularFont(context)
                textSize = 14f
                setText(it)
            }
        }
    }

    @get:JvmName("messageView")
    private val message by lazy {
        messageRes?.let {
            textView {
                setTextColor(color(2131099806))
                centerText()
                typeface = FontUtils.getBoldFont(context)
                textSize = 18f
                setText(it)
            }
        }
    }

    fun getMessage(): TextView? {
        return message
    }

    @get:JvmName("buttonView")
    private val button by lazy {
        buttonRes?.let {
            createTextButton(it, 2131099851, 2131296263, 16f, R.drawable.ic_arrow_left_18, 2131099851,
                strokeColorRes = 2131099851).apply { strokeWidth = 3 }
        }?.apply {
            setOnClickListener { v -> onButtonClickListener.invoke(v) }
            iconPadding = 0
            val startPadding = dp(24)
            // setPaddingRelative exists only from API 17, so older devices set the left padding
            // instead.
            if (SDK_INT >= JELLY_BEAN_MR1) {
                setPaddingRelative(startPadding, paddingTop, paddingEnd, paddingBottom)
            } else {
                setPadding(startPadding, paddingTop, paddingRight, paddingBottom)
            }
        }
    }

    fun getTitle(): TextView? {
        return title
    }

    fun getButton(): MaterialButton? {
        return button
    }

    init {
        root = verticalLayout {
            // Under RTL the start side is the right side, which affects the button's start
            // padding.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            icon?.let {
                add(it, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                })
            }
            // The message is added before the title, so it appears above it.
            message?.let {
                add(it, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    horizontalMargin = dp(24)
                    topMargin = dp(32)
                })
            }
            title?.let {
                add(it, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    horizontalMargin = dp(24)
                    topMargin = dp(8)
                })
            }
            button?.let {
                add(it, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dp(32)
                })
            }
        }.let { content ->
            content.context.scrollView {
                add(content, lParams(matchParent, wrapContent))
            }
        }
    }
}
