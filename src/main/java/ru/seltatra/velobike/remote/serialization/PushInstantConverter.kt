/*
 * Converts Instant values to and from JSON strings in UTC. Output is written without an offset.
 * Input is tried in three shapes in turn, and each failure falls through to the next.
 */
package ru.seltatra.velobike.remote.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

/**
 * Преобразует дату-время от бэка, не содержащее в себе часовой пояс, к Instant.
 */
class PushInstantConverter : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    companion object {
        /**
         * Writes with no offset, so serialize emits a bare local date-time.
         */
        val FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE_TIME
        val INSTANT_FORMATTER = DateTimeFormatter.ISO_INSTANT
    }

    override fun serialize(src: Instant?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The Instant is shifted to UTC before the offset is dropped, so the written text is UTC
        // wall-clock time.
        val dateString = src?.atOffset(ZoneOffset.UTC)?.toLocalDateTime()?.format(FORMATTER)
        return JsonPrimitive(dateString)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Instant =
        try {
            // First attempt accepts a full ISO instant that already carries a zone, for example
            // one ending in Z.
            val fullInstantString = json?.asString?.trim() // with time zone
            Instant.parse(fullInstantString)
        } catch (e: Exception) {
            try {
                // Second attempt turns "YYYY-MM-DD HH:mm:ss" into "YYYY-MM-DDTHH:mm:ssZ", so the
                // time is read as UTC.
                val instantString = json?.asString?.trim()?.replace(" ", "T") // without time zone
                INSTANT_FORMATTER.parse("${instantString}Z", Instant.FROM)
            } catch (e: Exception) {
                // A null element becomes an empty string here, and the inserts below then throw.
                val str = json?.asString?.trim() ?: ""
                val sb = StringBuilder(str)

                // Compact text "YYYYMMDDTHHmmss" becomes "YYYY-MM-DDTHHmmss" after these two
                // dashes. Then it becomes "YYYY-MM-DDTHH:mm:ss" after the colons at 13 and 16.
                // Each index counts the characters already inserted.
                sb.insert(4, '-')
                sb.insert(7, '-')
                sb.insert(13, ':')
                sb.insert(16, ':')

                // No handler wraps this last attempt, so its exception reaches Gson's caller.
                INSTANT_FORMATTER.parse(sb.toString(), Instant.FROM)
            }
        }
}
