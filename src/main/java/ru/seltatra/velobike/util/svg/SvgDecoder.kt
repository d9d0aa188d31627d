package ru.seltatra.velobike.util.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Reads an SVG document from a stream; SvgDrawableTranscoder then turns it into a drawable.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Every stream is accepted here. A stream that is not SVG fails later, in decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG>? {
        try {
            // The whole document is parsed here, before any size is applied.
            val svg = SVG.getFromInputStream(source)
            // The requested size becomes the document size, so the picture is drawn at the size
            // of the target view.
            if (width != Target.SIZE_ORIGINAL) svg.documentWidth = width.toFloat()
            if (height != Target.SIZE_ORIGINAL) svg.documentHeight = height.toFloat()
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            // Rethrown as IOException, which decode declares, so Glide reports a failed load
            // instead of crashing.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
