package unnamed

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment

/**
 * The profile's push subscription toggle: (un)subscribes through DevinoManager in the fragment's
 * lifecycle scope, so the call ends with the fragment.
 */
class PushToggleListener(private val fragment: ProfileFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Each change launches its own coroutine. An earlier call that is still running is neither
        // cancelled nor awaited, and all of them end when the fragment's lifecycle does.
        fragment.lifecycleScope.launch {
            fragment.devinoManager.activateSubscription(isChecked)
        }
    }
}
