package unnamed

import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Decodes a single JsonPrimitive as if it were a one-element tree.
 */
class PrimitiveJsonDecoder(json: Json, val value: JsonPrimitive) : JsonTreeDecoderBase(json, value) {

    init {
        pushTag("primitive") // This decoder handles only a primitive value
    }

    override fun elementForTag(tag: String): JsonElement = when {
        // Compared by identity; this works because equal string literals are interned.
        tag === "primitive" -> value
        else -> throw IllegalArgumentException("This input can only handle primitives with 'primitive' tag")
    }

    override fun rootElement(): JsonElement = value

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        return 0 // This decoder has no element structure, so it is always flat
    }
}
