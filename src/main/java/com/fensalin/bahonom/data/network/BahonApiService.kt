/*
 * Declares the Retrofit endpoints of the mobile API, resolved against the base URL that
 * RetrofitClient builds and sent through its client, so AuthInterceptor signs each call. Calls
 * returning a model have the body parsed by Gson and throw on a non-2xx status. Calls returning
 * Response<Unit> hand back the status for the caller to check. Ticket ids travel in the path, and
 * other inputs mostly go as JSON maps or model bodies.
 */
package com.fensalin.bahonom.data.network

import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.model.LinkUpOptions
import com.fensalin.bahonom.data.model.LinkUpSubmission
import com.fensalin.bahonom.data.model.Material
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.ShareCutSubmission
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.TimelineItem
import com.fensalin.bahonom.data.model.TokenResponse
import com.fensalin.bahonom.data.model.User
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BahonApiService {


    /**
     * Can run with no Authorization header, since AuthInterceptor adds one only when a token is
     * found.
     */
    @POST("mobile/login")
    suspend fun login(@Body body: Map<String, String>): TokenResponse

    /**
     * FCM token registration and update both take a string map body and report only the status.
     */
    @POST("mobile/add_fcm_token")
    suspend fun addFcmToken(@Body body: Map<String, String>): Response<Unit>

    @POST("mobile/update_fcm_token")
    suspend fun updateFcmToken(@Body body: Map<String, String>): Response<Unit>

    @GET("mobile/dashboard/stats")
    suspend fun getDashboardStats(): DashboardStats

    @GET("mobile/tickets/filters")
    suspend fun getFilterMetadata(): FilterMetadata

    /**
     * Retrofit leaves out any query parameter whose value is null, so a call with no arguments
     * asks for the unfiltered list; getTickets(status = "open") sends only ?status=open.
     */
    @GET("mobile/tickets")
    suspend fun getTickets(
        @Query("status") status: String? = null,
        @Query("category") category: Int? = null,
        @Query("popType") popType: Int? = null,
        @Query("team") team: Int? = null,
        @Query("search") search: String? = null
    ): List<Ticket>

    @GET("mobile/tickets/{id}")
    suspend fun getTicketDetail(@Path("id") id: Int): TicketDetail

    /**
     * Assign and unassign share one shape: the ticket id in the path and an Int-valued map as the
     * JSON body.
     */
    @POST("mobile/tickets/{id}/assign")
    suspend fun assignStaff(
        @Path("id") ticketId: Int,
        @Body body: Map<String, Int>
    ): Response<Unit>

    @POST("mobile/tickets/{id}/unassign")
    suspend fun removeStaff(
        @Path("id") ticketId: Int,
        @Body body: Map<String, Int>
    ): Response<Unit>

    @GET("mobile/tickets/forward-options")
    suspend fun getForwardOptions(): ForwardOptions

    /**
     * The forward, accept, reject and cancel routes all key on the ticket id; only forward and
     * reject carry a string map body.
     */
    @POST("mobile/tickets/{id}/forward")
    suspend fun forwardTicket(
        @Path("id") ticketId: Int,
        @Body body: Map<String, String>
    ): Response<Unit>

    @POST("mobile/tickets/{id}/forward/accept")
    suspend fun acceptForward(@Path("id") ticketId: Int): Response<Unit>

    @POST("mobile/tickets/{id}/forward/reject")
    suspend fun rejectForward(
        @Path("id") ticketId: Int,
        @Body body: Map<String, String>
    ): Response<Unit>

    @POST("mobile/tickets/{id}/forward/cancel")
    suspend fun cancelForward(@Path("id") ticketId: Int): Response<Unit>

    @GET("mobile/link-up/options")
    suspend fun getLinkUpOptions(): LinkUpOptions

    @POST("mobile/tickets/{id}/link-up")
    suspend fun submitLinkUp(
        @Path("id") ticketId: Int,
        @Body submission: LinkUpSubmission
    ): Response<Unit>

    @GET("mobile/available-staff")
    suspend fun getAvailableStaff(): List<User>

    @Multipart
    @POST("mobile/tickets/{id}/reply")
    suspend fun sendReply(
        @Path("id") ticketId: Int,
        @Part("message") message: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Message

    /**
     * Edit and delete address a reply by both the ticket id and the message id.
     */
    @PUT("mobile/tickets/{id}/reply/{messageId}")
    suspend fun editReply(
        @Path("id") ticketId: Int,
        @Path("messageId") messageId: Int,
        @Body body: Map<String, String>
    ): Response<Unit>

    @DELETE("mobile/tickets/{id}/reply/{messageId}")
    suspend fun deleteReply(
        @Path("id") ticketId: Int,
        @Path("messageId") messageId: Int
    ): Response<Unit>

    @GET("mobile/dashboard/timeline")
    suspend fun getTimelineFeed(): List<TimelineItem>

    @GET("mobile/notifications")
    suspend fun getNotifications(): List<AppNotification>

    /**
     * Unlike the ticket routes, the notification id is a String.
     */
    @POST("mobile/notifications/{id}/read")
    suspend fun markNotificationRead(@Path("id") id: String): Response<Unit>

    @POST("mobile/logout")
    suspend fun logout(): Response<Unit>

    @GET("mobile/materials")
    suspend fun getMaterials(): List<Material>

    @POST("mobile/share-cut")
    suspend fun submitShareCut(@Body submission: ShareCutSubmission): Response<Unit>
}
