/*
 * Reads the car's value as a grouped number and reformats the text after every edit. Confirm is
 * enabled only for amounts of 50,000,000 or more. A confirm click, or the keyboard's done action
 * while confirm is enabled, stores the ungrouped digits in carValue and opens the accessories
 * value screen. A value stored earlier is put back into the input when the view is bound again.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.nornelia.NorneLiaFragment
import app.binding.InputBinding
import directions.CarValueFragmentDirections
import app.util.formatWithGrouping

class CarValueFragment : NorneLiaFragment() {
    lateinit var binding: InputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return InputBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    fun bindViews() = with(binding) {
        button.setOnClickListener(::onConfirmClick)
        input.setOnEditorActionListener(::onEditorAction)
        // The watcher is added before the setText below, so restoring a stored value goes through
        // it too. The watcher then reformats the text and recomputes the button state, overriding
        // the enable on the next line.
        input.addTextChangedListener(ValueTextWatcher())
        bimeActivity.carBodyRequest?.carValue?.let {
            button.isEnabled = true
            binding.input.setText(it.toLong().formatWithGrouping())
        }
    }

    private fun onConfirmClick(view: View) {
        navigate()
    }

    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true in every case, so the editor action counts as handled even when it does not
        // navigate.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.button.isEnabled)
            navigate()
        return true
    }

    // Entered amount without its grouping commas, 0 when empty
    val amount: Long
        get() = binding.input.text?.let {
            "[,]".toRegex().replace(it, "")
        }.let {
            // For example, "1,250,000" becomes "1250000" and then 1250000. Text with other
            // characters, or a number too large for a Long, makes toLong throw.
            if (it.isNullOrEmpty()) 0L else it.toLong()
        }

    fun navigate() {
        // Stored as plain digits with no grouping, for example "50000000".
        bimeActivity.carBodyRequest.carValue = amount.toString()
        findNavController().navigate(CarValueFragmentDirections.actionCarValueFragmentToAccessoriesValueFragment())
    }

    private inner class ValueTextWatcher : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun afterTextChanged(text: Editable?) = try {
            // The watcher removes itself first so that its own setText does not call
            // afterTextChanged again. Both branches add it back at the end.
            binding.input.removeTextChangedListener(this)
            binding.input.setText(amount.toString().toLong().formatWithGrouping())
            // setText puts the caret at the start, so it is moved back to the end of the
            // reformatted text.
            binding.input.setSelection(binding.input.text?.length ?: 0)
            // For example, typing 50000000 shows "50,000,000" and enables the button, while
            // 49,999,999 keeps it disabled.
            binding.button.isEnabled = amount >= 50_000_000
            binding.input.addTextChangedListener(this)
        } catch (ex: Exception) {
            // Any parse or format failure leaves the text as typed, disables confirm and reports
            // the error through the activity.
            binding.button.isEnabled = false
            binding.input.removeTextChangedListener(this)
            binding.input.setSelection(binding.input.text?.length ?: 0)
            bimeActivity.showError("فرمت مقدار وارد شده صحیح نمی\u200cباشد")
            binding.input.addTextChangedListener(this)
        }
    }
}
