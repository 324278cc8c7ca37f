package app.task

import app.bottomsheet.BaseItem

/**
 * Adds no members; all behaviour comes from BaseItem.
 */
class SimpleTask : BaseItem()
