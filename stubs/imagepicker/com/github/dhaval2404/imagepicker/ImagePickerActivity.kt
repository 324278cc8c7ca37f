// Stand-in for dhaval2404 ImagePicker's ImagePickerActivity (not served here). It reads the
// builder's extras, opens the system gallery (ACTION_GET_CONTENT) or camera, crops with uCrop when
// "extra.crop" is set, re-encodes the image down to "extra.image_max_size" bytes when it is larger,
// and returns the image's Uri as the result's data.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.yalantis.ucrop.UCrop
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePickerActivity : AppCompatActivity() {

    companion object {
        private const val GALLERY = 4281
        private const val CAMERA = 4282

        fun getCancelledIntent(context: Context): Intent = Intent().putExtra("extra.error", "Task Cancelled")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        if (intent.getSerializableExtra("extra.image_provider") == ImageProvider.CAMERA) {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
        } else {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), GALLERY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = (if (resultCode != Activity.RESULT_OK) null else when (requestCode) {
            GALLERY -> data?.data
            // Without EXTRA_OUTPUT the camera hands back its picture as the "data" bitmap.
            CAMERA -> (data?.extras?.get("data") as? Bitmap)?.let { save(it, 100) }
            UCrop.REQUEST_CROP -> data?.let { UCrop.getOutput(it) }
            else -> null
        }) ?: return cancel()
        if (requestCode == UCrop.REQUEST_CROP || !intent.getBooleanExtra("extra.crop", false)) return finishWith(uri)
        val x = intent.getFloatExtra("extra.crop_x", 0f)
        val y = intent.getFloatExtra("extra.crop_y", 0f)
        val crop = UCrop.of(uri, Uri.fromFile(newFile()))
        (if (x > 0 && y > 0) crop.withAspectRatio(x, y) else crop).start(this)
    }

    private fun newFile() = File(cacheDir, "IMG_${System.nanoTime()}.jpg")

    private fun save(bitmap: Bitmap, quality: Int): Uri =
        newFile().also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) } }.let { Uri.fromFile(it) }

    // Lowers the JPEG quality in steps of 10 until the image fits the size limit (or quality reaches 10).
    private fun compress(uri: Uri): Uri {
        val maxSize = intent.getLongExtra("extra.image_max_size", 0L)
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return uri
        if (maxSize <= 0 || bytes.size <= maxSize) return uri
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return uri
        var quality = 90
        while (quality > 10 && ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.size() > maxSize) quality -= 10
        return save(bitmap, quality)
    }

    private fun finishWith(uri: Uri) {
        setResult(Activity.RESULT_OK, Intent().setData(compress(uri)))
        finish()
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED, getCancelledIntent(this))
        finish()
    }
}
