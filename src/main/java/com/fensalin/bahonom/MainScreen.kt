package com.fensalin.bahonom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope

/** The app's navigation; once a user is logged in, the device's push token is registered. */
@Composable
fun MainScreen(activity: MainActivity) {
    val scope = rememberCoroutineScope()
    val currentUser = activity.authRepository.currentUserFlow.collectAsState()
    LaunchedEffect(currentUser.value) {
        setUpFcmToken(currentUser, scope, activity)
    }
    MainActivityNavHostContent(activity)()
}
