// Stand-in for Android-Image-Cropper's CropImage (not served here): builds the request that opens
// CropImageActivity, and reads its result.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_ASPECT_X = "crop.aspect_x"
    internal const val EXTRA_ASPECT_Y = "crop.aspect_y"
    internal const val EXTRA_GUIDELINES = "crop.guidelines"
    internal const val EXTRA_FORMAT = "crop.format"
    internal const val EXTRA_ERROR = "crop.error"

    @JvmStatic
    fun activity() = ActivityBuilder()

    // An absent result (no data) reads as no Uri and no error.
    @JvmStatic
    fun getActivityResult(data: Intent?) =
        ActivityResult(data?.data, data?.getSerializableExtra(EXTRA_ERROR) as Exception?)

    class ActivityResult(val uri: Uri?, val error: Exception?)

    class ActivityBuilder internal constructor() {
        private val options = Intent()

        fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { options.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON) }

        fun setOutputCompressFormat(format: Bitmap.CompressFormat) = apply { options.putExtra(EXTRA_FORMAT, format.name) }

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
            options.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY)
        }

        // Every crop here is a rectangle, the only shape.
        fun setCropShape(cropShape: CropImageView.CropShape) = this

        // The result reaches fragment.onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        fun start(context: Context, fragment: Fragment) = fragment.startActivityForResult(
            Intent(options).setClass(context, CropImageActivity::class.java), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }
}
