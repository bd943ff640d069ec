package api

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderRequest
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The mobile cash service (the app's mobile_cash_base_url). */
interface MobileCashApi {
    /** Adds the account; answers with all the customer's mobile cash accounts. */
    @POST("accounts")
    suspend fun addAccount(@Body account: NewMobileCashAccount): List<MobileCashAccount>

    /** The customer's accounts that mobile cash can use. */
    @POST("accounts/eligible")
    suspend fun eligibleAccounts(@Query("customerId") customerId: String?): List<MobileCashAccount>

    /**
     * Places the order; the answer is the order as the service recorded it. Paths here are
     * relative to the base URL.
     */
    @POST("orders")
    suspend fun order(@Body request: MobileCashOrderRequest): MobileCashOrder
}
