/*
 * Builds a contact row of an avatar, a name-and-phone column and an optional check box. setUser
 * fills the row and setChecked ticks the box. setUser stores the contact, picks the shown name,
 * refreshes the avatar initials and switches divider drawing on or off; onDraw then draws the
 * divider only while showDivider is set. The check box ignores touches, so only the owner decides
 * when it is ticked.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.credit.AvatarDrawable
import app.ui.inquiry.ContactsManager
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * One phone-book row of the invite screen: the contact's initials, name and first number, and a
 * check box (when needCheck) that shows whether the contact is picked.
 */
class InviteUserCell(context: Context, needCheck: Boolean) : LinearLayout(context) {

    /**
     * Set only by setUser, so it stays null until the row is first bound.
     */
    var contact: ContactsManager.Contact? = null
        private set

    private var showDivider = false
    private val dividerPaint = Paint().apply { color = context.getColorCompat(R.color.divider) }
    private val avatar = AvatarDrawable().apply { setTextSize(16.dpToPxCeilInt()) }
    private val nameView = TextView(context).apply {
        typeface = FontUtils.getMediumFont(context)
        textSize = 15f
        setTextColor(context.getColorCompat(R.color.textColorPrimary))
        setSingleLine()
    }
    private val phoneView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 13f
        setTextColor(context.getColorCompat(R.color.color_txt_secondary_text))
        setSingleLine()
    }
    private val checkBox = CheckBox(context).apply {
        // Not clickable or focusable, so taps and focus go to the row itself, and the box changes
        // only through setChecked.
        isClickable = false
        isFocusable = false
        // GONE takes no space, so without a check box the name column stretches to the end of the
        // row.
        visibility = if (needCheck) View.VISIBLE else View.GONE
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dpToPxCeilInt(), 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 8.dpToPxCeilInt())
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(ImageView(context).apply { setImageDrawable(avatar) }, LayoutParams(48.dpToPxCeilInt(), 48.dpToPxCeilInt()))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(12.dpToPxCeilInt(), 0, 12.dpToPxCeilInt(), 0)
            addView(nameView)
            addView(phoneView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(checkBox)
    }

    /**
     * Shows contact; name, when given (a search result with the match marked), replaces its name.
     * divider draws a line under the row.
     */
    fun setUser(contact: ContactsManager.Contact, name: CharSequence?, divider: Boolean) {
        this.contact = contact
        // Falls back from the given name to the contact's name, then to its phone. For example, a
        // contact with no name shows its number on both lines.
        nameView.text = name ?: contact.name ?: contact.phone
        phoneView.text = contact.phone
        avatar.updateInitials(contact.firstName, contact.lastName)
        // Asks the drawable to redraw so the new initials appear.
        avatar.invalidateSelf()
        showDivider = divider
        // Drawing is enabled only when a divider is wanted; otherwise a LinearLayout without a
        // background skips onDraw.
        setWillNotDraw(!divider)
        invalidate()
    }

    fun setChecked(checked: Boolean, animated: Boolean) {
        checkBox.isChecked = checked
        // Without animation, the box drawable jumps straight to its final checked or unchecked
        // state.
        if (!animated) checkBox.jumpDrawablesToCurrentState()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line sits on the last pixel row, inside the row's own bounds.
        if (showDivider) canvas.drawLine(0f, height - 1f, width.toFloat(), height - 1f, dividerPaint)
    }
}
