/*
 * A SwitchButton subclass whose only addition is an optional OnEnabledClickListener property. The
 * class itself never invokes the listener, and it clears the listener when the view is detached.
 */
package ru.seltatra.velobike.ui.Controls

import android.content.Context
import android.util.AttributeSet

import com.kyleduo.switchbutton.SwitchButton

@Deprecated("Unused and customization has bugs")
class UncontrollableSwitch : SwitchButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnEnabledClickListener {
        fun onEnabledClick()
    }

    var onEnabledClickListener: OnEnabledClickListener? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing on detach releases whatever the listener references once the view leaves the
        // window.
        onEnabledClickListener = null
    }
}
