/*
 * Derives a profile's tariff state from its balance, tariff id and end date, and uses that state
 * to decide whether to offer attaching a Troika card.
 */
package ru.seltatra.velobike.extensions

import java.util.Date
import ru.seltatra.velobike.data.Entities.Profile

fun Profile.showAttachTroika() : Boolean {
    if (!troikaCardNumber.isNullOrEmpty() || !troikaPrintCardNumber.isNullOrEmpty())
        return false

    return when (tariffState()) {
        // For example, a balance of 50.0 returns true, while a balance of 0.0 with a blank
        // tariffId returns false.
        TariffState.Unbilled ->
            !(balance == 0.0 && tariffId.isNullOrBlank()) && balance >= 0
        else -> true
    }
}

/**
 * The checks run in order, so a negative balance gives Disabled even when the tariff is missing or
 * expired.
 */
fun Profile.tariffState(): TariffState {
    //Отрицательный баланс
    if (balance < 0) return TariffState.Disabled

    //Нет текущего тарифа
    if (tariffId.isNullOrBlank() && tariffEnd == null) return TariffState.Unbilled

    //Тариф истек
    tariffEnd?.let {
        val currentDate = Date()
        if (currentDate.time > it.time)
            return TariffState.Expired
    }

    return TariffState.Current
}
