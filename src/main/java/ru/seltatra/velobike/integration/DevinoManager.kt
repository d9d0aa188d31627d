/*
 * Wraps the Devino push SDK behind a suspendable interface. The singleton implementation starts
 * the SDK once, using an API key from the repository, and then forwards registration,
 * subscription-check and subscription-toggle calls to it. Every method takes the same coroutine
 * Mutex, so setup and the forwarding calls never overlap. The AtomicBoolean records whether setup
 * finished. Until init succeeds, the other calls only log to Crashlytics and Timber.
 */
package ru.seltatra.velobike.integration

import android.content.Context
import com.devinotele.devinosdk.sdk.DevinoLogsCallback
import com.devinotele.devinosdk.sdk.DevinoSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import ru.seltatra.velobike.BuildConfig
import ru.seltatra.velobike.data.repository.ApiKeyRepository
import timber.log.Timber

interface DevinoManager {
    suspend fun init(context: Context, fireBase: FirebaseInstanceId)

    suspend fun register(phone: String, email: String)

    suspend fun initializePushLayout(onNextBody: (JsonObject) -> Unit)

    suspend fun activateSubscription(isActivate: Boolean)

    @Singleton
    class Manager @Inject constructor(
        private val keyRepository: ApiKeyRepository
    ) : DevinoManager {

        private val logsCallback: DevinoLogsCallback = TimberLogsCallback

        private val mutex = Mutex()

        // Set only after the SDK calls in init return, and read under the mutex by every other
        // method.
        private val initialized = AtomicBoolean(false)

        // The flag is checked inside the lock, so concurrent init calls run the SDK setup at most
        // once.
        override suspend fun init(context: Context, fireBase: FirebaseInstanceId) {
            mutex.lock()
            try {
                if (!initialized.get()) {
                    val key = keyRepository.getApiKey()
                    // An empty key leaves initialized false, so a later init call fetches the key
                    // again. The finally block still releases the mutex on this early return.
                    if (key.isEmpty()) {
                        FirebaseCrashlytics.getInstance().log("Devino: can't be initialized cause an api key is empty")
                        return
                    }

                    // Building has to come before the getInstance calls below.
                    DevinoSdk.Builder(context, key, 14.toString(), fireBase).build()
                    DevinoSdk.getInstance().appStarted()
                    if (BuildConfig.DEV) {
                        DevinoSdk.getInstance().requestLogs(logsCallback)
                    }

                    Timber.i("Devino initialized")
                    // This is set last, so an exception thrown by the SDK calls above leaves the
                    // flag false and init can be retried.
                    initialized.set(true)
                }
            } finally {
                mutex.unlock()
            }
        }

        override suspend fun register(phone: String, email: String) {
            mutex.lock()
            try {
                if (initialized.get()) {
                    DevinoSdk.getInstance().register(phone, email)
                } else {
                    FirebaseCrashlytics.getInstance().log("Devino: can't process registration cause Devino didn't initialized")
                    Timber.e(IllegalStateException("Trying touch Devino without initialization"))
                }
            } finally {
                mutex.unlock()
            }
        }

        override suspend fun initializePushLayout(onNextBody: (JsonObject) -> Unit) {
            mutex.lock()
            try {
                if (initialized.get()) {
                    // The mutex is held only while subscribing, not while the check runs. The
                    // check runs on the io scheduler, and onNextBody receives each JsonObject on
                    // the main thread, possibly after unlock.
                    DevinoSdk.getInstance().checkSubscription()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer(onNextBody), TimberErrorConsumer)
                } else {
                    FirebaseCrashlytics.getInstance().log("Devino: can't process push layout cause Devino didn't initialized")
                    Timber.e(IllegalStateException("Trying touch Devino without initialization"))
                }
            } finally {
                mutex.unlock()
            }
        }

        override suspend fun activateSubscription(isActivate: Boolean) {
            mutex.lock()
            try {
                if (initialized.get()) {
                    DevinoSdk.getInstance().activateSubscription(isActivate)
                } else {
                    FirebaseCrashlytics.getInstance().log("Devino: can't process subscription cause Devino didn't initialized")
                    Timber.e(IllegalStateException("Trying touch Devino without initialization"))
                }
            } finally {
                mutex.unlock()
            }
        }

        // Installed only in DEV builds. A null message is printed as "null" by the string
        // template.
        private object TimberLogsCallback : DevinoLogsCallback {
            override fun onMessageLogged(s: String?) {
                Timber.d("DevinoSDK: $s")
            }
        }

        // Error handler for the checkSubscription stream, so stream failures are logged rather
        // than left without an error handler.
        private object TimberErrorConsumer : Consumer<Throwable> {

            override fun accept(t: Throwable?) {
                Timber.e(t)
            }
        }
    }
}
