/*
 * Serializable base giving each item an id, logo URL and title.
 */
package app.bottomsheet

import java.io.Serializable

abstract class BaseItem: Serializable {
    abstract val itemId: String
    abstract val logoUrl: String
    abstract val title: String
}
