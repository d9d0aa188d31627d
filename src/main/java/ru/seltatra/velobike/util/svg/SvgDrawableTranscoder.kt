/*
 * Glide uses this to turn a decoded SVG into a PictureDrawable by rendering the SVG once into a
 * Picture.
 */
package ru.seltatra.velobike.util.svg

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable>? {
        val svg = toTranscode.get()
        // The Picture holds recorded drawing commands that the drawable replays each time it is
        // drawn.
        val picture = svg.renderToPicture()
        val drawable = PictureDrawable(picture)
        // SimpleResource has nothing to free when Glide releases it.
        return SimpleResource(drawable)
    }
}
