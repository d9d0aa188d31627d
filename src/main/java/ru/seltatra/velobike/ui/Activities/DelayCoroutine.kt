/*
 * Suspends the calling coroutine for 250 milliseconds without blocking its thread.
 */
package ru.seltatra.velobike.ui.Activities

import kotlinx.coroutines.delay

suspend fun delayCoroutine() = delay(250)
