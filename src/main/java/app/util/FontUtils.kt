/*
 * Lazily loads the app's font resources and keeps each Typeface in a SparseArray keyed by its font
 * resource id. Each getter loads its font once through loadFont and then serves the cached object.
 * The Context is used only on that first load, and later calls ignore it. A null result from
 * loadFont is stored as well, and because indexOfKey then finds the key, that font is never loaded
 * again.
 */
package app.util

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import ir.mimelin.android.R

object FontUtils {

    /**
     * Shared by every getter below. Entries are never removed, so cached Typefaces stay for the
     * life of this object.
     */
    private val fontCache = SparseArray<Typeface?>()

    @JvmStatic
    fun getBoldFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iranyekanwebboldfanum) < 0) {
            logInfo("FontUtils: " + " , BOLD font not exist. crate and cache it. ")
            fontCache.put(
                R.font.iranyekanwebboldfanum,
                loadFont(
                    context,
                    R.font.iranyekanwebboldfanum
                )
            )
        }
        return fontCache.get(R.font.iranyekanwebboldfanum)
    }

    /**
     * Uncached: each call goes straight to ResourcesCompat.getFont, so reuse comes only through
     * the getters.
     */
    @JvmStatic
    fun loadFont(context: Context, @FontRes id: Int): Typeface? {
        return ResourcesCompat.getFont(context, id)
    }

    /**
     * Same check, load and store steps as getBoldFont, applied to the light weight.
     */
    @JvmStatic
    fun getLightFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iranyekanweblightfanum) < 0) {
            logInfo("FontUtils: " + " , LIGHT font not exist. crate and cache it. ")
            fontCache.put(
                R.font.iranyekanweblightfanum,
                loadFont(
                    context,
                    R.font.iranyekanweblightfanum
                )
            )
        }
        return fontCache.get(R.font.iranyekanweblightfanum)
    }

    /**
     * Each weight has its own entry, so loading one weight never loads another.
     */
    @JvmStatic
    fun getMediumFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iranyekanwebmediumfanum) < 0) {
            logInfo("FontUtils: " + " , MEDIUM font not exist. crate and cache it. ")
            fontCache.put(
                R.font.iranyekanwebmediumfanum,
                loadFont(
                    context,
                    R.font.iranyekanwebmediumfanum
                )
            )
        }
        return fontCache.get(R.font.iranyekanwebmediumfanum)
    }

    /**
     * Regular weight of the same family; the first call on any thread fills the shared cache.
     */
    @JvmStatic
    fun getRegularFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iranyekanwebregularfanum) < 0) {
            logInfo("FontUtils: " + " , regular font not exist. crate and cache it. ")
            fontCache.put(
                R.font.iranyekanwebregularfanum,
                loadFont(
                    context,
                    R.font.iranyekanwebregularfanum
                )
            )
        }
        return fontCache.get(R.font.iranyekanwebregularfanum)
    }

    /**
     * The Roboto entry sits in the same array, keyed by its own resource id.
     */
    @JvmStatic
    fun getRobotoFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.robotoregular) < 0) {
            logInfo("FontUtils: " + " , Roboto font not exist. crate and cache it. ")
            fontCache.put(R.font.robotoregular, loadFont(context, R.font.robotoregular))
        }
        return fontCache.get(R.font.robotoregular)
    }

    /**
     * Logs the same text as getBoldFont but uses a different resource id, so the two bold fonts
     * are cached separately.
     */
    @JvmStatic
    fun getBoldAltFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iransansmobileboldfanum) < 0) {
            logInfo("FontUtils: " + " , BOLD font not exist. crate and cache it. ")
            fontCache.put(
                R.font.iransansmobileboldfanum,
                loadFont(
                    context,
                    R.font.iransansmobileboldfanum
                )
            )
        }
        return fontCache.get(R.font.iransansmobileboldfanum)
    }

    /**
     * Alternative regular font; works the same way as getRegularFont under a separate key.
     */
    @JvmStatic
    fun getRegularAltFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.iransansmobilefanum) < 0) {
            logInfo("FontUtils: " + " , regular font not exist. crate and cache it. ")
            fontCache.put(R.font.iransansmobilefanum, loadFont(context, R.font.iransansmobilefanum))
        }
        return fontCache.get(R.font.iransansmobilefanum)
    }

    /**
     * Like the other getters, returns whatever the first load stored, null included.
     */
    @JvmStatic
    fun getRegularSecondaryFont(context: Context): Typeface? {
        if (fontCache.indexOfKey(R.font.yekan2regular) < 0) {
            logInfo("FontUtils: " + " , regular font not exist. crate and cache it. ")
            fontCache.put(R.font.yekan2regular, loadFont(context, R.font.yekan2regular))
        }
        return fontCache.get(R.font.yekan2regular)
    }
}
