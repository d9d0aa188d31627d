/*
 * Glide calls this request listener to switch the target ImageView's layer type when an SVG load
 * succeeds or fails. Neither callback consumes the event, so Glide's own handling still runs.
 * PictureDrawable here is a type parameter, not the Android class.
 */
package ru.seltatra.velobike.util.svg

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SvgSoftwareLayerSetter<PictureDrawable> : RequestListener<PictureDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable>?, isFirstResource: Boolean): Boolean {
        // Throws if the target is null or is not an ImageViewTarget.
        val view = (target as ImageViewTarget<PictureDrawable>).view
        // Removes any software layer left on the view by an earlier successful load.
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Returning false lets Glide show its error handling as usual.
        return false
    }

    override fun onResourceReady(resource: PictureDrawable?, model: Any?, target: Target<PictureDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val view = (target as ImageViewTarget<PictureDrawable>).view
        // The software layer is kept until a later failure resets it.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }
}
