/*
 * Shows one tariff's details and lets the user switch an insurance add-on on or off, which changes
 * the shown cost, the segment chart and the terms text, then confirm the choice to MainActivity
 * once a checkbox is ticked. onCreateView takes the tariff from saved state or arguments, stores
 * the views it finds in fields and wires the listeners. The toggle listener sets
 * isInsuranceChecked and then redraws the cost header, chart and rules text. onResume reads the
 * configuration flags and term URLs and then reapplies the insurance state. View fields stay null
 * when the layout lacks them, so every adjust method does nothing for a missing view.
 */
package ru.seltatra.velobike.ui.Fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import com.kyleduo.switchbutton.SwitchButton
import javax.inject.Inject
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.repository.ConfigurationRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Controls.TariffTableControl
import ru.seltatra.velobike.ui.Controls.TextViewWithImages
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.SpannedHelper

class TariffDetailsFragment : BaseFragment() {
    @Inject lateinit var configurationRepository: ConfigurationRepository

    var tariff: Tariff? = null
    /**
     * Starts false and changes only in the toggle listener; the cost header, chart, rules text and
     * the confirm callback all read it.
     */
    var isInsuranceChecked = false
    var cost: TextView? = null
    var hint: TextViewWithImages? = null
    var tableChart: TariffTableControl? = null
    var confirm: Button? = null
    var rules: TextView? = null
    /**
     * Set only in getConfiguration, which runs in onResume, so the adjustInsuranceState call in
     * onCreateView sees false on first creation and hides the extended-access block until resume.
     */
    var hasExtended = false
    var hasElectro = false

    /**
     * Default term document addresses; getConfiguration replaces each one only when the
     * configuration gives a non-empty value.
     */
    var personalTermsUrl: String = "https://bikeshare.example/media/content/tac/file/35/e3/35e3923c-a77e-4ce3-a77e-cb86ace5253e.pdf"
    var insuranceTermsUrl: String = "https://bikeshare.example/media/content/tac/file/46/6b/466b1909-4cbb-4104-a9af-357b8d6a98c3.pdf"

    /**
     * Pairs a child container id with the label and hint text written into it.
     */
    data class LayoutItem(val layoutId: Int, val label: String, val hint: String)

    /**
     * The confirm button is enabled exactly when the terms checkbox is ticked.
     */
    fun adjustConfirmButtonAvailability(isChecked: Boolean) {
        confirm?.isEnabled = isChecked
    }

    /**
     * A missing amount shows as zero: with the toggle on and a null insurance, amount is null and
     * formatCost gets 0.0. The hint is reset and turned red on every call.
     */
    fun adjustCostHeader() {
        val amount = if (isInsuranceChecked)
            tariff?.insurance?.cost
        else
            tariff?.cost

        cost?.text = "${DigitsHelper.formatCost(amount ?: 0.0)} ₽"
        hint?.setText(R.string.RideCostEquals)
        hint?.setTextColor(Color.RED)
    }

    /**
     * Returns early without a block or toggle. When hasExtended is set and insurance has a
     * non-empty type, "optional" enables the toggle, and "mandatory" then forces it on and locks
     * it, so a type that contains both ends locked on. Otherwise the toggle is cleared, disabled
     * and hidden. The rules text is redrawn only when the toggle exists.
     */
    fun adjustInsuranceState(view: View) {
        val extendedLayout = view.findViewById<View>(R.id.extended_access_layout) ?: return
        extendedLayout.findViewById<SwitchButton>(R.id.access_toggle)?.also {
            if (hasExtended) {
                if (tariff?.insurance != null && !tariff?.insurance?.type.isNullOrEmpty()) {
                    it.isEnabled = tariff?.insurance?.type?.contains("optional") ?: false
                    if (tariff?.insurance?.type?.contains("mandatory") ?: false) {
                        it.isChecked = true
                        it.isEnabled = false
                    }
                    extendedLayout.visibility = View.VISIBLE
                } else {
                    it.isChecked = false
                    it.isEnabled = false
                    extendedLayout.visibility = View.GONE
                }
            } else {
                extendedLayout.visibility = View.GONE
            }
            adjustRulesText()
        }
    }

    fun adjustRulesText() {
        // Term documents are opened through the Google Docs viewer
        val text = if (isInsuranceChecked)
            // The insurance URL is passed first and the personal one second, so this order must
            // match the placeholder order in the string resource.
            getString(R.string.PurchaseAcceptTermsAndInsurance).format(
                "https://drive.google.com/viewerng/viewer?embedded=true&url=$insuranceTermsUrl",
                "https://drive.google.com/viewerng/viewer?embedded=true&url=$personalTermsUrl"
            )
        else getString(R.string.PurchaseAcceptTerms).format(
            "https://drive.google.com/viewerng/viewer?embedded=true&url=$personalTermsUrl"
        )
        // The formatted string is HTML; LinkMovementMethod makes its anchors clickable in the
        // TextView.
        rules?.text = SpannedHelper.fromHtml(text)
        rules?.movementMethod = LinkMovementMethod.getInstance()
    }

    fun adjustTableCostChart() {
        tariff?.run {
            val tariffInsurance = insurance
            // With the toggle on but no insurance segments, the chart falls back to the base
            // tariff's segments.
            if (isInsuranceChecked && tariffInsurance != null && tariffInsurance.commonSegments.isNotEmpty()) {
                tableChart?.setSegments(tariffInsurance, false)
            } else {
                tableChart?.setSegments(this, false)
            }
        }
    }

    /**
     * Called synchronously from onResume; blank configuration URLs keep the current values.
     */
    fun getConfiguration() {
        val configuration = configurationRepository.configuration
        hasElectro = configuration.displayElectro
        hasExtended = configuration.showExtendedAccess

        if (!configuration.privacyTermsUrl.isNullOrEmpty()) {
            personalTermsUrl = configuration.privacyTermsUrl
        }
        if (!configuration.insuranceTermsUrl.isNullOrEmpty()) {
            insuranceTermsUrl = configuration.insuranceTermsUrl
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Saved state wins so a recreated fragment keeps its own tariff. If neither source has
        // one, the inflated layout is returned with nothing bound.
        val savedTariff = savedInstanceState?.getParcelable<Tariff>(EXTRA_TARIFF)
        tariff = savedTariff ?: arguments?.getParcelable(EXTRA_TARIFF)

        val layout = inflater.inflate(R.layout.fr_tariff_details, container, false)

        tariff?.let { tariff ->
            (activity as MainActivity).setToolbarTitle(tariff.name)

            layout.findViewById<View>(R.id.extended_access_layout)?.let { extendedLayout ->
                extendedLayout.findViewById<TextView>(R.id.label)?.setText(R.string.AdvancedAccess)
                extendedLayout.findViewById<TextView>(R.id.hint)?.also { text ->
                    val insurance = tariff.insurance
                    // Both first segments need a non-null upper bound. For example, tariff to=30
                    // and insurance to=45 format as (45, 30), with insurance first; otherwise the
                    // fixed Includes45 text is used.
                    if (tariff.commonSegments.isNotEmpty() && tariff.commonSegments[0].to != null &&
                        insurance != null && insurance.commonSegments.isNotEmpty() &&
                        insurance.commonSegments[0].to != null) {
                        text.text = getString(R.string.IncludesX)
                            .format(insurance.commonSegments[0].to, tariff.commonSegments[0].to)
                    } else {
                        text.setText(R.string.Includes45)
                    }
                }
                extendedLayout.findViewById<SwitchButton>(R.id.access_toggle)?.also { toggle ->
                    toggle.setOnCheckedChangeListener { _, isChecked ->
                        isInsuranceChecked = isChecked
                        adjustCostHeader()
                        adjustTableCostChart()
                        adjustRulesText()
                    }
                }
            }

            layout.findViewById<View>(R.id.details_cost_layout)?.also { costLayout ->
                cost = costLayout.findViewById(R.id.amount)
                // Kept in fields so the toggle listener can update the header later.
                hint = costLayout.findViewById(R.id.hint)
                adjustCostHeader()
            }

            layout.findViewById<View>(R.id.tariff_details_hints)?.also { costHints ->
                listOf(
                    LayoutItem(R.id.lifetime, getString(R.string.ValidityPeriod), getString(R.string.AccessActivates)),
                    LayoutItem(R.id.login, getString(R.string.OneLoginOneBicycle), getString(R.string.NoteOLOB)),
                    LayoutItem(R.id.fine, getString(R.string.Fines), getString(R.string.IfDontReturn)),
                    LayoutItem(R.id.unlimited, getString(R.string.UnlimitedNumberOfTrips), getString(R.string.YouCanTake))
                ).forEach {
                    // Items missing from the layout are skipped silently.
                    costHints.findViewById<View>(it.layoutId)?.also { item ->
                        item.findViewById<TextView>(R.id.label)?.text = it.label
                        item.findViewById<TextView>(R.id.hint)?.text = it.hint
                    }
                }
            }

            layout.findViewById<View>(R.id.cost_chart_layout)?.also { costLayout ->
                costLayout.findViewById<TextView>(R.id.label)?.setText(R.string.DetailsAndRates)
                costLayout.findViewById<TextView>(R.id.access_hint)?.also { text ->
                    if (tariff.segments != null && tariff.commonSegments.isNotEmpty() &&
                        tariff.commonSegments[0].to != null) {
                        val insurance = tariff.insurance
                        if (insurance != null && insurance.commonSegments.isNotEmpty() &&
                            insurance.commonSegments[0].to != null) {
                            // The argument order is the reverse of the IncludesX hint: tariff
                            // bound first, then insurance, e.g. (30, 45).
                            text.text = getString(R.string.RidesOverX_X).format(
                                tariff.commonSegments[0].to, insurance.commonSegments[0].to
                            )
                        } else {
                            text.setText(R.string.RidesOver30_45)
                        }
                    } else {
                        text.setText(R.string.RidesOver30_45)
                    }
                }
                // Assigned before adjustTableCostChart, which reaches the chart only through this
                // field.
                tableChart = costLayout.findViewById(R.id.tariff_chart)
                adjustTableCostChart()
            }

            layout.findViewById<View>(R.id.tariff_details_footer)?.also { footer ->
                confirm = footer.findViewById<Button>(R.id.btn_do_select)?.also { button ->
                    button.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            // Disabled at once so the selection is not confirmed twice; the tariff
                            // and current insurance flag go to the activity.
                            confirm?.isEnabled = false
                            (activity as MainActivity).onTariffSelectionConfirmed(tariff, isInsuranceChecked)
                        }
                    })
                }
                confirm?.run {
                    // Uppercased with the device's default locale.
                    text = getString(R.string.Choose).toUpperCase()
                }
                footer.findViewById<CheckBox>(R.id.check)?.also { check ->
                    check.setOnCheckedChangeListener { _, isChecked ->
                        adjustConfirmButtonAvailability(isChecked)
                    }
                    // Syncs the button with the checkbox's initial state, so it starts disabled
                    // while unticked.
                    adjustConfirmButtonAvailability(check.isChecked)
                }
                // Must be set before the calls below, because adjustRulesText writes into this
                // field.
                rules = footer.findViewById(R.id.rules_apply)
            }

            // Runs after all fields are bound; it may redraw the rules text, and the next line
            // redraws it again in case the toggle was missing.
            adjustInsuranceState(layout)
            adjustRulesText()
        }

        return layout
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).showProgress(0, R.string.PleaseWait).also { dialog ->
            getConfiguration()
            // The configuration read above is synchronous, so the dialog is dismissed as soon as
            // it returns, before the view is updated.
            dialog.dismiss()
            // Reapplies the visibility and toggle state with the freshly read hasExtended and the
            // term URLs.
            view?.let { adjustInsuranceState(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back first by onCreateView on recreation.
        outState.putParcelable(EXTRA_TARIFF, tariff)
    }

    companion object {
        const val EXTRA_TARIFF = "tariff"

        /**
         * Puts the tariff into the arguments under EXTRA_TARIFF, where onCreateView looks when
         * there is no saved state.
         */
        fun getInstance(tariff: Tariff) = TariffDetailsFragment().apply {
            arguments = bundleOf(Pair(EXTRA_TARIFF, tariff))
        }
    }
}
