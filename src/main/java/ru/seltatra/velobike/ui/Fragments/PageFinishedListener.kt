/*
 * Callback that receives the URL of a finished page, which may be null.
 */
package ru.seltatra.velobike.ui.Fragments

interface PageFinishedListener {
    fun onPageFinished(url: String?)
}
