/*
 * Builds upload payloads from contacts and encodes avatar images for them. Contact conversion
 * copies the name parts and each phone number's type and normalized number into new upload
 * objects. Avatar conversion decodes the image behind a Uri through the context's ContentResolver,
 * shrinks it to a 125 by 125 JPEG and returns it as Base64 text.
 */
package com.dortevik.oomakitwrapper.upload_contact.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.util.Base64
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.Name
import com.dortevik.oomakitwrapper.models.UploadContact
import com.dortevik.oomakitwrapper.models.UploadContactModel
import com.dortevik.oomakitwrapper.models.UploadPhoneNumber
import com.dortevik.oomakitwrapper.upload_contact.UploadContactRepository
import java.io.ByteArrayOutputStream

internal class UploadContactRepositoryImpl(private val context: Context) : UploadContactRepository {
    override fun convertContactToUploadContactModel(contact: ContactModel): UploadContactModel {
        val name = Name(family_name = contact.familyName, given_name = contact.givenName)
        val numbers = arrayListOf<UploadPhoneNumber>()
        // Keeps the contact's number order, and an empty numbers list yields an upload contact
        // with no numbers.
        for (number in contact.numbers) {
            numbers.add(
                UploadPhoneNumber(
                    type = number.type,
                    normalizedNumber = number.normalizedNumber
                )
            )
        }
        val uploadContact =
            UploadContact(numbers, 0, contact.name, name)
        return UploadContactModel(contact = uploadContact)
    }

    /**
     * ImageDecoder needs API 28 or later. Any failure while decoding or encoding, such as an
     * unreadable Uri, is caught and its stack trace printed. The method then returns an empty
     * string instead of throwing.
     */
    override suspend fun convertUriToString(avatarUri: Uri): String {
        try {
            val source =
                ImageDecoder.createSource(
                    context.contentResolver, avatarUri
                )
            val bitmap: Bitmap = ImageDecoder.decodeBitmap(source)
            return encodeBitmapToBase64(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun encodeBitmapToBase64(bitmap: Bitmap): String {
        // Scales to exactly 125 by 125 whatever the source aspect ratio, so non-square images
        // change shape, and filter false means no smoothing.
        val descaleBitmap = Bitmap.createScaledBitmap(bitmap, 125, 125, false)
        val outputStream = ByteArrayOutputStream()
        descaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        // Base64.DEFAULT wraps the output into lines, so the returned string contains newline
        // characters.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }
}
