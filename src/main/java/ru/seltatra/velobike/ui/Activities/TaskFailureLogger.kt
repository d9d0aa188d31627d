package ru.seltatra.velobike.ui.Activities

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

//Listener для логирования ошибок от различных подсистем Goolge Play
object TaskFailureLogger : OnFailureListener {
    override fun onFailure(e : Exception)
    {
        // Failures from any Google Play task land under one log tag, whichever subsystem raised
        // them.
        Timber.tag("MainActivity").e(e)
    }
}
