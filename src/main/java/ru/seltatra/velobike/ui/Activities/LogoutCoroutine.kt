/*
 * Suspend extension on MainActivity that simply returns what doLogout returns.
 */
package ru.seltatra.velobike.ui.Activities

suspend fun MainActivity.logoutCoroutine() = doLogout()
