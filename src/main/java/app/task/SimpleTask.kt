/*
 * Abstract BaseItem subtype that declares no members of its own.
 */
package app.task

import app.bottomsheet.BaseItem

abstract class SimpleTask : BaseItem()
