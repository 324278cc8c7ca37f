package ir.mimelin.android.ui.base.view

import f1.a_2

/**
 * Declares no members, so all behaviour comes from the superclass.
 */
class MyAppGlideModule : a_2()
