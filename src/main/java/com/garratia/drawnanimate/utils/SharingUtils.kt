/*
 * Hands an image URI to other apps through a send chooser and gives the chosen app temporary read
 * access to it.
 */
package com.garratia.drawnanimate.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class SharingUtils {
    companion object {
        @JvmStatic
        fun share(context: Context, imageUri: Uri) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            // Without this flag, the receiving app may be unable to read a content URI that it
            // does not own.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sharingIntent.setDataAndType(imageUri, context.contentResolver.getType(imageUri))
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            context.startActivity(Intent.createChooser(sharingIntent, "Saving image…"))
        }
    }
}
