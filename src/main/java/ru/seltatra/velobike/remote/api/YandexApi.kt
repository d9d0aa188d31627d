/*
 * Asks the weather address for data at a latitude and longitude, which are sent as the lat and lon
 * query parameters.
 */
package ru.seltatra.velobike.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

import ru.seltatra.velobike.data.Entities.WeatherData
import ru.seltatra.velobike.remote.Server

interface YandexApi {
    @GET(Server.ApiVelobike.Method.GET_WEATHER)
    suspend fun getWeatherData(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Response<WeatherData>

    companion object {
    }
}
