/*
 * Debounces clicks, forwarding one to onSingleClick only when CLICK_INTERVAL ms have passed since
 * the last accepted click.
 */
package ru.seltatra.velobike.ui.Activities

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener
{
    companion object
    {
        const val CLICK_INTERVAL = 1000
    }

    var lastClickTime: Long = 0;

    override fun onClick(v : View?)
    {
        val time = SystemClock.uptimeMillis()

        // For example, after a click accepted at 5000, a click at 5600 is dropped but one at 6000
        // passes.
        if (time - lastClickTime < CLICK_INTERVAL) return
        lastClickTime = time
        onSingleClick(v)
    }

    abstract fun onSingleClick(v : View?)
}
