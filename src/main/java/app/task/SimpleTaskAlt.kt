/*
 * Another abstract BaseItem subtype that declares nothing beyond BaseItem.
 */
package app.task

import app.bottomsheet.BaseItem

abstract class SimpleTaskAlt : BaseItem()
