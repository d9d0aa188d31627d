/*
 * Pairs a main URL string, held in taget, with a failsafe one.
 */
package ru.seltatra.velobike.data.Entities

data class UrlsInfo(
    val taget: String,
    val failsafe: String
)
