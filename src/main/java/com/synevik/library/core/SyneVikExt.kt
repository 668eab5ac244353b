package com.synevik.library.core

import com.google.firebase.messaging.RemoteMessage

object SyneVikExt {

    /** The chat server marks its pushes with origin "synevik". */
    @JvmStatic
    fun isSyneVikMessage(message: RemoteMessage): Boolean = message.data["origin"] == "synevik"
}
