// Stand-in for dhaval2404 ImagePicker's DialogHelper (not served here): asks camera or gallery.
package com.github.dhaval2404.imagepicker.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.github.dhaval2404.imagepicker.listener.ResultListener

object DialogHelper {
    // The choice reaches listener; closing the dialog without one reaches it as null.
    fun showChooseAppDialog(context: Context, listener: ResultListener<ImageProvider?>) {
        var chosen: ImageProvider? = null
        AlertDialog.Builder(context)
            .setTitle("Select Image")
            .setItems(arrayOf("Camera", "Gallery")) { _, which ->
                chosen = if (which == 0) ImageProvider.CAMERA else ImageProvider.GALLERY
            }
            .setOnDismissListener { listener.onResult(chosen) }
            .show()
    }
}
