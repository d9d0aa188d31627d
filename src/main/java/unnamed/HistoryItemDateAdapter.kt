package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date
import ru.seltatra.velobike.remote.serialization.HistoryItemDeserializer

/**
 * Reads the Date fields of a history item with HistoryItemDeserializer.dateFormats: points in
 * time as "yyyy-MM-dd'T'HH:mm", lengths of time (duration) as "dd.hh:mm:ss".
 */
class HistoryItemDateAdapter : JsonDeserializer<Date?> {
    /**
     * Same rules as parseDate: blank gives null, and text matching no pattern throws. The first
     * pattern in the list that parses wins.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? =
        parseDate(json, HistoryItemDeserializer.dateFormats)
}
