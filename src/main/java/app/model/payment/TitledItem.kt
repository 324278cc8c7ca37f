/*
 * Serializable base for list items that each expose a display title.
 */
package app.model.payment

import java.io.Serializable

abstract class TitledItem : Serializable {
    abstract val title: String
}
