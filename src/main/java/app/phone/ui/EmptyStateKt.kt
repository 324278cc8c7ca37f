/*
 * Two internal Ui extension factories, each building a view on the receiver's context.
 */
package app.phone.ui

import splitties.views.dsl.core.Ui

internal fun Ui.createEmptyState(): TitleBarHost {
    return EmptyStateLayout(ctx)
}

internal fun Ui.linkView(): TitledErrorView {
    return PhoneNumberView(ctx)
}
