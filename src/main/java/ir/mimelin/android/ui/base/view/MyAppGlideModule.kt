/*
 * Subclasses Glide's AppGlideModule but overrides nothing, so it adds no options of its own.
 */
package ir.mimelin.android.ui.base.view

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule()
