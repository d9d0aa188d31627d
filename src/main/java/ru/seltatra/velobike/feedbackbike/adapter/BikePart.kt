/*
 * Closed set of bike parts; each singleton is one row the adapter can show.
 */
package ru.seltatra.velobike.feedbackbike.adapter

sealed class BikePart {
    object FrontWheel : BikePart()
    object RearWheel : BikePart()
    object Saddle:BikePart()
    object Pedal:BikePart()
    object Handlebar:BikePart()
    object Chain:BikePart()
}
