package ru.seltatra.velobike.data.Entities

/**
 * Kind of a ride history entry; Gson reads it by constant name.
 */
enum class HistoryItemType {
    /**
     * Constant names must match the server's Type strings exactly, or parsing fails.
     */
    Ride,
    DepositOn,
    DepositOff,
    Subscription,
    Current
}
