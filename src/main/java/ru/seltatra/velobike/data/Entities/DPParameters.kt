package ru.seltatra.velobike.data.Entities

/**
 * Drawing parameters of one marker icon, taken from its SVG document. A zero or negative aspect
 * ratio (an SVG without a view box) counts as a square icon.
 */
data class DPParameters(
    val aspectRatio: Float
) {
    /**
     * Width over height; zero or negative falls back to 1, a square.
     */
    val ratio: Float
        get() = if (aspectRatio > 0f) aspectRatio else 1f
}
