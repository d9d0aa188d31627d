/*
 * Fetches remote content (weather, news, tariffs, partner banners) and downloads a file to disk,
 * wrapping each outcome in a ClientResponse. Two Retrofit instances are used: the injected one
 * backs ContentApi, and the init block builds a second one for the weather host with its own
 * header interceptor, call timeout and a Gson that knows WeatherData. Every public call first asks
 * NetworkHandler; when offline it returns an Error with code 0 and the HasNoNetwork text without
 * touching the network. When connected, the four data calls go through BaseService.request with
 * the ServerErrorDescription text. The API proxies are created lazily, so weatherRetrofit must
 * already be assigned when yandexApi is first read, which init ensures.
 */
package ru.seltatra.velobike.remote.service

import android.content.Context
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.ClientResponse.ErrorType
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.Entities.TariffPackage
import ru.seltatra.velobike.data.Entities.WeatherData
import ru.seltatra.velobike.di.RemoteModule
import ru.seltatra.velobike.remote.api.ContentApi
import ru.seltatra.velobike.remote.api.YandexApi
import ru.seltatra.velobike.remote.reply.PartnerBannersResponse
import ru.seltatra.velobike.remote.serialization.WeatherDataDeserializer
import ru.seltatra.velobike.util.NetworkHandler
import timber.log.Timber

interface ContentService {
    @Singleton
    class Service @Inject constructor(
        private val retrofit: Retrofit,
        private val context: Context,
        private val networkHandler: NetworkHandler
    ) :
        BaseService(), ContentService {

        // Adds the JSON and API key headers to every weather request
        class WeatherInterceptor : Interceptor {
            /**
             * Runs for every call made through the weather client: copies the outgoing headers,
             * appends three more and sends the rebuilt request on.
             */
            override fun intercept(chain: Interceptor.Chain): Response {
                var request = chain.request()

                runBlocking {
                    // Headers.Builder.add appends rather than replaces, so a request that already
                    // carries Accept or Content-Type ends up with both values.
                    val newHeaders = request.headers.newBuilder()
                        .add("Accept", "application/json")
                        .add("Content-Type", "application/json")
                        .add("X-Yandex-API-KEY", "YOUR_YANDEX_API_KEY")
                        .build()

                    // headers() swaps in the whole set, which still holds the original headers
                    // because the builder started from them.
                    request = request.newBuilder()
                        .headers(newHeaders)
                        .build()
                }
                return chain.proceed(request)
            }
        }

        /**
         * Assigned in init, so it is set before any method runs; since yandexApi is lazy, a later
         * reassignment has no effect once yandexApi has been read.
         */
        lateinit var weatherRetrofit: Retrofit

        private val yandexApi: YandexApi by lazy {
            weatherRetrofit.create(YandexApi::class.java)
        }

        private  val contentApi: ContentApi by lazy {
            retrofit.create(ContentApi::class.java)
        }

        /**
         * The weather API lives on a different host and needs its own interceptor and parser, so
         * it cannot share the injected Retrofit.
         */
        init {
            val weatherRetrofit = Retrofit.Builder()
                .baseUrl("https://api.weather.yandex.ru")
            val weatherInterceptor = WeatherInterceptor()
            val client = OkHttpClient.Builder().run {
                addInterceptor(weatherInterceptor)
                // callTimeout bounds the whole call, from connecting through reading the body;
                // RemoteModule.TIMEOUT is read as milliseconds.
                callTimeout(
                    RemoteModule.TIMEOUT,
                    TimeUnit.MILLISECONDS
                )
                build()
            }
            val jsonParser = GsonBuilder().run {
                // Gson hands every WeatherData it parses to WeatherDataDeserializer instead of
                // reflective mapping.
                registerTypeAdapter(WeatherData::class.java, WeatherDataDeserializer())
                create()
            }
            val weatherRetrofitBuilder = weatherRetrofit
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(jsonParser)).build()
            // The local val above shadows the property, so this. is needed to assign the field.
            this.weatherRetrofit = weatherRetrofitBuilder
        }

        /**
         * Unlike the other content calls, the offline error here is tagged ErrorType.Unknown
         * rather than ErrorType.Network.
         */
        override suspend fun getWeatherData(
            lat: Double,
            lon: Double
        ): ClientResponse<WeatherData> {
            val noNetworkMessage: String
            val errorMessage: String
            // Connectivity is checked only once, before the call; a connection lost afterwards is
            // left to request to report.
            if (networkHandler.isConnected()) {
                errorMessage = context.getString(R.string.ServerErrorDescription)
                return request({ yandexApi.getWeatherData(lat, lon) }, errorMessage)
            } else {
                noNetworkMessage = context.getString(R.string.HasNoNetwork)
                return ClientResponse.Error(
                    noNetworkMessage,
                    0,
                    ErrorType.Unknown
                )
            }
        }

        /**
         * Same pattern as getWeatherData but against ContentApi, with offline errors typed
         * ErrorType.Network.
         */
        override suspend fun getNews(): ClientResponse<NewsPackage> {
            val noNetworkMessage: String
            val errorMessage: String
            if (networkHandler.isConnected()) {
                errorMessage = context.getString(R.string.ServerErrorDescription)
                return request({ contentApi.getNews() }, errorMessage)
            } else {
                noNetworkMessage = context.getString(R.string.HasNoNetwork)
                return ClientResponse.Error(
                    noNetworkMessage,
                    0,
                    ErrorType.Network
                )
            }
        }

        override suspend fun getTariffs(): ClientResponse<TariffPackage> {
            val noNetworkMessage: String
            val errorMessage: String
            if (networkHandler.isConnected()) {
                errorMessage = context.getString(R.string.ServerErrorDescription)
                return request({ contentApi.getTariffs() }, errorMessage)
            } else {
                noNetworkMessage = context.getString(R.string.HasNoNetwork)
                return ClientResponse.Error(
                    noNetworkMessage,
                    0,
                    ErrorType.Network
                )
            }
        }

        override suspend fun getPartnerBanners(): ClientResponse<PartnerBannersResponse> {
            val noNetworkMessage: String
            val errorMessage: String
            if (networkHandler.isConnected()) {
                errorMessage = context.getString(R.string.ServerErrorDescription)
                return request({ contentApi.getPartnerBanners() }, errorMessage)
            } else {
                noNetworkMessage = context.getString(R.string.HasNoNetwork)
                return ClientResponse.Error(
                    noNetworkMessage,
                    0,
                    ErrorType.Network
                )
            }
        }

        /**
         * Outcomes: offline gives Network with code 0, a non-2xx reply gives Api with code -1, a
         * null body gives Network, an exception while reading or writing gives Unknown with code
         * -1, and otherwise ClientResponse.Success.
         */
        override suspend fun downloadIconSet(target: File, url: String): ClientResponse<String> {
            val noNetworkMessage: String
            if (!networkHandler.isConnected()) {
                noNetworkMessage = context.getString(R.string.HasNoNetwork)
                return ClientResponse.Error(
                    noNetworkMessage,
                    0,
                    ErrorType.Network
                )
            }
            // This call sits outside the try, so an exception it throws reaches the caller instead
            // of becoming an Error.
            val response = contentApi.downloadFileFromUrl(url)
            if (!response.isSuccessful)
                return ClientResponse.Error(
                    response.errorBody().toString(),
                    -1,
                    ErrorType.Api
                )
            try {
                val body = response.body()
                if (body == null) {
                    // An empty body is reported as a missing network
                    noNetworkMessage = context.getString(R.string.HasNoNetwork)
                    return ClientResponse.Error(
                        noNetworkMessage,
                        0,
                        ErrorType.Network
                    )
                } else {
                    // bytes() loads the whole body into memory, and writeBytes replaces any
                    // existing content of target; both run on Dispatchers.IO so the caller's
                    // dispatcher is not blocked.
                    withContext(Dispatchers.IO) {
                        target.writeBytes(body.bytes())
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                // An exception without a message yields an empty message string.
                return ClientResponse.Error(e.message ?: "", -1, ErrorType.Unknown)
            }
            return ClientResponse.Success
        }
    }

    suspend fun getWeatherData(lat: Double, lon: Double): ClientResponse<WeatherData>

    suspend fun getNews(): ClientResponse<NewsPackage>

    suspend fun getTariffs(): ClientResponse<TariffPackage>

    suspend fun downloadIconSet(target: File, url: String): ClientResponse<String>

    suspend fun getPartnerBanners(): ClientResponse<PartnerBannersResponse>

}
