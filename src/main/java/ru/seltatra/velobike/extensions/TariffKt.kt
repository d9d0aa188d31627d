package ru.seltatra.velobike.extensions

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import ru.seltatra.velobike.data.Entities.ActiveRide
import ru.seltatra.velobike.data.Entities.BikeTypes
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.TariffSegment

/**
 * Бесплатное время - верхняя граница первого сегмента тарифа
 */
fun Tariff.getFreeTime(ride: ActiveRide) = (if (ride.bikeTypes == BikeTypes.Electro) this.electroSegments else this.segments)?.firstOrNull()?.to ?: 0

/**
 * Возвращает текущую стоимость
 */
fun Tariff.getPrice(ride: ActiveRide): Double {
    //Потрачено времени
    val timeSpent = Duration.between(ride.startDate, Instant.now()).toMinutes()

    //Тариф для текущей поездки
    val segments = when (ride.bikeTypes) {
        // Electric bikes use their own segments; a null list becomes empty, so the price falls
        // through to 0.0.
        BikeTypes.Electro -> electroSegments
        else -> segments
    } ?: listOf()

    //Ищем подходящий для нашего времени тариф, неполные сегменты пропускаем
    segments.forEach {
        val from = it.from?.toInt() ?: return@forEach
        val to = it.to?.toInt() ?: return@forEach

        val cost = it.cost?.toDouble() ?: return@forEach

        //Интервал времени - от и до Если конечное время равно 0 то считаем что интервал будет бесконечность. То есть действует всегда
        if (to == 0 && timeSpent + 1 in from..Int.MAX_VALUE) {
            return cost
        }

        //Если попали во временной диапазон от и до
        if (from <= timeSpent + 1 && to >= timeSpent + 1) {
            return cost
        }
    }

    //Последнее условие оттуда берует стоимость
    segments.lastOrNull()?.let {
        // Fallback: if no segment matched, the last segment's cost applies while still under its
        // upper bound.
        val to = it.to?.toInt() ?: return 0.0
        if (timeSpent < to) return it.cost?.toDouble() ?: 0.0
    }

    //Не можем рассчитать
    return 0.0
}
