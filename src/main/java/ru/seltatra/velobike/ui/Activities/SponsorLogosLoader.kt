package ru.seltatra.velobike.ui.Activities

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.repository.ContentRepository

/**
 * Shared by the login and registration screens at start: fills their sponsor logo row from
 * the partner banners (GET /content/partners). With n banners, logos 1..n show them and the
 * separator lines between them stay; the other logos and lines are hidden. On an error the row
 * keeps the logos of the layout.
 */
class SponsorLogosLoader(
    private val activity: Activity,
    private val contentRepository: ContentRepository
) {
    constructor(activity: LoginActivity) : this(activity, activity.contentRepository)

    constructor(activity: RegistrationActivity) : this(activity, activity.contentRepository)

    companion object {
        private val logoIds = listOf(
            R.id.sponsors_logo_1,
            R.id.sponsors_logo_2,
            R.id.sponsors_logo_3,
            R.id.sponsors_logo_4,
            R.id.sponsors_logo_5
        )

        // line k separates logo k from logo k + 1
        private val lineIds = listOf(
            R.id.sponsors_logo_1_line,
            R.id.sponsors_logo_2_line,
            R.id.sponsors_logo_3_line,
            R.id.sponsors_logo_4_line
        )
    }

    suspend fun loadSponsorLogos() {
        val response = contentRepository.getPartnerBanners()
        // Also stops when the activity is finishing, so a closing screen gets no view changes or
        // image loads.
        if (response !is ClientResponse.Content || activity.isFinishing) return
        // Banners beyond the five logo slots are ignored.
        val banners = response.data.take(logoIds.size)

        logoIds.forEachIndexed { index, id ->
            val logo = activity.findViewById<ImageView?>(id) ?: return@forEachIndexed
            val banner = banners.getOrNull(index)
            if (banner != null) {
                logo.visibility = View.VISIBLE
                Glide.with(activity).load(banner.image).into(logo)
            } else {
                logo.visibility = View.GONE
            }
        }
        lineIds.forEachIndexed { index, id ->
            activity.findViewById<View?>(id)?.visibility =
                if (index + 1 < banners.size) View.VISIBLE else View.GONE
        }
    }
}
