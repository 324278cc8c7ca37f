/*
 * Writes a bitmap as a PNG into a new temp file under dir with a random UUID name, then asks the
 * activity to share that file under fileName. The opened stream is stored in streamRef, so a
 * caller holding the same reference can reach it afterwards.
 */
package ir.mimelin.android.ui.base.view

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

internal class BitmapSaveCallback(
        private val dir: File,
        private val streamRef: Ref.ObjectRef<FileOutputStream?>,
        private val activity: BaseActivity,
        private val fileName: String
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        save(bitmap)
    }

    private fun save(bitmap: Bitmap) {
        val file = File.createTempFile(
                kotlin.run {
                    UUID.randomUUID()
                }.toString(),
                ".png",
                dir)
        streamRef.element = FileOutputStream(file)
        // PNG is lossless, so the quality value 50 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, streamRef.element)
        streamRef.element?.flush()
        activity.shareImage(file, fileName)
    }

}
