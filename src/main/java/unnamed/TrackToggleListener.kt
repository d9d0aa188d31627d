package unnamed

import android.widget.CompoundButton
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment

/**
 * The profile's "record tracks" toggle: stores the choice and tells TrackingService.
 */
class TrackToggleListener(private val fragment: ProfileFragment) : CompoundButton.OnCheckedChangeListener {
    /**
     * Only the new checked state is passed on to the fragment. Which button fired the change is
     * ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.onTrackTogglerChanged(isChecked)
    }
}
