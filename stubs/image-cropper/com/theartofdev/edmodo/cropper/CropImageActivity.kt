// Stand-in for Android-Image-Cropper's CropImageActivity (not served here). It lets the user pick an
// image (ACTION_GET_CONTENT), shows it with a crop window of the requested aspect ratio (the largest
// that fits, dragged with a finger), and on "Crop" cuts that part out of the bitmap, saves it in the
// requested format to the cache folder and returns its Uri.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException

class CropImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a gallery pick through ACTION_GET_CONTENT is offered here, while the library's own
        // picker also offers the camera.
        if (savedInstanceState == null) startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = data?.data
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || source == null) {
            setResult(Activity.RESULT_CANCELED)
            return finish()
        }
        val bitmap = try { decode(source) } catch (e: IOException) { null }
            ?: return finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                Intent().putExtra(CropImage.EXTRA_ERROR, IOException("Cannot read image $source")))
        val cropView = CropView(this, bitmap, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
            intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0), intent.getBooleanExtra(CropImage.EXTRA_GUIDELINES, false))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(cropView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            // One Crop button is the whole toolbar here, while the library's screen also has menu
            // actions to rotate and flip the image.
            addView(Button(context).apply {
                text = "Crop"
                setOnClickListener { save(cropView.cropped()) }
            })
        })
    }

    // Decodes at most about 2048 pixels on the long side.
    private fun decode(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        return contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    }

    private fun save(bitmap: Bitmap) {
        val format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(CropImage.EXTRA_FORMAT) ?: "JPEG")
        val file = File(cacheDir, "cropped_${System.nanoTime()}.${format.name.lowercase()}")
        file.outputStream().use { bitmap.compress(format, 90, it) }
        // The crop comes back as the data of the result Intent, while the library puts a
        // parcelable CropImage.ActivityResult extra in the result.
        finishWith(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun finishWith(resultCode: Int, result: Intent) {
        setResult(resultCode, result)
        finish()
    }

    /**
     * The crop window can only be moved and keeps the size it gets in onSizeChanged, while the
     * library's crop window can also be resized by dragging its edges and corners.
     */
    private class CropView(context: Context, private val bitmap: Bitmap, private val aspectX: Int,
                           private val aspectY: Int, private val guidelines: Boolean) : View(context) {
        private val image = RectF()
        private val window = RectF()
        private val line = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 3f }
        private val shade = Paint().apply { color = 0x99000000.toInt() }
        private var lastX = 0f
        private var lastY = 0f

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            val scale = minOf(w / bitmap.width.toFloat(), h / bitmap.height.toFloat())
            image.set(0f, 0f, bitmap.width * scale, bitmap.height * scale)
            image.offset((w - image.width()) / 2, (h - image.height()) / 2)
            // Without an aspect ratio the window starts as the whole image.
            val ratio = if (aspectX > 0 && aspectY > 0) aspectX / aspectY.toFloat() else image.width() / image.height()
            val width = minOf(image.width(), image.height() * ratio)
            window.set(0f, 0f, width, width / ratio)
            window.offset(image.centerX() - window.centerX(), image.centerY() - window.centerY())
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawBitmap(bitmap, null, image, null)
            canvas.drawRect(image.left, image.top, image.right, window.top, shade)
            canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shade)
            canvas.drawRect(image.left, window.top, window.left, window.bottom, shade)
            canvas.drawRect(window.right, window.top, image.right, window.bottom, shade)
            canvas.drawRect(window, line)
            if (guidelines) for (i in 1..2) {
                val x = window.left + window.width() * i / 3
                val y = window.top + window.height() * i / 3
                canvas.drawLine(x, window.top, x, window.bottom, line)
                canvas.drawLine(window.left, y, window.right, y, line)
            }
        }

        // Dragging moves the window, kept inside the image.
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_MOVE) {
                window.offset((event.x - lastX).coerceIn(image.left - window.left, image.right - window.right),
                    (event.y - lastY).coerceIn(image.top - window.top, image.bottom - window.bottom))
                invalidate()
            }
            lastX = event.x
            lastY = event.y
            return true
        }

        fun cropped(): Bitmap {
            val scale = bitmap.width / image.width()
            val x = ((window.left - image.left) * scale).toInt().coerceIn(0, bitmap.width - 1)
            val y = ((window.top - image.top) * scale).toInt().coerceIn(0, bitmap.height - 1)
            return Bitmap.createBitmap(bitmap, x, y, (window.width() * scale).toInt().coerceIn(1, bitmap.width - x),
                (window.height() * scale).toInt().coerceIn(1, bitmap.height - y))
        }
    }

    private companion object {
        const val PICK = 2031
    }
}
