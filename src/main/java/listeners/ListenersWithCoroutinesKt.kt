/*
 * Adds coroutine-based checked-change listeners to CompoundButton and RadioGroup. Each change
 * event launches a fresh coroutine in GlobalScope on the given context, Main by default, and calls
 * the suspending listener with the event's arguments. Launches are not tied to any view or
 * lifecycle, so nothing here cancels them, and quick successive changes each start their own
 * coroutine, which may overlap.
 */
package listeners

import android.widget.CompoundButton
import android.widget.RadioGroup
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sets a checked-change listener that runs [listener] in a new coroutine on [context].
 */
fun CompoundButton.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    listener: suspend CoroutineScope.(button: CompoundButton, isChecked: Boolean) -> Unit
) {
    // Replaces any listener set earlier on this button, since the platform holds only one
    // checked-change listener.
    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // CoroutineStart.DEFAULT dispatches the body through the context's dispatcher instead
            // of running it inline, so with Main the listener runs after this callback returns.
            GlobalScope.launch(context, CoroutineStart.DEFAULT) {
                listener(buttonView, isChecked)
            }
        }
    })
}

/**
 * Sets a checked-change listener that runs [listener] in a new coroutine on [context].
 */
fun RadioGroup.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    listener: suspend CoroutineScope.(group: RadioGroup, checkedId: Int) -> Unit
) {
    setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Same launch pattern as the button version; checkedId is passed as received, and
            // RadioGroup reports -1 when the selection is cleared.
            GlobalScope.launch(context, CoroutineStart.DEFAULT) {
                listener(group, checkedId)
            }
        }
    })
}
