package unnamed

import android.widget.CompoundButton
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment

/**
 * The profile's fingerprint login toggle; LoginActivity reads the stored choice.
 */
class BiometricToggleListener(private val fragment: ProfileFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Saved on every flip with no confirmation. preferencesHelper must already be injected
        // when the switch can be touched.
        fragment.preferencesHelper.setBiometricEnabled(isChecked)
    }
}
