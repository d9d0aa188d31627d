/*
 * Turns a push notification's data map into a typed message. The JSON under 'options' is read once
 * as a map to find its 'type' and matched against PushType.raw. It then either yields an empty
 * general message or is deserialized again into the rental start or end class, and any failure is
 * logged and gives null.
 */
package ru.seltatra.velobike.util

import com.google.gson.GsonBuilder
import org.threeten.bp.Instant
import ru.seltatra.velobike.data.Entities.BasePushMessage
import ru.seltatra.velobike.data.Entities.GeneralPushMessage
import ru.seltatra.velobike.data.Entities.PushType
import ru.seltatra.velobike.data.Entities.RentalEndPushMessage
import ru.seltatra.velobike.data.Entities.RentalStartPushMessage
import ru.seltatra.velobike.remote.serialization.PushInstantConverter
import timber.log.Timber

class PushHelper {
    companion object {
        /**
         * Returns null when 'options' is absent, its type matches no PushType, or parsing throws.
         */
        fun parse(data: Map<String, String>): BasePushMessage? {
            var message: BasePushMessage? = null
            if (data.containsKey("options")) {
                try {
                    val json = data["options"]
                    json?.let {
                        val gson = GsonBuilder().registerTypeAdapter(Instant::class.java, PushInstantConverter()).create()
                        // Parsed as an untyped map just to read 'type' before the concrete class
                        // is known.
                        val map = gson.fromJson(it, Map::class.java)
                        val raw = map["type"] ?: ""
                        var pushType: PushType? = null
                        try {
                            for (type in PushType.values()) {
                                if (type.raw == raw) {
                                    pushType = type
                                    break
                                }
                            }
                        } catch (ex: IllegalArgumentException) {
                            Timber.w(ex)
                        }
                        pushType?.let {
                            when (it) {
                                // A general push takes nothing from the JSON; only rental pushes
                                // are deserialized in full.
                                PushType.GENERAL -> message = GeneralPushMessage()
                                PushType.RENTAL_START -> message = gson.fromJson(json, RentalStartPushMessage::class.java)
                                PushType.RENTAL_END -> message = gson.fromJson(json, RentalEndPushMessage::class.java)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
            return message
        }
    }
}
