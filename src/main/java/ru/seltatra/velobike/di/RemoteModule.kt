/*
 * Builds the app's HTTP stack for Dagger. It provides one Gson with per-type deserializers and two
 * Retrofit instances on the same base URL, and both get their OkHttp client from createHttpClient.
 * The qualified auth instance carries only the user-agent and settings interceptors. The default
 * instance also adds a bearer header from AuthManager and a TokenAuthenticator that refreshes the
 * token after a 401. Each client trusts the device CA store plus one embedded certificate, and
 * every interceptor and the authenticator block OkHttp's calling thread with runBlocking to read
 * suspending repositories.
 */
package ru.seltatra.velobike.di

import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.io.ByteArrayInputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.toUtf8Bytes
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import org.threeten.bp.Instant
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.seltatra.velobike.BuildConfig
import ru.seltatra.velobike.data.DTOs.ApiKeyResponse
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.LoginTokenResponse
import ru.seltatra.velobike.data.DTOs.RefreshTokenResponse
import ru.seltatra.velobike.data.DTOs.Session
import ru.seltatra.velobike.data.Entities.HistoryItemPackage
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.Entities.NotificationsPackage
import ru.seltatra.velobike.data.Entities.PaymentParams
import ru.seltatra.velobike.data.Entities.ProfileAndRidesPackage
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.TariffPackage
import ru.seltatra.velobike.data.Entities.UserToken
import ru.seltatra.velobike.data.repository.AuthManager
import ru.seltatra.velobike.data.repository.SettingsRepository
import ru.seltatra.velobike.remote.api.AuthApi
import ru.seltatra.velobike.remote.api.ProfileApi
import ru.seltatra.velobike.remote.reply.PartnerBannersResponse
import ru.seltatra.velobike.remote.serialization.HistoryItemPackageDeserializer
import ru.seltatra.velobike.remote.serialization.InstantConverter
import ru.seltatra.velobike.remote.serialization.KeyResponseDeserializer
import ru.seltatra.velobike.remote.serialization.LoginTokenDeserializer
import ru.seltatra.velobike.remote.serialization.NewsPackageDeserializer
import ru.seltatra.velobike.remote.serialization.NotificationsPackageDeserializer
import ru.seltatra.velobike.remote.serialization.PartnerBannersResponseDeserializer
import ru.seltatra.velobike.remote.serialization.PaymentParamsDeserializer
import ru.seltatra.velobike.remote.serialization.ProfileAndRidesPackageDeserializer
import ru.seltatra.velobike.remote.serialization.RefreshTokenDeserializer
import ru.seltatra.velobike.remote.serialization.SessionResponseDeserializer
import ru.seltatra.velobike.remote.serialization.StringResponseDeserializer
import ru.seltatra.velobike.remote.serialization.TariffDeserializer
import ru.seltatra.velobike.remote.serialization.TariffPackageDeserializer
import ru.seltatra.velobike.remote.service.AuthService
import timber.log.Timber

/**
 * Возможно в этом классе следует разделить DI для авторизации и для внешних апи
 */
@Module
internal object RemoteModule {

    /**
     * Call timeout for both clients, in milliseconds: 300000 ms is 300 s, or five minutes. It
     * covers the whole call, including any retry the authenticator returns.
     */
    val TIMEOUT = 300000L

    /**
     * PEM text of one extra certificate, which createHttpClient parses with an X.509
     * CertificateFactory and adds under the alias "ca" next to the system CAs. The markers and
     * base64 body must stay intact, or generateCertificate throws and neither client can be built.
     */
    val publicKeyCert: String = """-----BEGIN CERTIFICATE-----
MIIEsTCCA5mgAwIBAgIQCKWiRs1LXIyD1wK0u6tTSTANBgkqhkiG9w0BAQsFADBh
MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3
d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBD
QTAeFw0xNzExMDYxMjIzMzNaFw0yNzExMDYxMjIzMzNaMF4xCzAJBgNVBAYTAlVT
MRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3dy5kaWdpY2VydC5j
b20xHTAbBgNVBAMTFFJhcGlkU1NMIFJTQSBDQSAyMDE4MIIBIjANBgkqhkiG9w0B
AQEFAAOCAQ8AMIIBCgKCAQEA5S2oihEo9nnpezoziDtx4WWLLCll/e0t1EYemE5n
+MgP5viaHLy+VpHP+ndX5D18INIuuAV8wFq26KF5U0WNIZiQp6mLtIWjUeWDPA28
OeyhTlj9TLk2beytbtFU6ypbpWUltmvY5V8ngspC7nFRNCjpfnDED2kRyJzO8yoK
MFz4J4JE8N7NA1uJwUEFMUvHLs0scLoPZkKcewIRm1RV2AxmFQxJkdf7YN9Pckki
f2Xgm3b48BZn0zf0qXsSeGu84ua9gwzjzI7tbTBjayTpT+/XpWuBVv6fvarI6bik
KB859OSGQuw73XXgeuFwEPHTIRoUtkzu3/EQ+LtwznkkdQIDAQABo4IBZjCCAWIw
HQYDVR0OBBYEFFPKF1n8a8ADIS8aruSqqByCVtp1MB8GA1UdIwQYMBaAFAPeUDVW
0Uy7ZvCj4hsbw5eyPdFVMA4GA1UdDwEB/wQEAwIBhjAdBgNVHSUEFjAUBggrBgEF
BQcDAQYIKwYBBQUHAwIwEgYDVR0TAQH/BAgwBgEB/wIBADA0BggrBgEFBQcBAQQo
MCYwJAYIKwYBBQUHMAGGGGh0dHA6Ly9vY3NwLmRpZ2ljZXJ0LmNvbTBCBgNVHR8E
OzA5MDegNaAzhjFodHRwOi8vY3JsMy5kaWdpY2VydC5jb20vRGlnaUNlcnRHbG9i
YWxSb290Q0EuY3JsMGMGA1UdIARcMFowNwYJYIZIAYb9bAECMCowKAYIKwYBBQUH
AgEWHGh0dHBzOi8vd3d3LmRpZ2ljZXJ0LmNvbS9DUFMwCwYJYIZIAYb9bAEBMAgG
BmeBDAECATAIBgZngQwBAgIwDQYJKoZIhvcNAQELBQADggEBAH4jx/LKNW5ZklFc
YWs8Ejbm0nyzKeZC2KOVYR7P8gevKyslWm4Xo4BSzKr235FsJ4aFt6yAiv1eY0tZ
/ZN18bOGSGStoEc/JE4ocIzr8P5Mg11kRYHbmgYnr1Rxeki5mSeb39DGxTpJD4kG
hs5lXNoo4conUiiJwKaqH7vh2baryd8pMISag83JUqyVGc2tWPpO0329/CWq2kry
qv66OSMjwulUz0dXf4OHQasR7CNfIr+4KScc6ABlQ5RDF86PGeE6kdwSQkFiB/cQ
ysNyq0jEDQTkfa2pjmuWtMCNbBnhFXBYejfubIhaUbEv2FOQB3dCav+FPg5eEveX
TVyMnGo=
-----END CERTIFICATE-----
"""

    /**
     * Bound to the qualified client, so AuthApi calls carry no bearer header, and a 401 from them
     * goes straight back to the caller without a refresh attempt.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideAuthApi(@AuthRetrofit retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    /**
     * Passing null for the bearer interceptor and for the authenticator makes createHttpClient
     * leave both out. Certificate setup, DEV logging and the timeout are the same as for the
     * default client.
     */
    @JvmStatic
    @Singleton
    @Provides
    @AuthRetrofit
    fun provideAuthRetrofit(
        userAgentInterceptor: UserAgentInterceptor,
        settingsInterceptor: SettingsInterceptor,
        gson: Gson,
        networkFlipperPlugin: NetworkFlipperPlugin
    ): Retrofit {
        return Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl("https://api.rental.example")
            .client(
                createHttpClient(
                    null,
                    userAgentInterceptor,
                    settingsInterceptor,
                    networkFlipperPlugin,
                    null
                )
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * serializeNulls writes null fields as JSON null instead of dropping them. Each adapter
     * applies wherever its type appears in a request or response, so the String adapter changes
     * how every String value is read, not only top-level replies.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().serializeNulls()
            .registerTypeAdapter(PartnerBannersResponse::class.java, PartnerBannersResponseDeserializer())
            .registerTypeAdapter(Session::class.java, SessionResponseDeserializer())
            .registerTypeAdapter(String::class.java, StringResponseDeserializer())
            .registerTypeAdapter(NewsPackage::class.java, NewsPackageDeserializer())
            .registerTypeAdapter(
                HistoryItemPackage::class.java,
                HistoryItemPackageDeserializer()
            )
            .registerTypeAdapter(
                ProfileAndRidesPackage::class.java,
                ProfileAndRidesPackageDeserializer()
            )
            .registerTypeAdapter(Tariff::class.java, TariffDeserializer())
            .registerTypeAdapter(Instant::class.java, InstantConverter())
            .registerTypeAdapter(
                NotificationsPackage::class.java,
                NotificationsPackageDeserializer()
            )
            .registerTypeAdapter(TariffPackage::class.java, TariffPackageDeserializer())
            .registerTypeAdapter(PaymentParams::class.java, PaymentParamsDeserializer())
            .registerTypeAdapter(LoginTokenResponse::class.java, LoginTokenDeserializer())
            .registerTypeAdapter(RefreshTokenResponse::class.java, RefreshTokenDeserializer())
            .registerTypeAdapter(ApiKeyResponse::class.java, KeyResponseDeserializer())
            .create()
    }

    /**
     * A single plugin instance is shared by both clients. It only receives traffic when
     * createHttpClient attaches its interceptor, which happens in DEV builds.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideNetworkFlipperPlugin(): NetworkFlipperPlugin {
        return NetworkFlipperPlugin()
    }

    /**
     * An unqualified Retrofit resolves to provideRetrofit, so profile calls get the bearer header
     * and the token refresh on 401.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideProfileApi(retrofit: Retrofit): ProfileApi {
        return retrofit.create(ProfileApi::class.java)
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideRetrofit(
        headerAuthorizationInterceptor: HeaderAuthorizationInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        settingsInterceptor: SettingsInterceptor,
        authenticator: TokenAuthenticator,
        gson: Gson,
        networkFlipperPlugin: NetworkFlipperPlugin
    ): Retrofit {
        return Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl("https://api.rental.example")
            .client(
                createHttpClient(
                    headerAuthorizationInterceptor,
                    userAgentInterceptor,
                    settingsInterceptor,
                    networkFlipperPlugin,
                    authenticator
                )
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Each Retrofit provider calls this once, so the certificate parsing and keystore copy run
     * once per client. A null bearer interceptor or authenticator leaves that piece out.
     */
    private fun createHttpClient(
        headerAuthorizationInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        settingsInterceptor: Interceptor,
        networkFlipperPlugin: NetworkFlipperPlugin,
        authenticator: TokenAuthenticator?
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // Network interceptors run after all application interceptors, so Flipper and Stetho see
        // each request with every header added below. The BODY logger prints headers and full
        // bodies.
        if (BuildConfig.DEV) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
            builder.addNetworkInterceptor(FlipperOkhttpInterceptor(networkFlipperPlugin))
            builder.addNetworkInterceptor(StethoInterceptor())
        }

        //SSL
        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        val cf = CertificateFactory.getInstance("X.509")
        // PEM text is plain ASCII, so its UTF-8 bytes are what the certificate parser expects.
        val caInput = ByteArrayInputStream(publicKeyCert.toUtf8Bytes())

        // use closes the stream once the first certificate in it has been parsed.
        val ca = caInput.use { inp -> cf.generateCertificate(inp) }

        // Create a Keystore containing our trusted CAs
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with nulls creates an empty store; setCertificateEntry throws on a keystore that
        // was never loaded.
        keyStore.load(null, null)
        // AndroidCAStore is Android's keystore of system and user-installed CA certificates, and
        // it must be loaded before its aliases can be read.
        val store = KeyStore.getInstance("AndroidCAStore")
        store.load(null, null)

        // Copy the system CAs into our KeyStore
        val aliases = store.aliases()
        // Copies every device CA, so the combined store trusts everything the device does.
        while (aliases.hasMoreElements()) {
            val alias = aliases.nextElement()
            keyStore.setCertificateEntry(alias, store.getCertificate(alias))
        }

        // Added last under "ca", so a copied entry with that same alias would be replaced.
        keyStore.setCertificateEntry("ca", ca)

        // Create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        // Trust managers from this factory accept chains that end at any device CA or at the
        // embedded certificate.
        tmf.init(keyStore)

        // Create an SSLContext that uses our TrustManager
        val sslContext = SSLContext.getInstance("TLS")
        // A null key manager means no client certificate is offered, and a null SecureRandom uses
        // the default source.
        sslContext.init(null, tmf.trustManagers, null)

        // Consider the platform default TrustManager as well
        val trustManager: X509TrustManager
        // A separate factory initialised with a null keystore yields the platform default trust
        // managers. This one, not tmf's, is handed to OkHttp alongside the socket factory.
        try {
            val factory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            // Exactly one X509TrustManager is expected. Any other result throws
            // IllegalStateException, which the GeneralSecurityException catch below does not
            // intercept, so it reaches whoever asked Dagger for the client.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(
                    "Unexpected default trust managers:" + Arrays.toString(trustManagers)
                )
            }
            trustManager = trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // The system has no TLS. Just give up.
            throw AssertionError()
        }
        // OkHttp takes the socket factory together with an X509TrustManager. Here the factory
        // comes from sslContext over the combined keystore, and the manager comes from the
        // platform default above.
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
        //SSL

        headerAuthorizationInterceptor?.let { builder.addInterceptor(it) }
        // Application interceptors run in the order added: the DEV logger, then the bearer
        // interceptor if present, then User-Agent, then the settings headers.
        builder.addInterceptor(userAgentInterceptor)
        builder.addInterceptor(settingsInterceptor)
        // OkHttp calls the authenticator on 401 responses. Without one, the 401 is returned to the
        // caller unchanged.
        if (authenticator != null) {
            builder.authenticator(authenticator)
        }

        builder.callTimeout(TIMEOUT, TimeUnit.MILLISECONDS)

        return builder.build()
    }

    /**
     * Exposes the injected AuthManager.Manager under the AuthManager type as one shared instance.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideAuthManager(manager: AuthManager.Manager): AuthManager {
        return manager
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideHeaderAuthorizationInterceptor(
        interceptor: HeaderAuthorizationInterceptor
    ): Interceptor {
        return interceptor
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideSettingsInterceptor(
        interceptor: SettingsInterceptor
    ): Interceptor {
        return interceptor
    }

    /**
     * Exposes TokenAuthenticator as Authenticator. provideRetrofit takes the concrete class, so
     * its client does not get its authenticator through this binding.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideTokenAuthenticator(authenticator: TokenAuthenticator): Authenticator {
        return authenticator
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideUserAgentInterceptor(interceptor: UserAgentInterceptor): Interceptor {
        return interceptor
    }

    /**
     * Adds "Authorization: Bearer <access token>" from AuthManager to each request of the default
     * client. authManager is field-injected after construction, and reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    class HeaderAuthorizationInterceptor @Inject constructor() : Interceptor {

        @Inject
        lateinit var authManager: AuthManager

        override fun intercept(chain: Interceptor.Chain): Response {
            // we need this blocking storage operation here
            var request = chain.request()
            // getToken is a suspend call, but intercept is a plain blocking method, so runBlocking
            // holds the OkHttp thread until the token is read. The request variable is reassigned
            // inside the block and read after it.
            runBlocking {
                val token = authManager.getToken()
                // add appends the header. The authenticator's retry uses set instead, so a retried
                // request carries only the new token.
                val headers = request.headers.newBuilder()
                    .add("Authorization", "Bearer ${token.accessToken}")
                    .build()
                request = request.newBuilder()
                    .headers(headers)
                    .build()
            }

            return chain.proceed(request)
        }

    }

    /**
     * Adds language, device, app version, user id and JSON accept/content headers to every request
     * of both clients; authManager-style field injection applies here too.
     */
    class SettingsInterceptor @Inject constructor() : Interceptor {
        @Inject
        lateinit var settingsRepository: SettingsRepository

        override fun intercept(chain: Interceptor.Chain): Response {
            // we need this blocking storage operation here
            var request = chain.request()
            // The repository reads happen inside runBlocking, blocking the OkHttp thread until
            // they finish.
            runBlocking {
                // add appends, so a same-named header already on the request stays and this value
                // is sent as well. For requests with a body, OkHttp's bridge stage replaces
                // Content-Type with the body's own media type when it has one.
                val headers = request.headers.newBuilder()
                    .add("Accept-Language", settingsRepository.langCode)
                    .add("Source", settingsRepository.deviceName)
                    .add("App-Version", settingsRepository.appVersion)
                    .add("X-VELOBIKE-USERID", settingsRepository.getUserId())
                    .add("Accept", "application/json")
                    .add("Content-Type", "application/json")
                    .build()
                request = request.newBuilder()
                    .headers(headers)
                    .build()
            }

            return chain.proceed(request)
        }
    }

    /**
     * OkHttp calls authenticate after a 401 on the default client. It returns the request to
     * retry, or null to give up and deliver that response to the caller.
     */
    class TokenAuthenticator @Inject constructor(): Authenticator {

        @Inject
        lateinit var authManager: AuthManager

        @Inject
        lateinit var authService: AuthService

        /**
         * One lock per authenticator instance. Concurrent failing calls wait on it in turn, so at
         * most one refresh runs at a time for that client.
         */
        private val mutex = Mutex()

        override fun authenticate(route: Route?, response: Response): Request? {
            // if refreshing is in progress, this will block until that done
            var request: Request? = null
            // Counts this response plus its priorResponse chain. A first 401 has no prior
            // response, so the count is 1 and a refresh is tried. If the retry also gets 401, its
            // prior is the first 401, the count is 2, and null is returned, so each call is
            // retried at most once. A redirect before the 401 counts too.
            var responseCount = 1
            var priorResponse = response.priorResponse

            while (priorResponse != null) {
                responseCount++
                priorResponse = priorResponse.priorResponse
            }

            if (responseCount >= 2) {
                return null
            }

            runBlocking {
                val authBearerPrefix = "Bearer "
                // The old token is the one the failed request carried, so that a thread waiting on
                // the mutex can tell afterwards whether another thread refreshed meanwhile.
                val oldAccessToken = response.request.header("Authorization")?.removePrefix(authBearerPrefix)
                mutex.withLock {
                    // Read while holding the lock, so a token stored by the previous holder is
                    // seen here.
                    val currentToken = authManager.getToken().accessToken
                    //if token is actual
                    if(currentToken == oldAccessToken){
                        val refreshToken = authManager.getToken().refreshToken
                        // Any result other than ClientResponse.Content counts as a failed refresh.
                        when (val tokenResponse = authService.refreshToken(refreshToken)
                        ) {
                            is ClientResponse.Content -> {
                              // The token is stored before the lock is released, so calls still
                              // waiting will match the new token and skip their own refresh.
                              val savedToken = saveRefreshedToken(tokenResponse.data)
                                Timber.e("Token refresh success")
                                // The retried request is built from the failed one with the new
                                // access token in place of the old one.
                                request = response.request
                                    .newBuilder()
                                    .headers(
                                        response.request.headers
                                            .newBuilder()
                                            .set("Authorization", "$authBearerPrefix${savedToken.accessToken}")
                                            .build()
                                    )
                                    .build()
                            }

                            else -> {
                                Timber.e("Token refresh failed")
                                // Returning null after invalidating the token hands the original
                                // 401 to the caller.
                                authManager.invalidateToken()
                                request = null
                            }
                        }
                    } else {
                        // set replaces the stale Authorization header. The retry is issued from
                        // OkHttp's retry stage, after the application interceptors, so this header
                        // is what goes out.
                        request = response.request
                            .newBuilder()
                            .headers(
                                response.request.headers
                                    .newBuilder()
                                    .set("Authorization", "$authBearerPrefix$currentToken")
                                    .build()
                            )
                            .build()
                    }
                }
            }
            // Assigned inside runBlocking, so it is set by the time the block returns. It is null
            // when the refresh failed.
            return request
        }

        /**
         * The expiresIn value from the response is stored as expires, and the token is marked
         * valid.
         */
        private suspend fun saveRefreshedToken(tokenResponse: RefreshTokenResponse): UserToken{
            val userToken = UserToken(
                accessToken = tokenResponse.accessToken,
                refreshToken = tokenResponse.refreshToken,
                expires = tokenResponse.expiresIn,
                valid = true
            )
            // Stored before returning, so any call waiting on the mutex reads this token at its
            // comparison.
            authManager.updateToken(userToken)
            return userToken
        }
    }

    /**
     * Sets User-Agent from getUserAgent on both clients. OkHttp only adds its default User-Agent
     * when none is present, so this value is the one sent.
     */
    class UserAgentInterceptor @Inject constructor(): Interceptor {

        @Inject
        lateinit var settingsRepository: SettingsRepository

        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // getUserAgent is a suspend function, so the blocking intercept waits for it through
            // runBlocking.
            runBlocking {
                val headers = request.headers.newBuilder()
                    .add("User-Agent", getUserAgent(settingsRepository))
                    .build()
                request = request.newBuilder()
                    .headers(headers)
                    .build()
            }

            return chain.proceed(request)
        }

    }

    /**
     * Joins five settings values with ';' and no spaces or escaping, in the order deviceName,
     * platform, platformVersion, appVersion, userId. For example, D, P, V, 1.0 and 7 give
     * "D;P;V;1.0;7".
     */
    private suspend fun getUserAgent(settingsRepository: SettingsRepository): String {
        return StringBuilder()
            .append(settingsRepository.deviceName)
            .append(';')
            .append(settingsRepository.platform)
            .append(';')
            .append(settingsRepository.platformVersion)
            .append(';')
            .append(settingsRepository.appVersion)
            .append(';')
            .append(settingsRepository.getUserId())
            .toString()
    }

}
