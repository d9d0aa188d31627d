/*
 * Fans broadcast intents out to in-process listeners: onReceive matches the intent action against
 * the companion's action strings and calls one callback on every listener in the matching list.
 * Each event kind has its own listener interface, its own list field and an add/remove pair. The
 * lists belong to this instance, so listeners only hear broadcasts that reach the same receiver
 * object that was registered with the system. Listeners run in the order they were added. The push
 * action is the only one that reads extras: a title and a message, which are passed to the
 * callback.
 */
package ru.seltatra.velobike

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VelobikeBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Actions are matched by exact string equality in onReceive, so senders must use these
         * same constants. An action not listed here falls through the when and does nothing.
         */
        const val PARKINGS_TIMESTAMP_UPDATED =
            "ru.seltatra.velobike.PARKINGS_TIMESTAMP_UPDATED"
        const val SPATIAL_INFO_UPDATED = "ru.seltatra.velobike.SPATIAL_INFO_UPDATED"
        const val LOCATION_CHANGED = "ru.seltatra.velobike.LOCATION_CHANGED"
        const val FAVOURITES_CHANGED = "ru.seltatra.velobike.FAVOURITES_CHANGED"
        const val ICONS_UPDATED = "ru.seltatra.velobike.ICONS_UPDATED"
        const val WEATHER_DATA_UPDATED = "ru.seltatra.velobike.WEATHER_DATA_UPDATED"
        const val HAS_ERROR = "ru.seltatra.velobike.HAS_ERROR"
        const val HAS_ACTIVE_RIDE = "ru.seltatra.velobike.HAS_ACTIVE_RIDE"
        const val HAS_FINISHED_RIDE = "ru.seltatra.velobike.HAS_FINISHED_RIDE"
        const val TARIFF_CHANGED = "ru.seltatra.velobike.TARIFF_CHANGED"
        const val PROFILE_CHANGED = "ru.seltatra.velobike.PROFILE_CHANGED"
        const val PROFILE_AVATAR_CHANGED = "ru.seltatra.velobike.PROFILE_AVATAR_CHANGED"
        const val SHOW_FRAGMENT = "ru.seltatra.velobike.PUSH_SHOW_FRAGMENT"
        /**
         * These two are extra keys, not actions, and are read only when the action is
         * SHOW_FRAGMENT.
         */
        const val SHOW_FRAGMENT_TITLE = "push_show_fragment_title"
        const val SHOW_FRAGMENT_MESSAGE = "push_show_fragment_message"
    }

    interface TariffChangedListener {
        fun onTariffChanged()
    }

    interface ProfileChangedListener {
        fun onProfileChanged()
    }

    interface ProfileAvatarChangedListener {
        fun onProfileAvatarChanged()
    }

    interface WeatherChangedListener {
        fun onWeatherChanged()
    }

    interface SpatialChangedListener {
        fun onSpatialChanged()
    }

    interface LocationChangedListener {
        fun onLocationChanged()
    }

    interface FavouritesChangedListener {
        fun onFavouritesChanged()
    }

    interface PushListener {
        fun onPushReceived(title: String, message: String)
    }

    /**
     * One interface serves two actions: HAS_ACTIVE_RIDE calls onActiveRideChanged and
     * HAS_FINISHED_RIDE calls onCompletedRideChanged, both on the same activeRideListeners list.
     */
    interface ActiveRideListener {
        fun onActiveRideChanged()
        fun onCompletedRideChanged()
    }

    interface IconUpdateListener {
        fun onIconsUpdated()
    }

    interface ParkingsTimestampUpdateListener {
        fun onParkingsTimestampUpdated()
    }

    interface BackgroundErrorListener {
        fun onHasErrorInBackground()
    }

    @JvmField val tariffChangedListeners: MutableList<TariffChangedListener> = mutableListOf()
    @JvmField val profileChangedListeners: MutableList<ProfileChangedListener> = mutableListOf()
    @JvmField val profileAvatarChangedListeners: MutableList<ProfileAvatarChangedListener> = mutableListOf()
    @JvmField val weatherChangedListeners: MutableList<WeatherChangedListener> = mutableListOf()
    @JvmField val spatialChangedListeners: MutableList<SpatialChangedListener> = mutableListOf()
    @JvmField val locationChangedListeners: MutableList<LocationChangedListener> = mutableListOf()
    @JvmField val favouritesChangedListeners: MutableList<FavouritesChangedListener> = mutableListOf()
    @JvmField val pushListeners: MutableList<PushListener> = mutableListOf()
    @JvmField val activeRideListeners: MutableList<ActiveRideListener> = mutableListOf()
    @JvmField val iconUpdateListeners: MutableList<IconUpdateListener> = mutableListOf()
    @JvmField val parkingsTimestampUpdateListeners: MutableList<ParkingsTimestampUpdateListener> = mutableListOf()
    @JvmField val backgroundErrorListeners: MutableList<BackgroundErrorListener> = mutableListOf()


    /**
     * context is not used. A null intent or a null action matches no branch, so nothing is called.
     * Every action except SHOW_FRAGMENT notifies its list without looking at the intent's extras.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            PARKINGS_TIMESTAMP_UPDATED -> {
                // forEach walks the list in insertion order and calls each listener synchronously.
                // An empty list means the broadcast is silently ignored.
                parkingsTimestampUpdateListeners.forEach { it.onParkingsTimestampUpdated() }
            }
            LOCATION_CHANGED -> {
                locationChangedListeners.forEach { it.onLocationChanged() }
            }
            FAVOURITES_CHANGED -> {
                favouritesChangedListeners.forEach { it.onFavouritesChanged() }
            }
            ICONS_UPDATED -> {
                iconUpdateListeners.forEach { it.onIconsUpdated() }
            }
            SPATIAL_INFO_UPDATED -> {
                spatialChangedListeners.forEach { it.onSpatialChanged() }
            }
            WEATHER_DATA_UPDATED -> {
                weatherChangedListeners.forEach { it.onWeatherChanged() }
            }
            TARIFF_CHANGED -> {
                tariffChangedListeners.forEach { it.onTariffChanged() }
            }
            PROFILE_CHANGED -> {
                profileChangedListeners.forEach { it.onProfileChanged() }
            }
            PROFILE_AVATAR_CHANGED -> {
                profileAvatarChangedListeners.forEach { it.onProfileAvatarChanged() }
            }
            HAS_ERROR -> {
                backgroundErrorListeners.forEach { it.onHasErrorInBackground() }
            }
            HAS_ACTIVE_RIDE -> {
                activeRideListeners.forEach { it.onActiveRideChanged() }
            }
            HAS_FINISHED_RIDE -> {
                // A finished ride reuses the active-ride listener list, so anything that registers
                // for ride changes receives both callbacks.
                activeRideListeners.forEach { it.onCompletedRideChanged() }
            }
            SHOW_FRAGMENT -> {
                // A missing extra becomes an empty string. For example, title "Hi" with no message
                // reaches listeners as ("Hi", "").
                val title = intent.getStringExtra(SHOW_FRAGMENT_TITLE) ?: ""
                val message = intent.getStringExtra(SHOW_FRAGMENT_MESSAGE) ?: ""
                // The early return happens only when both values are empty, that is when both
                // extras are missing or empty. In that case no push listener is called. Because
                // this is the last branch, returning has the same effect as skipping the call.
                if (title.isEmpty() && message.isEmpty()) return
                pushListeners.forEach { it.onPushReceived(title, message) }
            }
        }
    }

    /**
     * Each add appends to the end of the list, which sets the call order. The list is not checked
     * for an existing entry.
     */
    fun addTariffChangedListener(listener: TariffChangedListener) {
        this.tariffChangedListeners.add(listener)
    }

    /**
     * remove drops only the first equal entry, so a listener added twice stays registered once.
     * Removing a listener that is not in the list has no effect.
     */
    fun removeTariffChangedListener(listener: TariffChangedListener) {
        this.tariffChangedListeners.remove(listener)
    }

    fun addProfileChangedListener(listener: ProfileChangedListener) {
        this.profileChangedListeners.add(listener)
    }

    fun removeProfileChangedListener(listener: ProfileChangedListener) {
        this.profileChangedListeners.remove(listener)
    }

    fun addProfileAvatarChangedListener(listener: ProfileAvatarChangedListener) {
        this.profileAvatarChangedListeners.add(listener)
    }

    fun removeProfileAvatarChangedListener(listener: ProfileAvatarChangedListener) {
        this.profileAvatarChangedListeners.remove(listener)
    }

    fun addWeatherChangedListener(listener: WeatherChangedListener) {
        this.weatherChangedListeners.add(listener)
    }

    fun removeWeatherChangedListener(listener: WeatherChangedListener) {
        this.weatherChangedListeners.remove(listener)
    }

    fun addSpatialChangedListener(listener: SpatialChangedListener) {
        this.spatialChangedListeners.add(listener)
    }

    fun removeSpatialChangedListener(listener: SpatialChangedListener) {
        this.spatialChangedListeners.remove(listener)
    }

    fun addLocationChangedListener(listener: LocationChangedListener) {
        this.locationChangedListeners.add(listener)
    }

    fun removeLocationChangedListener(listener: LocationChangedListener) {
        this.locationChangedListeners.remove(listener)
    }

    fun addFavouritesChangedListener(listener: FavouritesChangedListener) {
        this.favouritesChangedListeners.add(listener)
    }

    fun removeFavouritesChangedListener(listener: FavouritesChangedListener) {
        this.favouritesChangedListeners.remove(listener)
    }

    /**
     * Push listeners are called only for SHOW_FRAGMENT broadcasts that carry a non-empty title or
     * message.
     */
    fun addPushListener(listener: PushListener) {
        this.pushListeners.add(listener)
    }

    fun removePushListener(listener: PushListener) {
        this.pushListeners.remove(listener)
    }

    /**
     * A listener added here is called for both HAS_ACTIVE_RIDE and HAS_FINISHED_RIDE.
     */
    fun addActiveRideListener(listener: ActiveRideListener) {
        this.activeRideListeners.add(listener)
    }

    fun removeActiveRideListener(listener: ActiveRideListener) {
        this.activeRideListeners.remove(listener)
    }

    fun addIconUpdateListener(listener: IconUpdateListener) {
        this.iconUpdateListeners.add(listener)
    }

    fun removeIconUpdateListener(listener: IconUpdateListener) {
        this.iconUpdateListeners.remove(listener)
    }

    /**
     * Listeners added here are called for PARKINGS_TIMESTAMP_UPDATED broadcasts.
     */
    fun addParkingsTimestampUpdateListener(listener: ParkingsTimestampUpdateListener) {
        this.parkingsTimestampUpdateListeners.add(listener)
    }

    fun removeParkingsTimestampUpdateListener(listener: ParkingsTimestampUpdateListener) {
        this.parkingsTimestampUpdateListeners.remove(listener)
    }

    /**
     * Listeners added here are called for HAS_ERROR broadcasts. No error details are passed,
     * because onReceive reads no extras for this action.
     */
    fun addBackgroundErrorListener(listener: BackgroundErrorListener) {
        this.backgroundErrorListeners.add(listener)
    }

    /**
     * Like the other remove methods, this removes the first equal entry, and does nothing if the
     * listener is absent.
     */
    fun removeBackgroundErrorListener(listener: BackgroundErrorListener) {
        this.backgroundErrorListeners.remove(listener)
    }

}
