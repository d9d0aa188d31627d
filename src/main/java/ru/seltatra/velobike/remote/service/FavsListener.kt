/*
 * Keeps the service's list of favourite parking ids in step with the database. On each change it
 * stores the child keys, asks the service to merge parking data, then sends a local
 * FAVOURITES_CHANGED broadcast.
 */
package ru.seltatra.velobike.remote.service

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

import timber.log.Timber

class FavsListener(val service: FirebaseDBService) : FirebaseDBService.FavouritesUpdateListener {

    override fun getFavouritesReference(): DatabaseReference {
        return service.favouritesReference
    }

    override fun onCancelled(error: DatabaseError) {
        Timber.e("FAVS UPDATE ERROR ${error.code} ${error.message}")
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        service.favParkingsDto = if (snapshot.exists()) {
            // Only child keys are kept and their values are ignored; a null key becomes an empty
            // string.
            snapshot.children.map { it.key ?: "" }
        } else emptyList()
        // The merge runs before the broadcast, so receivers see the updated list, and the
        // broadcast is sent even when the list is empty.
        service.mergeParkingsDtoIfNeeded()

        val intent = Intent("ru.seltatra.velobike.FAVOURITES_CHANGED")
        LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
    }
}
