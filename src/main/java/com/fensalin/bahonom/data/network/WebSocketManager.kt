/*
 * Keeps a single Pusher client for live ticket messages. connect must succeed first, because
 * subscribeToTicket and unsubscribeFromTicket return early while no client exists. Each ticket
 * maps to one presence channel, and joining it is authorized over HTTP with the current bearer
 * token. Incoming message events are parsed with Gson and passed to the caller's callback.
 * Failures at each step are logged, not thrown.
 */
package com.fensalin.bahonom.data.network

import android.util.Log
import com.fensalin.bahonom.data.model.Message
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import com.pusher.client.util.HttpChannelAuthorizer

object WebSocketManager {
    private var pusher: Pusher? = null

    fun connect(
        apiKey: String = "PUSHER_APP_KEY",
        host: String = "10.0.2.2",
        port: Int = 6001
    ) {
        // Later calls are ignored once a client exists; if construction threw earlier, the client
        // is still null and a later call tries again.
        if (pusher != null) return

        try {
            val pusherOptions = PusherOptions().apply {
                setHost(host)
                setWsPort(port)
                setUseTLS(false)
                // Presence channels are signed by the API for the token of the current login.
                setChannelAuthorizer { channelName, socketId ->
                    HttpChannelAuthorizer("${RetrofitClient.baseUrl}broadcasting/auth").apply {
                        // Falls back to the stored token when memory holds none.
                        val token = TokenHolder.token ?: PreferencesManager.getToken()
                        setHeaders(
                            mapOf("Authorization" to "Bearer $token", "Accept" to "application/json")
                        )
                    }.authorize(channelName, socketId)
                }
            }
            pusher = Pusher(apiKey, pusherOptions).apply {
                connect()
            }
            Log.d("WebSocket", "Pusher client connected successfully.")
        } catch (e: Exception) {
            Log.e("WebSocket", "Failed to connect to WebSocket: ${e.message}", e)
        }
    }

    fun subscribeToTicket(ticketId: Int, onMessageReceived: (Message) -> Unit) {
        val client = pusher ?: return
        // Pusher treats a channel as a presence channel only when its name starts with presence-,
        // which is why subscribePresence and the authorizer apply. unsubscribeFromTicket must
        // build the same name.
        val channelName = "presence-team.$ticketId"
        
        try {
            client.subscribePresence(channelName, object : PresenceChannelEventListener {
                override fun onAuthenticationFailure(message: String?, e: Exception?) {
                    Log.e("WebSocket", "Authentication failed: $message", e)
                }

                override fun onEvent(event: PusherEvent) {
                    // Both the fully qualified server event name and its short form are accepted;
                    // other events on the channel are ignored.
                    if (event.eventName == "App\\Events\\NewMessage" || event.eventName == "NewMessage") {
                        try {
                            val message = Gson().fromJson(event.data, Message::class.java)
                            onMessageReceived(message)
                        } catch (e: Exception) {
                            // A payload Gson cannot parse is dropped, and the callback is not
                            // invoked.
                            Log.e("WebSocket", "Error parsing message payload: ${e.message}", e)
                        }
                    }
                }

                override fun onSubscriptionSucceeded(channelName: String?) {
                    Log.d("WebSocket", "Subscribed to channel: $channelName")
                }

                override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?) {
                    // Presence updates are not used
                }

                override fun userSubscribed(channelName: String?, user: User?) {
                }

                override fun userUnsubscribed(channelName: String?, user: User?) {
                }
            })
        } catch (e: Exception) {
            Log.e("WebSocket", "Failed to subscribe to ticket: ${e.message}", e)
        }
    }

    fun unsubscribeFromTicket(ticketId: Int) {
        val client = pusher ?: return
        val channelName = "presence-team.$ticketId"
        try {
            client.unsubscribe(channelName)
        } catch (e: Exception) {
            Log.e("WebSocket", "Failed to unsubscribe: ${e.message}", e)
        }
    }
}
