/*
 * Bitmap helpers for sharing. One captures a view, optionally stacks another bitmap above it,
 * saves a PNG in the cache directory and returns a FileProvider content URI. Another releases an
 * ImageView's bitmap.
 */
package ru.seltatra.velobike.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.core.content.FileProvider

import java.io.ByteArrayOutputStream
import java.io.File

import timber.log.Timber

object BitmapHelper {
    fun combineBitmaps(top: Bitmap, bottom: Bitmap): Bitmap {
        // The result takes the wider width and the summed height. For example, 100x40 over 80x60
        // gives 100x100, and the narrower part is left transparent.
        val width = StrictMath.max(top.width, bottom.width)
        val height = top.height + bottom.height

        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)

        return newBitmap
    }

    fun createBitmapFromView(view: View, combineWith: Bitmap? = null, autoScale: Boolean = true): Uri {
        // The previous drawing-cache setting is restored once the URI exists, so the view is left
        // as found.
        val was = view.isDrawingCacheEnabled
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(autoScale)
        var bitmap = view.getDrawingCache(autoScale)
        if (combineWith !== null) {
            bitmap = BitmapHelper.combineBitmaps(combineWith, bitmap)
        }
        val uri = BitmapHelper.getBitmapUri(view.context, bitmap)
        view.isDrawingCacheEnabled = was
        return uri
    }

    fun getBitmapUri(context: Context, bitmap: Bitmap): Uri {
        // The suffix has no dot, so file names end in "png" rather than ".png".
        val file = File.createTempFile("temp", "png", context.cacheDir)
        val stream = ByteArrayOutputStream()
        val byteArray: ByteArray
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        byteArray = stream.toByteArray()
        file.writeBytes(byteArray);
        // This authority must match a FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "ru.seltatra.velobike.fileprovider", file);
    }

    /**
     * A drawable that is not a BitmapDrawable, or no drawable at all, fails the cast. The failure
     * is logged and the view is left unchanged.
     */
    fun recycleBitmap(view: ImageView) {
        try {
            (view.drawable as BitmapDrawable).bitmap.recycle()
            view.setImageBitmap(null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
