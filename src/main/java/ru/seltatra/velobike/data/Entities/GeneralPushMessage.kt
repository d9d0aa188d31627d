package ru.seltatra.velobike.data.Entities

/**
 * A "general" push: it carries no fields of its own, the title and body come from the message.
 */
class GeneralPushMessage : BasePushMessage()
