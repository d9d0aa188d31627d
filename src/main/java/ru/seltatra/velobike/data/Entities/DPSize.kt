package ru.seltatra.velobike.data.Entities

/**
 * Marker size in dp. The height is fixed per map state and selection, the width follows the
 * icon's aspect ratio.
 */
data class DPSize(
    val w: Float,
    val h: Float
) {
    companion object {
        const val SMALL_HEIGHT = 24f
        const val BIG_HEIGHT = 40f
        const val SELECTED_SCALE = 1.5f

        /**
         * Example: ShowingBig and selected gives h = 40 * 1.5 = 60, and ratio 0.5 gives w = 30.
         */
        fun fromDPParams(params: DPParameters, mapState: MapState, selected: Boolean): DPSize {
            val base = if (mapState == MapState.ShowingBig) BIG_HEIGHT else SMALL_HEIGHT
            val h = if (selected) base * SELECTED_SCALE else base
            return DPSize(h * params.ratio, h)
        }
    }
}
