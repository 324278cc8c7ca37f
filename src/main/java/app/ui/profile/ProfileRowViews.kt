/*
 * Creates a ProfileRowListView for this Context by constructing a ProfileHeaderView that receives
 * the given click callback.
 */
package app.ui.profile

import android.content.Context
import android.view.View
import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel

internal fun Context.createProfileRowView(
    onClickListener: (View, ProfileRowModel) -> Unit,
): ProfileRowListView = ProfileHeaderView(
    this,
    onClickListener = onClickListener,
)
