/*
 * Holds the remote endpoint addresses as compile-time constants, grouped only by nesting, with no
 * instance state. The Retrofit interfaces in this package put the Method constants straight into
 * their HTTP annotations, which accept only constant values, so each entry must stay a const val.
 * Each entry is a full address, so Retrofit uses it as is rather than joining it to the client's
 * base URL.
 */
package ru.seltatra.velobike.remote

class Server {

    class ApiVelobike {

        class Method {
            companion object {
                const val AUTHORIZE = "https://apivelobike.velobike.ru/profile/authorize"
                /**
                 * Both the password login and the token refresh calls in AuthApi use this address;
                 * only the grant_type field tells the two requests apart.
                 */
                const val TOKEN_REQUEST = "https://apivelobike.velobike.ru/v3/oauth/token"
                const val LOGOUT = "https://apivelobike.velobike.ru/v3/oauth/revoke"
                const val API_KEYS = "https://apivelobike.velobike.ru/configuration/api_keys/"
                const val REGISTER = "https://apivelobike.velobike.ru/profile/register"
                const val RESTORE_PIN = "https://apivelobike.velobike.ru/profile/restore"
                /**
                 * This is on a different host from the rest and is the only address YandexApi
                 * uses.
                 */
                const val GET_WEATHER = "https://api.weather.yandex.ru/v1/informers"
                const val GET_PROFILE_AND_RIDES = "https://apivelobike.velobike.ru/v2/profile"
                const val GET_HISTORY = "https://apivelobike.velobike.ru/ride/history"
                const val APPLY_PROMO = "https://apivelobike.velobike.ru/promo"
                const val APPLY_BONUS_CODE = "https://apivelobike.velobike.ru/bonus"
                const val CHANGE_PROFILE = "https://apivelobike.velobike.ru/profile"
                const val CHANGE_AVATAR = "https://apivelobike.velobike.ru/profile/avatar"
                const val NEWS = "https://apivelobike.velobike.ru/content/news"
                const val PARTNER_BANNERS = "https://apivelobike.velobike.ru/content/partners"
                const val GET_NOTIFICATIONS_HISTORY = "https://apivelobike.velobike.ru/v3/notifications/history"
                const val PROCESS_TROIKA = "https://apivelobike.velobike.ru/troika"
                const val SEND_TRACK = "https://apivelobike.velobike.ru/ride/track"
                const val SEND_IMAGE = "https://apivelobike.velobike.ru/ride/track/image"
                const val GET_TARIFFS_PACKAGE = "https://apivelobike.velobike.ru/billing/tariffs"
                const val GET_TARIFFS_BY_ID = "https://apivelobike.velobike.ru/billing/tariffs/{tariffId}"
                const val FEEDBACK = "https://apivelobike.velobike.ru/profile/feedback"
                /**
                 * Both payment calls in ProfileApi post to this one address and differ only in the
                 * request body they send.
                 */
                const val PAYMENT_URL_INFO = "https://apivelobike.velobike.ru/billing/uniteller_initialization"
                const val FEEDBACK_BIKE = "https://apivelobike.velobike.ru/bike-assessment"
            }
        }

        companion object {

            const val YANDEX_WEATHER_URL = "https://api.weather.yandex.ru"

            // for online viewer
            const val GOOGLE_DRIVE_PDF_VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url="
        }
    }
}
