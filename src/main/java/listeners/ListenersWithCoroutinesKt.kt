package listeners

import android.widget.CompoundButton
import android.widget.RadioGroup
import hl.g_2
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import zl.c1_2
import zl.o0_2
import zl.p1_2

/**
 * Sets a checked-change listener that runs [listener] in a new coroutine on [context].
 */
fun CompoundButton.onCheckedChange(
    context: g_2 = c1_2.c(),
    listener: suspend o0_2.(button: CompoundButton, isChecked: Boolean) -> Unit
) {
    // Replaces any checked-change listener already set on this button.
    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Every change starts its own coroutine, and nothing here cancels or waits for an
            // earlier one, so runs from rapid toggles can overlap.
            p1_2.launch(context, CoroutineStart.DEFAULT) {
                listener(buttonView, isChecked)
            }
        }
    })
}

/**
 * Sets a checked-change listener that runs [listener] in a new coroutine on [context].
 */
fun RadioGroup.onCheckedChange(
    context: g_2 = c1_2.c(),
    listener: suspend o0_2.(group: RadioGroup, checkedId: Int) -> Unit
) {
    // Replaces any checked-change listener already set on this group.
    setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Each selection launches an independent coroutine, so earlier runs may still be
            // active.
            p1_2.launch(context, CoroutineStart.DEFAULT) {
                listener(group, checkedId)
            }
        }
    })
}
