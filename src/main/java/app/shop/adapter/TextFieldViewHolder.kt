/*
 * Binds one required field as a text input and keeps the field's result list in step with what is
 * typed. Each bind resets the reused view, then sets focus, hint, length limit, title and helper.
 * It picks the input type from the field's viewType name. List, City and Province turn editing off
 * and show a clickable overlay that hands the field to onItemCheckListener. Editor actions go to
 * editorActionListener together with the bound position.
 */
package app.shop.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import androidx.core.content.ContextCompat
import app.ui.inquiry.LayoutParamsHelper
import app.util.hide
import app.util.show
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.RequiredField
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.adapter.TextFieldView

class TextFieldViewHolder(
    private val textField: TextFieldView,
    private val editorActionListener: (actionId: Int, adapterPosition: Int) -> Unit,
    private val onItemCheckListener: (RequiredField) -> Unit
) : FormRowViewHolder(textField) {

    /**
     * Null until the first bind. Later binds only retarget it.
     */
    private var textWatcher: RequiredFieldTextWatcher? = null

    private class RequiredFieldTextWatcher(
        var requiredField: RequiredField,
        private val view: TextFieldView
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        /**
         * Replaces the result with the current text as its single entry, which is what bind reads
         * back from result[0].
         */
        override fun afterTextChanged(editable: Editable) {
            requiredField.result.clear()
            requiredField.result.add(view.editText.text)
        }

    }

    override fun bind(requiredField: RequiredField, position: Int) {
        val layoutParams = LayoutParamsHelper.layoutParamsFrameWithMargins(
            LayoutParamsHelper.MATCH_PARENT,
            LayoutParamsHelper.WRAP_CONTENT,
            Gravity.CENTER,
            start = 16f,
            top = 12f,
            end = 16f
        )
        textField.layoutParams = layoutParams

        textField.run {
            // A reused view may come from a picker row, so typing is turned back on and the
            // overlay hidden; the picker types below turn them off again.
            editText.enableEditing()
            frame.hide()
            editText.isSingleLine = true

            // Without hasFocus, any focus left over from an earlier bind of this view is dropped.
            if (requiredField.hasFocus) {
                editText.requestFocusAndKeyboard()
            } else {
                editText.clearFocus()
            }

            // The lambda captures this bind's position, so actions report the row as it was last
            // bound.
            editText.setEditorActionListener { actionId -> editorActionListener(actionId, position) }

            editText.hint = requiredField.hint

            editText.setAutoSetUnderText(false)

            editText.maxLength = requiredField.maxLength
            // CustomEditText cannot remove a watcher, so the holder keeps one and points it at
            // the field of the latest bind.
            textWatcher?.requiredField = requiredField
            // A watcher is attached only once, so typing never writes into more than one field.
            if (textWatcher == null) {
                val watcher = RequiredFieldTextWatcher(
                    requiredField,
                    this
                )
                textWatcher = watcher
                editText.addTextChangedListener(watcher)
            }

            // This runs after the watcher points at this field, so setText makes the watcher write
            // the same text back as the only entry. An empty result leaves whatever text the
            // reused view already shows.
            if (requiredField.result.isNotEmpty()) {
                editText.setText(requiredField.result[0])
            }

            // A null title or helper keeps the view's previous value.
            requiredField.title?.let {
                editText.title = it
            }

            requiredField.helper?.let {
                // The helper text is shown as bottom info in the error colour.
                editText.setBottomInfo(it, ContextCompat.getColor(context, R.color.error))
            }
            requiredField.viewType?.let { typeName ->
                val viewType = ItemType.fromValue(typeName) ?: return@let
                when (viewType) {
                    ItemType.Text -> {
                        editText.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    ItemType.LongText -> {
                        // LongText undoes the single-line setting made above.
                        editText.isSingleLine = false
                        editText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                    }
                    ItemType.Date -> {
                        editText.inputType = InputType.TYPE_CLASS_DATETIME
                    }
                    ItemType.Time -> {
                        editText.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
                    }
                    ItemType.Number -> {
                        editText.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    ItemType.Phone -> {
                        editText.inputType = InputType.TYPE_CLASS_PHONE
                    }
                    // Mobile uses the same phone keyboard as Phone.
                    ItemType.Mobile -> {
                        editText.inputType = InputType.TYPE_CLASS_PHONE
                    }
                    ItemType.Email -> {
                        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    // These types are chosen through the overlay rather than typed. Its click
                    // hands the whole field to onItemCheckListener.
                    ItemType.List, ItemType.City, ItemType.Province -> {
                        editText.disableEditing()
                        frame.show()
                        frame.setOnClickListener {
                            onItemCheckListener(requiredField)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
