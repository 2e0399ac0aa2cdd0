package com.dortevik.mobile2.utils

import android.content.ContentResolver
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

private const val TITLE_QUERY = "title"

/**
 * A sound bundled in res/raw as an android.resource Uri that carries its display title in the
 * query, e.g. android.resource://<package>/<id>?title=Ringtone%201.
 */
fun uriFromRawSound(context: Context, rawResId: Int, title: String): Uri =
    Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(context.packageName)
        .appendPath(rawResId.toString())
        .appendQueryParameter(TITLE_QUERY, title)
        .build()

/**
 * The title a bundled sound carries in its Uri, or null for other Uris.
 */
fun Uri.titleFromQuery(): String? =
    if (isHierarchical) getQueryParameter(TITLE_QUERY) else null

/**
 * The name to show for a sound: a bundled sound's own title, otherwise the ringtone's title as
 * the system reports it; empty for no Uri.
 */
fun Context.getSoundTitle(uri: Uri?): String {
    uri ?: return ""
    return uri.titleFromQuery()
        ?: RingtoneManager.getRingtone(this, uri)?.getTitle(this)
        ?: ""
}
