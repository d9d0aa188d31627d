package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import ru.seltatra.velobike.remote.serialization.InstantConverter

/**
 * Reads a Date of the last finished ride in the same formats as its Instant fields, through
 * InstantConverter.
 */
class LastRideDateAdapter : JsonDeserializer<Date?> {
    /**
     * JSON null or a missing value gives null. Anything else goes to InstantConverter, whose
     * errors pass up to Gson. Date keeps millisecond precision.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? =
        if (json == null || json.isJsonNull) null
        else DateTimeUtils.toDate(InstantConverter().deserialize(json, Instant::class.java, context))
}
