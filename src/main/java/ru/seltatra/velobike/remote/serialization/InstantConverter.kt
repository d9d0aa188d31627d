/*
 * Converts threeten Instant values to and from JSON strings. Reading tries three input shapes in
 * turn, and each failure falls through to the next try. Writing puts the instant in UTC as an ISO
 * local date-time with no offset, e.g. 2020-01-02T03:04:05.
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

class InstantConverter : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    companion object {

        val FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE_TIME
        val INSTANT_FORMATTER = DateTimeFormatter.ISO_INSTANT
        val FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Instant {
        return try {
            // The first try takes standard ISO instant text such as 2020-01-02T03:04:05Z. A null
            // element yields a null string here, which fails and falls through.
            Instant.parse(json?.asString?.trim())
        } catch (e : Exception) {
            try {
                //Формат с пробелом вместо 'T' и без 'Z'
                PushInstantConverter.INSTANT_FORMATTER.parse(json?.asString?.trim()?.replace(" ", "T") + "Z", Instant.FROM)
            } catch (e : Exception) {
                //Формат без разделителей даты и времени: yyyyMMdd'T'HHmmss
                val s = json?.asString?.trim() ?: ""
                // Each index counts the characters already inserted, so 20200102T030405 becomes
                // 2020-01-02T03:04:05. Input shorter than 16 characters makes insert throw.
                // Nothing catches this last try, so its exceptions reach the caller.
                StringBuilder(s).apply {
                    insert(4, '-')
                    insert(7, '-')
                    insert(13, ':')
                    insert(16, ':')
                }.toString().let {
                    PushInstantConverter.INSTANT_FORMATTER.parse(it, Instant.FROM)
                }
            }


        }
    }

    override fun serialize(src: Instant?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement
        = JsonPrimitive(src?.atOffset(ZoneOffset.UTC)?.toLocalDateTime()?.format(FORMATTER))

}
