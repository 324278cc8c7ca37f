/*
 * Pairs a message with mutable state flows for player progress, playing state and time label,
 * starting at 0, false and "00:00", plus a lifecycle scope and lifecycle assigned later. @Keep
 * stops code shrinking from removing or renaming it.
 */
package ir.mimelin.android.ui.messaging.channel.self

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.message.model.Message

@Keep
data class MessageWithFlow(
    val message: Message,
    val playerProgressFlow: MutableStateFlow<Int> = MutableStateFlow(0),
    val isPlayingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val timeStrFlow: MutableStateFlow<String> = MutableStateFlow("00:00"),
    var lifecycleScope: LifecycleCoroutineScope? = null,
    var lifecycle: Lifecycle? = null
)
