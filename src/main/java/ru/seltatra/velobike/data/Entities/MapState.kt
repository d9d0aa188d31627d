package ru.seltatra.velobike.data.Entities

/**
 * Which marker size the map shows; ParkingsCameraMoveListener switches it at the zoom threshold.
 */
enum class MapState {
    /**
     * ShowingSmall draws markers 24 dp high, ShowingBig 40 dp, as DPSize sets.
     */
    ShowingSmall,
    ShowingBig
}
