package ru.seltatra.velobike.util

/**
 * A compile-time constant base address for images.
 */
object Configuration {
    const val ImageBaseUrl: String = "https://bikes.example"
}
