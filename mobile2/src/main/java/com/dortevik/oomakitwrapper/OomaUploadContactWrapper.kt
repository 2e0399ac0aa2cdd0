/*
 * Uploads a list of contacts through native library calls, running one coroutine per contact on
 * the IO dispatcher and reporting back on the main thread. Each contact is converted by
 * uploadContactManager, serialized with Gson and passed to the native upload, whose callbacks are
 * turned into suspend functions with suspendCoroutine. When an upload succeeds and the contact has
 * an avatar, the returned contact id drives a second native call that carries the image. init must
 * run before uploadContact, because uploadContactManager is lateinit.
 */
package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.Avatar
import com.dortevik.oomakitwrapper.models.AvatarModel
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.UploadContactIDModel
import com.dortevik.oomakitwrapper.models.UploadContactState
import com.dortevik.oomakitwrapper.upload_contact.UploadContactManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class OomaUploadContactWrapper : OomaUploadContact {
    companion object {
        /**
         * Loads the native corekit library once, when the companion object is initialized, so the
         * external functions below can bind.
         */
        init {
            System.loadLibrary("corekit")
        }
    }

    /**
     * Set only through init; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var uploadContactManager: UploadContactManager
    override fun init(uploadContactManager: UploadContactManager) {
        this.uploadContactManager = uploadContactManager
    }

    override fun uploadContact(
        contactsToUpload: List<ContactModel>,
        success: () -> Unit,
        failure: (error: Int) -> Unit
    ) {
        // Filled by the loop so the outer coroutine can wait on every per-contact job.
        val deferredResults = mutableListOf<Deferred<Unit>>()

        CoroutineScope(Dispatchers.IO).launch {
            for (contact in contactsToUpload) {
                // Each contact gets its own async block, so uploads run concurrently rather than
                // one after another.
                val result = async(Dispatchers.IO) {
                    val contactToUpload =
                        Gson().toJson(uploadContactManager.convertContactToUploadContactModel(contact))
                    when (val result = uploadContactNativeSuspend(contactToUpload)) {
                        is UploadContactState.Success -> {
                            // Parses the native success JSON to get the contact id that the avatar
                            // upload needs.
                            val modelContactID = Gson().fromJson(
                                result.jsonString, UploadContactIDModel::class.java
                            )
                            if (contact.avatar != null) {
                                val image =
                                    uploadContactManager.convertUriToString(contact.avatar!!)
                                val avatarPayload =
                                    Avatar(AvatarModel(data = image))
                                val avatarModelContact = Gson().toJson(avatarPayload)
                                uploadContactWithImageNativeSuspend(
                                    modelContactID.contact.id,
                                    avatarModelContact
                                )
                            }
                        }
                        is UploadContactState.Failure -> {
                            // Posted to Main, so failure can fire once for each contact that
                            // fails.
                            CoroutineScope(Dispatchers.Main).launch {
                                failure(result.error)
                            }
                            // Ends only this contact's job; the other contacts keep going.
                            return@async
                        }
                    }
                }
                deferredResults.add(result)
            }
            // Failed jobs complete normally, so success is posted once every job has finished,
            // whatever the outcomes.
            deferredResults.awaitAll()
            CoroutineScope(Dispatchers.Main).launch {
                success()
            }
        }
    }

    private suspend fun uploadContactNativeSuspend(contactToUpload: String): UploadContactState {
        // Resuming twice throws IllegalStateException, so this relies on only one of the two
        // callbacks running per call.
        return suspendCoroutine<UploadContactState> { continuation ->
            uploadContactNative(contactToUpload, { jsonString ->
                continuation.resume(UploadContactState.Success(jsonString))
            }, { error ->
                continuation.resume(UploadContactState.Failure(error))
            })
        }
    }

    // Both native callbacks resume normally; an image upload error is not reported
    private suspend fun uploadContactWithImageNativeSuspend(contactId: Int, avatar: String) {
        return suspendCoroutine<Unit> { continuation ->
            uploadContactWithImageNative(contactId, avatar, {
                continuation.resume(Unit)
            }, {
                continuation.resume(Unit)
            })
        }
    }

    /**
     * Implemented in corekit; success gets JSON that is parsed as UploadContactIDModel, and
     * failure gets an integer error code.
     */
    private external fun uploadContactNative(
        uploadContact: String,
        success: (model: String) -> Unit,
        failure: (error: Int) -> Unit
    )

    private external fun uploadContactWithImageNative(
        contactId: Int,
        avatar: String,
        success: (model: String) -> Unit,
        failure: (error: Int) -> Unit
    )
}
