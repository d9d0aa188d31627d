package ru.seltatra.velobike.ui.Fragments.feedback

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Runs accessGrantedBlock at once when every needed permission is granted; otherwise only requests
 * them, and the block is not run here.
 */
fun CommonFeedbackFragment.requestCameraAccessIfNeed(accessGrantedBlock: () -> Unit) {
    val perms = when {
        // Below Android Q the camera flow also needs WRITE_EXTERNAL_STORAGE; from Q on only CAMERA
        // is requested.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> arrayOf(
                           Manifest.permission.CAMERA,
                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        else -> arrayOf(
            Manifest.permission.CAMERA,
        )
    }

    val reqPerms = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.CAMERA
        ) != 
            PackageManager.PERMISSION_GRANTED ||
           ContextCompat.checkSelfPermission(requireContext(),
               Manifest.permission.WRITE_EXTERNAL_STORAGE
           ) != PackageManager.PERMISSION_GRANTED
        else -> ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.CAMERA
        ) != 
            PackageManager.PERMISSION_GRANTED
    }

    if (reqPerms) {
        requestPermissions(
            perms,
            4
        )
    } else {
        accessGrantedBlock()
    }
}
