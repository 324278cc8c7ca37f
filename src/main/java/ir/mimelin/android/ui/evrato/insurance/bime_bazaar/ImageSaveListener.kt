/*
 * Glide listener that acts once a bitmap has loaded. It saves the bitmap through the activity into
 * the folder that holds the file at the given uri's path. Any file that comes back is handed to
 * the activity presenter's uploadImage.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.graphics.Bitmap
import android.net.Uri

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.File

class ImageSaveListener(private val uri: Uri, private val activity: NorneLiaActivity): RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean,
    ): Boolean {
        // Returning false leaves failure handling to Glide's normal flow.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ):Boolean {
        val imgFile: File?
        Thread()
        val imageUri = uri
        val path = imageUri.path
        imgFile = if (path != null) {
            File(path)
        } else {
            null
        }
        if (imgFile != null) {

            val imgFolder = imgFile.parentFile

            imgFolder?.path?.let {

                activity.saveBitmapToFile(resource, it)?.let {imgFinal->
                    activity.mPresenter.uploadImage(imgFinal)
                }

            }

        }

        // Returning true tells Glide the resource was handled, so the target does not receive the
        // bitmap. This also happens when the path or the parent folder is null and nothing is
        // saved.
        return true
    }
}
