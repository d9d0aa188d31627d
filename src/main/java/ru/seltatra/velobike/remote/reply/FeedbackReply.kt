/*
 * Gson model for a JSON reply whose "feedback" key holds one Feedback.
 */
package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.Entities.Feedback

data class FeedbackReply(@SerializedName(value = "feedback") val feedback: Feedback)
