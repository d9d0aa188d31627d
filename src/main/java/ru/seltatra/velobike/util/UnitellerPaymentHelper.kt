package ru.seltatra.velobike.util

object UnitellerPaymentHelper {
    const val PaymentSuccess = "/pay/check"
    const val PaymentSuccess2 = "/pay/ok"
    const val PaymentFailure = "/error"
    const val PaymentCancel = "/shop/no" // это просто отмена оплаты (аналог нажатия кнопки "Отмена" или "Cancel" в экранах оплаты uniteller)
    const val PaymentBackCancel = "/pay/ko" // это отмена оплаты с возвратом в мобильное приложение (аналог нажатия кнопки "Обратный путь" или "Back way" в экранах оплаты uniteller)
    const val PaymentDo = "/pay/do"

    fun isIntercept(url: String): Boolean {
        // PaymentDo is intercepted but is neither success, failure nor cancel; matching is
        // case-insensitive substring search on the whole URL.
        return isOK(url) || isFailure(url) || isCancel(url) || url.lowercase().contains(PaymentDo)
    }

    fun isOK(url: String) = url.lowercase().contains(PaymentSuccess) || url.lowercase().contains(PaymentSuccess2)

    /**
     * PaymentBackCancel counts as both failure and cancel, so callers checking either see it.
     */
    fun isFailure(url: String) = url.lowercase().contains(PaymentBackCancel) || url.lowercase().contains(PaymentFailure)

    fun isCancel(url: String) = url.lowercase().contains(PaymentCancel) || url.lowercase().contains(PaymentBackCancel)
}
