/*
 * Lets a row view show one ProfileRowModel and report each click with the clicked view and its
 * model.
 */
package app.ui.profile

import android.view.View

import ir.mimelin.android.ui.main.sections.profile.ProfileRowModel

import splitties.views.dsl.core.Ui

interface ProfileRowUi : Ui {
    fun bindModel(
        profileRowModel: ProfileRowModel,
        onClickListener: (View, ProfileRowModel) -> Unit
    )

}
