/*
 * TitledItem placeholder whose title is always the empty string.
 */
package app.model.payment

class EmptyTitledItem : TitledItem() {
    override val title: String
        get() = ""
}
