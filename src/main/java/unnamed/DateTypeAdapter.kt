package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the Date fields of Profile (tariffEnd): a date-time with or without seconds, or a bare
 * date. An empty string is no date.
 */
class DateTypeAdapter : JsonDeserializer<Date?> {
    companion object {
        /**
         * Order matters. SimpleDateFormat.parse ignores trailing text, so with the bare date first
         * a date-time would match it and lose its time.
         */
        val dateFormats = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd")
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? =
        parseDate(json, dateFormats)
}

/**
 * Tries each pattern in order and returns the first that parses; null or blank JSON gives null,
 * text that fits none of them fails the parse.
 */
internal fun parseDate(json: JsonElement?, formats: List<String>): Date? {
    if (json == null || json.isJsonNull) return null
    // Surrounding spaces are trimmed first, so whitespace-only text counts as no date.
    val text = json.asString.trim()
    if (text.isEmpty()) return null
    for (format in formats) {
        try {
            // Each try uses a new formatter in the device's default time zone, since no zone is
            // set.
            return SimpleDateFormat(format, Locale.US).parse(text)
        } catch (ignored: ParseException) {
        }
    }
    // A JsonParseException fails the whole Gson read, not just this field.
    throw JsonParseException("Unparseable date: $text")
}
