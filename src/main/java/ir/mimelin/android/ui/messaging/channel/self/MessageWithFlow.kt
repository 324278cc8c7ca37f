package ir.mimelin.android.ui.messaging.channel.self

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import cm.u_2
import kotlinx.coroutines.flow.MutableStateFlow
import app.message.model.Message

/**
 * Each instance gets its own fresh flows, starting at 0, false and "00:00". Data class equality
 * also compares the flows and the mutable lifecycle fields.
 */
@Keep
data class MessageWithFlow(
    val message: Message,
    val playerProgressFlow: u_2<Int> = MutableStateFlow(0),
    val isPlayingFlow: u_2<Boolean> = MutableStateFlow(false),
    val timeStrFlow: u_2<String> = MutableStateFlow("00:00"),
    var lifecycleScope: LifecycleCoroutineScope? = null,
    var lifecycle: Lifecycle? = null
)
