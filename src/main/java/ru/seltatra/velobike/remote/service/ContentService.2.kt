package ru.seltatra.velobike.remote.service

import retrofit2.Retrofit

/**
 * Must be assigned before first read, or UninitializedPropertyAccessException is thrown.
 */
lateinit var weatherRetrofit: Retrofit
