package ru.seltatra.velobike.remote

import okhttp3.OkHttpClient

object UnsafeOkHttpClient {
    /**
     * Builds an OkHttpClient with builder defaults only. Each call returns a new client instance.
     */
    fun getUnsafeOkHttpClient(): OkHttpClient {
        return try {
            // Certificate and host name checks are left to the platform defaults
            val builder = OkHttpClient.Builder()

            builder.build()
        } catch (e: Exception) {
            // Wraps any failure unchecked, so callers need no try block. The cause is kept.
            throw RuntimeException(e)
        }
    }
}
