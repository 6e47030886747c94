/*
 * Declares two suspending POST endpoints, each sending its request object as the body and
 * returning the parsed response type.
 */
package app.network

import com.cynelin.core.network.ConnectiMessagesRequestBody
import com.cynelin.core.network.ConnectiMessagesResponse
import com.cynelin.ui.splash.network.models.DistributionApiRequestBody
import com.cynelin.ui.splash.network.models.DistributionApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Neither method carries RequiresAuth, so AuthTokenInterceptor adds no token to these calls.
 */
interface MessagingApiService {
    @POST("register")
    suspend fun register(@Body body: ConnectiMessagesRequestBody): ConnectiMessagesResponse

    @POST("get_version")
    suspend fun getVersion(@Body body: DistributionApiRequestBody): DistributionApiResponse
}
