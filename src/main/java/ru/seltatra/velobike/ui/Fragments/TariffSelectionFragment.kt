/*
 * Shows the tariffs a user can choose from, plus a promo-code entry, and leaves the screen when
 * the cached profile already has an active tariff. On each resume a coroutine on the main
 * dispatcher asks the content repository for tariffs. It rebuilds the table rows from them and
 * then hides the progress view. When the response is not content or has no items, it uses the
 * repository's firebaseTariffs list instead. A tapped row is passed to the hosting context, which
 * must implement TariffSelectionListener, and the promo container opens MainActivity's promo
 * dialog.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.os.bundleOf

import com.bumptech.glide.Glide

import java.io.InvalidObjectException
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.TariffPackage
import ru.seltatra.velobike.data.repository.ContentRepository
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.DigitsHelper
import ru.seltatra.velobike.util.SpannedHelper

class TariffSelectionFragment : BaseFragment() {
    @Inject lateinit var contentRepository: ContentRepository
    @Inject lateinit var profileRepository: UserRepository


    private var listener: TariffSelectionListener? = null

    /**
     * Acts only when the cached profile is not Profile.empty, has a non-empty tariffId and a
     * tariffEnd later than the current time. A tariff whose end has already passed leaves the
     * screen open. When the host is a MainActivity, it shows an info message and then navigates
     * back.
     */
    fun checkTariffs() {
        val profile = profileRepository.getProfileFromCache()
        if(profile != Profile.empty && !profile.tariffId.isNullOrEmpty() && profile.tariffEnd != null && profile.tariffEnd!!.time > Date().time) {
            (activity as? MainActivity)
                    ?.run {
                        showInfoMessage(R.string.Info, R.string.HasTariff)
                        onBackPressed()
                    }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context becomes the listener; attaching to any other context throws, so row
        // taps always have a receiver.
        if (context is TariffSelectionListener)
            listener = context
        else throw InvalidObjectException("Context has to implement ITariffSelectionFragmentListener interface")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fr_tariff_selection, container, false)
        v.findViewById<TextView>(R.id.choise_tariff)?.setText(R.string.SuitableAccess)
        v.findViewById<TextView?>(R.id.activate_promo_if_you_have_any)?.setText(R.string.IfHaveAPromo)

        v.findViewById<View?>(R.id.activate_promo_container)
                ?.apply { findViewById<TextView?>(R.id.title)?.setText(R.string.ActivatePromo) }
                ?.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        activity?.let { it as MainActivity }
                                ?.showPromoDialog()
                    }
                })
        return v
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reloads the list and repeats the
        // active-tariff check.
        scope.launch(Dispatchers.Main) {
            getData()
        }
    }


    /**
     * Returns early without a view because setData and the later checks write into it. The
     * fallback list covers two cases: a non-Content response, and a Content response whose items
     * list is empty.
     */
    suspend fun getData() {
        if(view == null) return
        val fbTariffs = contentRepository.firebaseTariffs
        val tariffs = contentRepository.getTariffs()

        if(tariffs is ClientResponse.Content<TariffPackage>) {
            tariffs.data.items.let {
                if(it.size > 0)
                    setData(it)
                else
                    setData(fbTariffs)
            }
        } else {
            setData(fbTariffs)
        }
        // The active-tariff check runs only after rows are drawn, so the list is already visible
        // when the info message appears.
        checkTariffs()
    }


    /**
     * Removes all rows first, so repeated resumes do not stack duplicates; then each tariff gets
     * one freshly inflated TableRow. That row is added to the table before it is configured. If
     * the view or the table is missing, nothing is drawn.
     */
    fun setData(data: List<Tariff>) {
        view?.findViewById<TableLayout>(R.id.tariff_list_container)
                ?.let { v ->
                    v.removeAllViews()
                    data.forEach { tariff ->
                        (layoutInflater.inflate(R.layout.item_tariff_list, null) as TableRow)
                                .also { v.addView(it) }
                                .apply<TableRow> {
                                    setOnClickListener(object : OnSingleClickListener() {
                                        override fun onSingleClick(v: View?) {
                                            // Each listener captures its own tariff, so a tap
                                            // reports exactly the tariff of that row.
                                            listener?.tariffSelected(tariff)
                                        }
                                    })

                                    if (!tariff.icon.isNullOrEmpty()) {
                                        findViewById<ImageView?>(R.id.icon)
                                                ?.also { icon ->
                                                    // a bundled drawable is preferred, otherwise the icon is loaded as a URL
                                                    val iconResource = this@TariffSelectionFragment.resources.getIdentifier(tariff.icon, "drawable", activity?.packageName)
                                                    // getIdentifier returns 0 when no drawable has that
                                                    // name, so any icon value that is not a bundled
                                                    // drawable name goes to Glide.
                                                    if(iconResource != 0)
                                                        icon.setImageResource(iconResource)
                                                    else
                                                        Glide.with(icon).load(tariff.icon).into(icon)
                                                }
                                    }
                                    findViewById<TextView?>(R.id.title)?.text = tariff.name
                                    findViewById<TextView>(R.id.value)?.apply {
                                        // A null cost clears the text. A non-negative cost goes
                                        // straight to formatCost, while a negative cost gets an
                                        // extra "-" placed before formatCost's result. Both are
                                        // wrapped in bold with a trailing ruble sign.
                                        if (tariff.cost != null) {
                                            val cost =
                                                    if (tariff.cost!! >= 0)
                                                        DigitsHelper.formatCost(tariff.cost!!)
                                                    else
                                                        "-" + DigitsHelper.formatCost(tariff.cost!!)
                                            text = SpannedHelper.fromHtml("<b> $cost </b> ₽")
                                        } else
                                            text = ""
                                    }
                                    // The hint is blanked on every row.
                                    findViewById<TextView?>(R.id.hint)?.apply { text = "" }
                                }
                    }
                }


        // Hidden after the rows are built, including when the list is empty.
        view?.findViewById<View?>(R.id.progress)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun getInstance(): TariffSelectionFragment =

                TariffSelectionFragment()
                        .apply {
                            // The title string resource is passed under the "title_id" key.
                            arguments = bundleOf(
                                    "title_id" to R.string.BikesharingAccess
                            )
                        }
    }

    /**
     * Implemented by the hosting context to receive the tariff the user tapped.
     */
    interface TariffSelectionListener {
        fun tariffSelected(tariff: Tariff)
    }
}
