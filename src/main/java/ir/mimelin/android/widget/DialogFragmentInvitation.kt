/*
 * Builds a two-option bottom sheet in code: a send-invitation row and an invite-friends row, each
 * with a title, a description and an icon, stacked with a divider between them. The view puts
 * itself into its own BottomSheetDialog during init, so constructing it is enough, and show() and
 * dismiss() just forward to that dialog. setData and setDescriptionText swap texts and icons after
 * construction, and setOnItemClickListener attaches the two tap callbacks. Field order matters:
 * each row's apply block reads the text and icon fields declared above it, and container reads
 * both rows, so moving a field below its user would pass in a null.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.getStringRes
import app.util.resolveColor
import app.util.resolveThemeAttrId
import app.ui.inquiry.LayoutParamsHelper.frameParams
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearParams
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.util.applyBackground

class DialogFragmentInvitation(context: Context) : RelativeLayout(context) {

    /**
     * Placed between the two rows by container.
     */
    private val divider = DividerView(context)
    private val titleOneText = HSTextView(context, R.font.tm_regular, 16f, R.color.darkSlateBlue).apply {
        // The id is required because the ConstraintSet in sendInvitationLayout connects views by
        // id; the same holds for the other text and icon fields.
        id = View.generateViewId()
        text = getStringRes(R.string.common_send_invitation)
    }

    private val descriptionOneText = HSTextView(context, R.font.tm_regular, 12f, R.color.cloudyBlue).apply {
        id = View.generateViewId()
        text = getStringRes(R.string.invitation_offer_message)
    }

    private val iconOne = ImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.ic_share3)
    }

    private val titleTwoText = HSTextView(context, R.font.tm_regular, 16f, R.color.darkSlateBlue).apply {
        id = View.generateViewId()
        text = getStringRes(R.string.common_invite_friends)
    }

    private val descriptionTwoText = HSTextView(context, R.font.tm_regular, 12f, R.color.cloudyBlue).apply {
        id = View.generateViewId()
        text = getStringRes(R.string.common_invitation_request_msg)
    }

    private val iconTwo = ImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.ic_add_friend_3)
    }

    /**
     * Created with the sheet theme when the view is built; init installs this view as its content.
     */
    var dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)

    /**
     * First tappable row. Its background resolves the theme's selectableItemBackground so presses
     * show feedback. Taps do nothing until setOnItemClickListener is called.
     */
    val sendInvitationLayout = ConstraintLayout(context).apply {
        applyBackground(resolveThemeAttrId(context, android.R.attr.selectableItemBackground))
        id = View.generateViewId()
        addView(titleOneText, frameParams(wrapContent, wrapContent))
        addView(descriptionOneText, frameParams(wrapContent, wrapContent))
        addView(iconOne, frameParams(wrapContent, wrapContent))

        // The icon is pinned to the end with a 16dp margin, and because it is tied to both top and
        // bottom it is centered vertically. The title sits at the top and ends 20dp before the
        // icon's start. The description hangs 4dp below the title with the same end gap. No start
        // constraints are set, so the texts hug the icon side.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(iconOne.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(iconOne.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(iconOne.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.setMargin(iconOne.id, ConstraintSet.END, dpToPxCeilInt(16))

        constraintSet.connect(titleOneText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(titleOneText.id, ConstraintSet.END, iconOne.id, ConstraintSet.START)
        constraintSet.setMargin(titleOneText.id, ConstraintSet.END, dpToPxCeilInt(20))

        constraintSet.connect(descriptionOneText.id, ConstraintSet.TOP, titleOneText.id, ConstraintSet.BOTTOM)
        constraintSet.connect(descriptionOneText.id, ConstraintSet.END, iconOne.id, ConstraintSet.START)
        constraintSet.setMargin(descriptionOneText.id, ConstraintSet.END, dpToPxCeilInt(20))
        constraintSet.setMargin(descriptionOneText.id, ConstraintSet.TOP, dpToPxCeilInt(4))


        constraintSet.applyTo(this)
    }

    /**
     * Second row, laid out the same way as the first, with its own title, description and icon.
     */
    val inviteFriendsLayout = ConstraintLayout(context).apply {
        applyBackground(resolveThemeAttrId(context, android.R.attr.selectableItemBackground))
        id = View.generateViewId()
        addView(titleTwoText, frameParams(wrapContent, wrapContent))
        addView(descriptionTwoText, frameParams(wrapContent, wrapContent))
        addView(iconTwo, frameParams(wrapContent, wrapContent))

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(iconTwo.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(iconTwo.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(iconTwo.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.setMargin(iconTwo.id, ConstraintSet.END, dpToPxCeilInt(16))

        constraintSet.connect(titleTwoText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(titleTwoText.id, ConstraintSet.END, iconTwo.id, ConstraintSet.START)
        constraintSet.setMargin(titleTwoText.id, ConstraintSet.END, dpToPxCeilInt(20))

        constraintSet.connect(descriptionTwoText.id, ConstraintSet.TOP, titleTwoText.id, ConstraintSet.BOTTOM)
        constraintSet.connect(descriptionTwoText.id, ConstraintSet.END, iconTwo.id, ConstraintSet.START)
        constraintSet.setMargin(descriptionTwoText.id, ConstraintSet.END, dpToPxCeilInt(20))
        constraintSet.setMargin(descriptionTwoText.id, ConstraintSet.TOP, dpToPxCeilInt(4))

        constraintSet.applyTo(this)
    }

    /**
     * Vertical stack: the first row with margins of 24 above and 8 below, then the divider, then
     * the second row with 8 above and 24 below. This makes the outer gaps larger than the gaps
     * around the divider.
     */
    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(sendInvitationLayout, frameParamsWithMargins(matchParent, wrapContent.toFloat(), Gravity.NO_GRAVITY, top = 24f, bottom = 8f))
        addView(divider, linearParams(matchParent, 1))
        addView(inviteFriendsLayout, frameParamsWithMargins(matchParent, wrapContent.toFloat(), Gravity.NO_GRAVITY, top = 8f, bottom = 24f))
    }


    /**
     * Assigned in init. As lateinit it has no initializer, so nothing resets it after init runs.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * setContentView must run before BottomSheetBehavior.from, because until then parent is null
     * and the cast fails. from also throws unless that parent carries a BottomSheetBehavior in its
     * layout params.
     */
    init {
        addView(container, ViewGroup.LayoutParams(matchParent, wrapContent))
        dialog.setContentView(this)

        // The sheet opens fully expanded with no peek height
        bottomSheetBehavior = BottomSheetBehavior.from(parent as View).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // 0 times density is 0px at any density, so no collapsed peek remains; true animates
            // the change.
            setPeekHeight((0 * context.resources.displayMetrics.density).toInt(), true)
        }
        // Transparent, so the sheet and its themed background show through this view.
        setBackgroundColor(resolveColor(android.R.color.transparent))

    }

    /**
     * Runs the callback captured when setOnItemClickListener attached it to inviteFriendsLayout.
     */
    private fun onItemTwoClick(itemTwoListener: () -> Unit, view: View) {
        itemTwoListener.invoke()
    }

    /**
     * Runs the callback captured for sendInvitationLayout.
     */
    private fun onItemOneClick(itemOneListener: () -> Unit, view: View) {
        itemOneListener.invoke()
    }


    /**
     * Closes the dialog that holds this view.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

    /**
     * Replaces the titles, descriptions and icons of both rows from resource ids. Only content
     * changes; the layout and constraints stay as built.
     */
    fun setData(@StringRes titleOne: Int,
                @StringRes titleTwo: Int,
                @StringRes descriptOne: Int,
                @StringRes descriptTwo: Int,
                @DrawableRes ivOneId: Int,
                @DrawableRes ivTwoId: Int) {
        titleOneText.text = getStringRes(titleOne)
        titleTwoText.text = getStringRes(titleTwo)
        descriptionOneText.text = getStringRes(descriptOne)
        descriptionTwoText.text = getStringRes(descriptTwo)
        iconOne.setImageResource(ivOneId)
        iconTwo.setImageResource(ivTwoId)
    }

    /**
     * Changes only the second row's description and leaves every other value set by setData or the
     * defaults.
     */
    fun setDescriptionText(@StringRes stringId: Int) {
        descriptionTwoText.text = getStringRes(stringId)
    }

    /**
     * Each call gives both rows new click listeners, replacing any set before. Each lambda is
     * captured inside its row's click handler.
     */
    fun setOnItemClickListener(itemOneListener: () -> Unit, itemTwoListener: () -> Unit) {
        sendInvitationLayout.setOnClickListener { v -> onItemOneClick(itemOneListener, v) }
        inviteFriendsLayout.setOnClickListener { v -> onItemTwoClick(itemTwoListener, v) }
    }

}
