/*
 * Collects a feedback message and up to three photos and sends them through UserRepository.
 * Tapping a slot records selectedSlot and opens AttachmentBottomDialogFragment. The choice, passed
 * through SlotOptionHandler, starts the camera after a permission check, opens the gallery picker,
 * or removes the photo. onActivityResult downsamples the returned image into a cache JPEG and
 * stores its path in photoPaths; showPhoto draws that path and onSendFeedback encodes it as
 * base64. photoPaths, selectedSlot and cameraFilePath are written in onSaveInstanceState and read
 * back only in bindPhotoLayout.
 */
package ru.seltatra.velobike.ui.Fragments.feedback

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide

import java.io.File
import java.io.InputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.Feedback
import ru.seltatra.velobike.data.repository.UserRepository
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.ui.Fragments.BaseFragment
import ru.seltatra.velobike.ui.Fragments.dialogs.BaseAlertDialogFragment

import timber.log.Timber

import unnamed.PhotoIntentAction

/**
 * Runs accessGrantedBlock at once only when every needed permission is held. Otherwise it asks
 * with request code 4 and does not run the block; onRequestPermissionsResult then calls
 * startPhotoIntent itself when all permissions are granted.
 */
fun CommonFeedbackFragment.requestCameraAccessIfNeed(accessGrantedBlock: () -> Unit) {
    // Below Android 10 (Q) the request also asks for WRITE_EXTERNAL_STORAGE; from Q on it asks
    // only for CAMERA.
    val perms = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> arrayOf(
                           Manifest.permission.CAMERA,
                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        else -> arrayOf(
            Manifest.permission.CAMERA,
        )
    }

    // True when any permission of the matching list is missing, for example on Android 9 with
    // CAMERA granted but storage denied.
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

/**
 * Shared flow of the feedback screens: a message, up to three photos and a send button. Subclasses
 * inflate their own layout, set the topic and texts in onCreate and bind the sections they show.
 */
open class CommonFeedbackFragment : BaseFragment() {

    /**
     * This is lateinit and read only in onSendFeedback, so it must be injected before the send
     * button is pressed.
     */
    @Inject
    lateinit var profileRepository: UserRepository

    /**
     * Subclasses set these in onCreate. topicType goes into Feedback, and completitionMessageText
     * is shown after a successful send.
     */
    private var topicType = ""
    private var completitionMessageText = ""
    private var messageHintText = ""

    /**
     * Null until bindMessageLayout runs, or when the layout has no et_message; then the message
     * reads as empty and sending is refused.
     */
    private var messageView: EditText? = null
    /**
     * Empty until bindPhotoLayout runs, so showPhoto has no view to update, though photoPaths
     * still change.
     */
    private var photoSlots: List<ImageView> = emptyList()

    // File paths of the attached photos, one entry per slot; null marks an empty slot.
    private val photoPaths = arrayOfNulls<String>(PHOTO_SLOTS_COUNT)
    // Slot that the camera or gallery result is for.
    private var selectedSlot = -1
    /**
     * Absolute path of the file the camera was told to write. It is kept across recreation so the
     * result can still find the file.
     */
    private var cameraFilePath = ""

    fun setTopicType(type: String) {
        topicType = type
    }

    fun setCompletitionMessageText(text: String) {
        completitionMessageText = text
    }

    /**
     * Works before or after bindMessageLayout: the text is kept and applied to the view once the
     * view exists.
     */
    fun setMessageHintText(text: String) {
        messageHintText = text
        messageView?.hint = text
    }

    fun bindMessageLayout(view: View) {
        messageView = view.findViewById<EditText>(R.id.et_message)?.apply {
            hint = messageHintText
        }
    }

    fun bindPhotoLayout(view: View, savedInstanceState: Bundle?) {
        // Only a recreated fragment restores state. Entries past the third are ignored, and a
        // shorter array leaves the remaining slots as they are.
        savedInstanceState?.let { state ->
            state.getStringArray(EXTRA_PHOTOS)?.forEachIndexed { index, path ->
                if (index < PHOTO_SLOTS_COUNT) photoPaths[index] = path
            }
            // The default of -1 makes onActivityResult drop a result that has no recorded slot.
            selectedSlot = state.getInt(EXTRA_SELECTED_SLOT, -1)
            cameraFilePath = state.getString(EXTRA_CAMERA_FILE) ?: ""
            // A sheet restored with the screen gets its listener again, for the slot it was opened for.
            (childFragmentManager.findFragmentByTag(TAG_ATTACHMENT) as? AttachmentBottomDialogFragment)?.let { sheet ->
                sheet.setOnOptionSelectedListener(SlotClickListener.SlotOptionHandler(SlotClickListener(selectedSlot, this), sheet))
            }
        }
        // List order fixes the slot indexes: photo_slot_1 is index 0, matching photoPaths.
        photoSlots = listOf(
            view.findViewById(R.id.photo_slot_1),
            view.findViewById(R.id.photo_slot_2),
            view.findViewById(R.id.photo_slot_3)
        )
        photoSlots.forEachIndexed { index, slot ->
            slot.setOnClickListener(SlotClickListener(index, this))
            // Shows a restored photo at once, or the add-photo placeholder.
            showPhoto(index)
        }
    }

    fun bindFooter(view: View) {
        view.findViewById<Button>(R.id.btn_send)?.apply {
            setText(R.string.SendMessage)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // onSendFeedback suspends, so the click starts it in a coroutine on the main
                    // thread, where it touches views and dialogs.
                    scope.launch(Dispatchers.Main) {
                        onSendFeedback()
                    }
                }
            })
        }
    }

    /**
     * Sends the topic, the message and the attached photos; an empty message is refused before
     * any request.
     */
    open suspend fun onSendFeedback() {
        // Without a MainActivity host nothing is sent and no message is shown.
        val mainActivity = activity as? MainActivity ?: return
        // Text made only of whitespace counts as empty.
        val message = messageView?.text?.toString()?.trim() ?: ""
        if (message.isEmpty()) {
            mainActivity.showErrorMessage(R.string.Error, R.string.TypeMessage)
            return
        }
        mainActivity.hideKeyboard()
        // Dismissed after the request returns, on error and on success alike.
        val progress = mainActivity.showProgress(0)
        // Photos go as base64 text of the stored JPEG files.
        val photos = withContext(Dispatchers.IO) {
            // Slot order is kept and empty or vanished slots are skipped; for example, photos in
            // slots 0 and 2 give a list of two strings. NO_WRAP keeps each string on one line.
            photoPaths.filterNotNull()
                .map { File(it) }
                .filter { it.exists() }
                .map { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
        }
        val result = profileRepository.sendFeedback(Feedback(topicType, message, photos))
        progress.dismiss()
        // On error the form keeps its text and photos, so the user can send again.
        if (result is ClientResponse.Error) {
            mainActivity.showErrorMessage(result)
            return
        }
        // The screen closes once the user confirms the completion text.
        mainActivity.showInfoMessage(R.string.Info, completitionMessageText, R.drawable.ic_ico_success).apply {
            addActionEventListener(object : BaseAlertDialogFragment.ActionClickedEventListener {
                override fun performActionClicked(which: Int) {
                    dismiss()
                    // Going back happens only while this fragment is still attached to its host.
                    if (this@CommonFeedbackFragment.isAdded)
                        mainActivity.onBackPressed()
                }
            })
        }
    }

    /**
     * Opens the camera for the selected slot; the picture is written to a cache file shared
     * through the app's FileProvider.
     */
    fun startPhotoIntent() {
        val ctx = context ?: return
        // Each launch gets a new cache file named by the current time, so an earlier capture is
        // not overwritten.
        val file = File(ctx.cacheDir, "feedback_camera_${System.currentTimeMillis()}.jpg")
        // The path is recorded before launching because onActivityResult reads it to copy the
        // capture and then delete it.
        cameraFilePath = file.absolutePath
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared with paths that cover cacheDir.
        val uri = FileProvider.getUriForFile(ctx, FILE_PROVIDER_AUTHORITY, file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            // With no camera app the error is only logged, and the sheet is already closed.
            Timber.e(e)
        }
    }

    fun startGalleryIntent() {
        // The picked image comes back as a content URI in the result's data.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        try {
            startActivityForResult(intent, REQUEST_GALLERY)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    fun removePhoto(slot: Int) {
        // The cached JPEG is deleted too; for an empty slot only the placeholder is redrawn.
        photoPaths[slot]?.let { File(it).delete() }
        photoPaths[slot] = null
        showPhoto(slot)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results with no chosen slot (-1), are ignored.
        if (resultCode != Activity.RESULT_OK || selectedSlot !in 0 until PHOTO_SLOTS_COUNT) return
        val ctx = context ?: return
        // selectedSlot is copied into a local because another tap can change it before the
        // coroutine below finishes.
        val slot = selectedSlot
        // A stream factory is used instead of a single stream because savePhoto opens the source
        // twice: once for the bounds and once for the pixels.
        val source: () -> InputStream? = when (requestCode) {
            REQUEST_CAMERA -> {
                val cameraFile = File(cameraFilePath)
                ({ if (cameraFile.exists()) cameraFile.inputStream() else null })
            }
            REQUEST_GALLERY -> {
                // A gallery result without a URI is dropped.
                val uri: Uri = data?.data ?: return
                ({ ctx.contentResolver.openInputStream(uri) })
            }
            else -> return
        }
        scope.launch(Dispatchers.Main) {
            // Slot and time in the name give each result its own file, so the slot's previous
            // photo stays until the new one is saved.
            val target = File(ctx.cacheDir, "feedback_photo_${slot}_${System.currentTimeMillis()}.jpg")
            val saved = withContext(Dispatchers.IO) {
                try {
                    savePhoto(source, target)
                } catch (e: Exception) {
                    Timber.e(e)
                    false
                }
            }
            // The raw capture is deleted whether or not saving worked; only the downsampled copy
            // is kept.
            if (requestCode == REQUEST_CAMERA) File(cameraFilePath).delete()
            if (saved) {
                // The replaced photo's file is removed only after the new file has been written.
                photoPaths[slot]?.let { File(it).delete() }
                photoPaths[slot] = target.absolutePath
                showPhoto(slot)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 4 is the code requestCameraAccessIfNeed asks with.
        if (requestCode == 4) {
            // An interrupted request gives empty grantResults, which counts as denied; the camera
            // opens only if every permission was granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                startPhotoIntent()
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null entries are kept so slot positions survive; bindPhotoLayout reads them back by
        // index.
        outState.putStringArray(EXTRA_PHOTOS, photoPaths)
        outState.putInt(EXTRA_SELECTED_SLOT, selectedSlot)
        outState.putString(EXTRA_CAMERA_FILE, cameraFilePath)
    }

    private fun showPhoto(slot: Int) {
        // Nothing is drawn when the views are not bound yet or the slot is out of range.
        val slotView = photoSlots.getOrNull(slot) ?: return
        val path = photoPaths[slot]
        // A path whose file has been removed shows the placeholder, and onSendFeedback skips such
        // a path as well.
        if (path != null && File(path).exists()) {
            Glide.with(this).load(File(path)).into(slotView)
        } else {
            slotView.setImageResource(R.drawable.ic_add_photo)
        }
    }

    /**
     * Stores the picture as a JPEG no larger than PHOTO_MAX_SIZE on its long side.
     */
    private fun savePhoto(source: () -> InputStream?, target: File): Boolean {
        // The first pass reads only the dimensions and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        val stream = source() ?: return false
        stream.use { BitmapFactory.decodeStream(it, null, bounds) }
        // Data that cannot be decoded as an image gives no positive size and is rejected.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sampleSize = 1
        // Halves the image until its long side fits. For 4000x3000 the long side goes 4000, 2000,
        // then 1000 at sampleSize 4, so about 1000x750 is decoded. A long side of exactly 1280
        // stays at sampleSize 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > PHOTO_MAX_SIZE) sampleSize *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        // The source is reopened here because the first stream was used up and closed by the
        // bounds pass.
        val bitmap = source()?.use { BitmapFactory.decodeStream(it, null, options) } ?: return false
        // Written as JPEG at quality 85; an existing target file is overwritten.
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        // Recycled at once, since only the file is used afterwards.
        bitmap.recycle()
        return true
    }

    /**
     * Opens the attachment sheet for one photo slot; deletion is offered when the slot holds a
     * photo.
     */
    class SlotClickListener(val index: Int, val fragment: CommonFeedbackFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Set before the sheet opens so the camera or gallery result lands in this slot.
            fragment.selectedSlot = index
            // Delete is offered only when the slot already holds a path.
            val dialog = AttachmentBottomDialogFragment.newInstance(fragment.photoPaths[index] != null)
            dialog.setOnOptionSelectedListener(SlotOptionHandler(this, dialog))
            // Shown under TAG_ATTACHMENT so bindPhotoLayout can find the sheet after recreation
            // and set its listener again.
            dialog.show(fragment.childFragmentManager, TAG_ATTACHMENT)
        }

        class SlotOptionHandler(
            val owner: SlotClickListener,
            private val dialog: AttachmentBottomDialogFragment
        ) : (AttachmentBottomDialogFragment.Option) -> Unit {
            override fun invoke(option: AttachmentBottomDialogFragment.Option) {
                // The sheet is closed before any action, so it is not left open behind the camera,
                // the gallery or the permission prompt.
                dialog.dismiss()
                when (option) {
                    AttachmentBottomDialogFragment.Option.Photo ->
                        owner.fragment.requestCameraAccessIfNeed(PhotoIntentAction(this))
                    AttachmentBottomDialogFragment.Option.Gallery -> owner.fragment.startGalleryIntent()
                    // Deletes by this listener's own index, not by selectedSlot.
                    AttachmentBottomDialogFragment.Option.Delete -> owner.fragment.removePhoto(owner.index)
                }
            }
        }
    }

    companion object {
        /**
         * Matches the three photo_slot views bound in bindPhotoLayout and the size of photoPaths.
         */
        const val PHOTO_SLOTS_COUNT = 3
        const val PHOTO_MAX_SIZE = 1280
        /**
         * Request codes 5 and 6 differ from each other and from the permission code 4, so each
         * callback can tell the source apart.
         */
        const val REQUEST_CAMERA = 5
        const val REQUEST_GALLERY = 6
        const val FILE_PROVIDER_AUTHORITY = "ru.seltatra.velobike.fileprovider"
        const val TAG_ATTACHMENT = "attachment"

        /**
         * Keys shared by onSaveInstanceState and bindPhotoLayout.
         */
        private const val EXTRA_PHOTOS = "feedback_photos"
        private const val EXTRA_SELECTED_SLOT = "feedback_selected_slot"
        private const val EXTRA_CAMERA_FILE = "feedback_camera_file"
    }
}
