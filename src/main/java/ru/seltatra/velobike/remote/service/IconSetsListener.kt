/*
 * Handles icon set updates: each child is read into an IconSet of key, url and time. The list is
 * passed to the content repository's handleIconSets in a coroutine on the main dispatcher. A
 * handlingIconSets flag on the repository keeps only one batch in progress, and
 * iconSetsInitialized is set on every outcome, including cancellation. On success it broadcasts
 * ICONS_UPDATED locally, and also SPATIAL_INFO_UPDATED when parkings are already initialized and
 * no parking update is awaited.
 */
package ru.seltatra.velobike.remote.service

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.IconSet

import timber.log.Timber

class IconSetsListener(val service: FirebaseDBService): FirebaseDBService.IconSetUpdateListener {
    override fun getIconSetReference(): DatabaseReference {
        return service.iconSetReference
    }

    override fun onCancelled(error: DatabaseError)  {
        Timber.e("ICON SET UPDATE ERROR ${error.code} ${error.message}")
        // Marks icon sets initialized even on failure, so code that checks this flag does not keep
        // waiting for data that will not come.
        service.contentRepository.iconSetsInitialized = true
    }

    override fun onDataChange(snapshot: DataSnapshot)  {
        // A snapshot that arrives while a batch is still being handled is dropped, not queued.
        if (service.contentRepository.handlingIconSets) return
        service.contentRepository.handlingIconSets = true
        // With no children nothing is handled; the busy flag is cleared right away.
        if (snapshot.childrenCount > 0) {
            val iconSetsDto = snapshot.children.map {
                val key = it.key ?: ""
                val value = it.child("url").getValue(true).toString()
                val timeStamp = it.child("time").getValue(true) as Long
                IconSet(key, value, timeStamp)
            }
            val iconSets = iconSetsDto.map {
                ru.seltatra.velobike.data.DTOs.IconSet(it.id, it.url, it.timestamp)
            }

            // The flags are reset inside the coroutine, so the busy state lasts until
            // handleIconSets has returned, not just until this method exits.
            service.scope.launch(Dispatchers.Main) {
                val handleIconSetResponse =  service.contentRepository.handleIconSets(iconSets)

                if(handleIconSetResponse is ClientResponse.Success) {
                    val intent = Intent("ru.seltatra.velobike.ICONS_UPDATED")
                    LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
                    // Spatial info is announced here only if parkings are already loaded and no
                    // parking update is pending.
                    if (!service.contentRepository.waitingParkingsUpdate && service.contentRepository.isParkingsInitialized) {
                        val intentSpInf = Intent("ru.seltatra.velobike.SPATIAL_INFO_UPDATED")
                        LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intentSpInf)
                    }
                }
                service.contentRepository.iconSetsInitialized = true
                // Both flags are reset whatever handleIconSets returned, so a failed batch does
                // not block later snapshots.
                service.contentRepository.handlingIconSets = false

            }
        } else {
            service.contentRepository.iconSetsInitialized = true
            service.contentRepository.handlingIconSets = false
        }
    }
}
