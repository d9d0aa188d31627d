package ru.seltatra.velobike.extensions

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Запускает сервис, в зависимости от версии либо как foregroundService, либо как simpleService
 */
@SuppressLint("NewApi")
fun Context.startServiceSafe(intent: Intent): ComponentName? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // From API 26 a foreground service started this way must call startForeground soon, or the
    // system stops it.
    startForegroundService(intent)
} else {
    startService(intent)
}
