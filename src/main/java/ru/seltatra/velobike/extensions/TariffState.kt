package ru.seltatra.velobike.extensions

/**
 * Состояние тарифа
 */
enum class TariffState {
    /**
     * Текущий
     */
    Current,
    /**
     * Не оплаченный
     */
    Unbilled,
    /**
     * Тариф отключен (отрицательный баланс)
     */
    Disabled,
    /**
     * Тариф истек
     */
    Expired
}
