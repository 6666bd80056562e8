// Stand-in for Google's FirebaseMessaging, whose service cannot be reached here: it hands out a
// push token made on this device (random, kept for the life of the process) as a completed Task
// from the real play-services-tasks library. Only the members the app calls exist.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val deviceToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(deviceToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
