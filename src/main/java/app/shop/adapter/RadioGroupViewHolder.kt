/*
 * Renders a required field with single-choice options as a radio group and writes the user's pick
 * back into that field. Binding sets margins and title visibility and clears old buttons. It then
 * posts the rebuild of the buttons, the change listener and the initial check to the group's
 * message queue. A generation counter makes a posted rebuild return early if the holder was bound
 * again before it ran, so only the newest rebuild fills the group. Each choice updates the field's
 * result and the list items' selected flags before calling onCheckListener.
 */
package app.shop.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.core.view.children
import app.util.FontUtils
import app.util.hide
import app.util.show
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.RadioGroupView
import ir.mimelin.android.utils.dpToPxCeilInt

class RadioGroupViewHolder(
    private val radioGroupView: RadioGroupView,
    private val onCheckListener: (Product.RequiredField) -> Unit
) : FormRowViewHolder(radioGroupView) {
    /**
     * Counts bind calls; each posted rebuild keeps its own value and runs only if no later bind
     * happened, e.g. bind A gets 1, bind B gets 2, and A's post then sees 1 != 2 and returns.
     */
    private var bindGeneration = 0

    override fun bind(requiredField: Product.RequiredField, position: Int) {
        val radioGroupView = radioGroupView

        // The left and right margins are both 16 converted by dip, e.g. 32 px at density 2.0.
        radioGroupView.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).also {
            it.leftMargin = radioGroupView.context.dip(16)
            it.rightMargin = it.leftMargin
        }

        if (requiredField.showTitle)
            radioGroupView.tvTitle.show()
        else radioGroupView.tvTitle.hide()

        // This runs after the showTitle check, so a null title hides the title view even when
        // showTitle is true.
        requiredField.title?.let {
            radioGroupView.tvTitle.text = it
        } ?: kotlin.run {
            radioGroupView.tvTitle.hide()
        }

        radioGroupView.radioGroup.removeAllViews()

        val generation = ++bindGeneration
        radioGroupView.radioGroup.post {
            if (generation != bindGeneration) return@post
            requiredField.listItems.forEach { listItem ->
                radioGroupView.radioGroup.addView(RadioButton(radioGroupView.context).apply {
                    id = View.generateViewId()
                    typeface = FontUtils.getRegularFont(context)
                    tag = listItem
                    textSize = 12f
                    setPadding(
                        4.dpToPxCeilInt(),
                        4.dpToPxCeilInt(),
                        4.dpToPxCeilInt(),
                        4.dpToPxCeilInt()
                    )
                    text = listItem.text
                }, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                    rightMargin = 16.dpToPxCeilInt()
                })
            }

            radioGroupView.radioGroup.setOnCheckedChangeListener { _, optionId ->
                radioGroupView.radioGroup.findViewById<RadioButton>(optionId)?.tag?.let {
                    if (it is Product.ListItem) {
                        requiredField.result.clear()
                        it.text?.let { it1 -> requiredField.result.add(it1) }
                        it.selected = true
                        requiredField.listItems.filter { item -> item.text != it.text }
                            .forEach { item -> item.selected = false }
                    }
                }

                // Called on every change, even when no button has the id or its tag is not a
                // ListItem.
                onCheckListener(requiredField)
            }

            // Only the first selected item is checked; its index matches a child because buttons
            // were added in listItems order above. The listener is already set, so check also
            // calls onCheckListener during bind.
            val selectedRadioButtonIndex = requiredField.listItems.withIndex().firstOrNull {
                it.value.selected
            }

            if (selectedRadioButtonIndex != null) {
                val checkedItemId =
                    radioGroupView.radioGroup.children.toList()[selectedRadioButtonIndex.index].id
                radioGroupView.radioGroup.check(checkedItemId)
            }
        }
    }
}
