package unnamed

import kotlin.random.Random

/**
 * Implementation of [java.util.Random] which delegates all operations to a [Random].
 */
internal class KotlinRandomAdapter(private val impl: Random) : java.util.Random() {
    /**
     * False until the superclass constructor calls setSeed; after that, every call throws.
     */
    private var seeded = false

    override fun next(bits: Int): Int {
        // Other java.util.Random methods built on next(bits) also draw from impl.
        return impl.nextBits(bits)
    }

    override fun nextBoolean(): Boolean {
        return impl.nextBoolean()
    }

    override fun nextBytes(bytes: ByteArray) {
        impl.nextBytes(bytes)
    }

    override fun nextDouble(): Double {
        return impl.nextDouble()
    }

    override fun nextFloat(): Float {
        return impl.nextFloat()
    }

    override fun nextInt(): Int {
        return impl.nextInt()
    }

    override fun nextInt(bound: Int): Int {
        return impl.nextInt(bound)
    }

    override fun nextLong(): Long {
        return impl.nextLong()
    }

    // Only the first call, made while the superclass is constructed, is allowed
    override fun setSeed(seed: Long) {
        if (seeded) throw UnsupportedOperationException("Setting seed is not supported.")
        // The seed value is ignored, so numbers always come from impl.
        seeded = true
    }
}
