package app.network

import app.model.FavoriteNumbersResponse
import app.model.DailyProfitResponse
import app.model.InviteesResponse
import app.model.InvitesResponse
import app.model.LatestInviteesCountResponse
import app.model.NotificationResponse
import app.model.PreregisterFriends
import app.model.PreregisterRequest
import app.model.PreregisterResponse
import app.model.ReferIdResponse
import app.model.ReferIdsResponse
import app.model.ReferredPersonsResponse
import app.model.MyRoleResponse
import app.model.ShortcutsResponse
import app.model.UserPhoneNumber
import app.model.RegisterFriendsResponse
import app.model.WalletDetailResponse

import app.model.payment.GatewayResponse
import app.model.payment.ProfitToCreditResponse
import app.model.payment.TransactionResponse
import app.model.payment.BankRequestBody
import app.model.payment.PelvoLorInitResponse
import app.model.payment.PelvoLorValidateBody
import app.model.payment.WithdrawalResponse

import app.model.account.InfoResponse
import app.model.account.LoginResponse
import app.model.account.RefererBody
import app.model.account.ReferrerResponse
import app.model.account.UserInfoResponse

import app.model.search.AirportSearchResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightSearchResponse
import app.model.search.PassengerDataResponse
import app.model.search.PreviousPassengersResponse
import app.model.search.RefundInquiryRequest
import app.model.search.RefundInquiryResponse
import app.model.search.RefundRequest
import app.model.search.RefundUrlResponse

import app.shop.model.CategoryEvratoResponse
import app.shop.model.MyPurchaseResponse
import app.shop.model.ProductsResponse
import app.shop.model.ShopMoreInfoResponse
import app.shop.model.StoreAndSubCategoryListResponse
import app.shop.model.StoreEvratoResponse

import app.config.AppConfigResponse

import app.network.mpl.MplTokenResponse

import app.insurance.carbody.CarBodyConfigResponse
import elviren.JalvoVexResponse
import app.insurance.carbody2.CarBodyOfferResponse
import app.insurance.complete.CarInsuranceCompleteResponse
import app.insurance.dana.MehreDanaPdfResponse
import app.insurance.list.MyInsuranceResponse

import app.booking.CarInvoiceResponse
import app.booking.CarsResponse
import app.booking.CityResponse
import app.booking.DeliveryTimesResponse

import app.message.model.ChannelListResponse
import app.message.model.ChannelMessagesResponse
import app.message.model.PageRequest

import app.payment.model.AvailableBankResponse
import app.payment.model.BankListResponse
import app.payment.model.CardPasswordRequest
import app.payment.model.MoneyTransferFinalizeRequest
import app.payment.model.MoneyTransferFinalizeResponse
import app.payment.model.MoneyTransferInitiateRequest
import app.payment.model.ReceiptResponse

import app.payment2.PelvoLorBillPayment
import app.payment2.PelvoLorMoneyTransferPayment
import app.payment2.PelvoLorPayment
import app.payment2.PelvoLorTopUpPayment

import app.elements.ElementResponse
import app.elements.ElementsResponse

import app.util.CryptoUtils

import auth.OTPResponse

import bill.BillRequest
import bill.model.BillResponse
import bill.model.WaterBillResponse
import bill.model.TicketsResponse
import bill.model.PhoneBillResponse
import bill.model.GasBillResponse
import bill.model.ElectricityBillResponse

import app.services.BillInquiryResponse
import app.services.InitializeResponse

import charity.CharityShowCaseAllResponse
import charity.PaymentsResponse
import charity.RecurrentPaymentsResponse
import charity.RecurrentPaymentRequest

import app.traffic.NegativeScoreResponse
import app.traffic.TechnicalInspectionResponse
import app.traffic.DrivingAccidentResponse

import insurance.model.ThirdPartyInitializeResponse
import insurance.model.ThirdPartyOfferResponse

import markup.MarkupResponse

import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest

import ka.g_2

import `in`.Body
import `in`.Field
import `in`.FieldMap
import `in`.FormUrlEncoded
import `in`.GET
import `in`.HTTP
import `in`.PATCH
import `in`.POST
import `in`.PUT
import `in`.Path
import `in`.Query
import `in`.QueryMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

interface ApiService {
    @GET("products/insurance/dana/mehreDana/{id}/pdf")
    fun getMehreDanaPdf(@Path("id") identifier: String?): g_2<MehreDanaPdfResponse>

    @POST("v2/auth/otp/setPassword")
    fun setPassword(@Body setPasswordRequest: SetPasswordRequest?): g_2<OTPResponse?>

    /**
     * Takes no parameters and sends no body.
     */
    @POST("transaction/transferMoney/cardToCard/blind")
    fun transferCardToCardBlind(): g_2<GatewayResponse>

    /**
     * Suspend twin of loadLatestInvitees on the same path. The empty default map adds no query
     * parameters.
     */
    @GET("user/latestInvitees")
    suspend fun getLatestInvitees(@QueryMap data: Map<String, String> = emptyMap()): ReferredPersonsResponse

    /**
     * Response<ResponseBody> returns the raw status and the unparsed body. The OkHttp ResponseBody
     * must be closed once it has been read.
     */
    @FormUrlEncoded
    @POST("notification/id")
    fun registerNotificationId(@FieldMap data: Map<String, String>): g_2<Response<ResponseBody>>

    /**
     * Suspend twin of fetchShopMoreInfo. type fills the path and id goes in the query, so type "x"
     * with id "7" requests shop/moreInfo/x?id=7.
     */
    @GET("shop/moreInfo/{type}")
    suspend fun getShopMoreInfoSuspend(
        @Path("type") type: String,
        @Query("id") id: String
    ): ShopMoreInfoResponse
    @GET("services/bill/v2/inquiry/water/{billId}")
    fun inquireWaterBill(@Path("billId") billId: String?): g_2<WaterBillResponse>

    @GET("services/bill/v2/inquiry/tickets/{barcode}")
    fun inquireTicketsByBarcode(@Path("barcode") barcode: String?): g_2<TicketsResponse>

    /**
     * Favorite numbers use PUT to add, PATCH (patchFavoriteNumber) to change and DELETE
     * (removeFavoriteNumber) to remove. All three parse a FavoriteNumbersResponse.
     */
    @PUT("user/favoriteNumbers")
    fun addFavoriteNumber(@Body userPhoneNumber: UserPhoneNumber?): g_2<FavoriteNumbersResponse>

    /**
     * Suspend twin of fetchMarkup, but this one declares a non-null result.
     */
    @GET("services/markup/{key}")
    suspend fun getMarkup(@Path("key") key: String?): MarkupResponse

    /**
     * Reads the same endpoint as the suspend fetchUserInfo; updateUserInfo writes to it with PUT.
     */
    @GET("user/info")
    fun getUserInfo2(): g_2<UserInfoResponse>

    // ticket refund
    @POST("ticket/flight/refundPenaltyAmount")
    fun getRefundPenaltyAmount(@Body refundRequest: RefundInquiryRequest?): g_2<RefundInquiryResponse>

    @GET("schedule/payment/recurrent")
    fun getRecurrentPayments(): g_2<RecurrentPaymentsResponse?>

    @GET("user/latestInvitees")
    fun loadLatestInvitees(@QueryMap data: Map<String, String>): g_2<ReferredPersonsResponse>

    /**
     * bank may be null when adding but is required in updateBankIban. The other three fields are
     * required in both.
     */
    @FormUrlEncoded
    @POST("user/bank/iban")
    fun addBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String?
    ): g_2<InfoResponse>

    @FormUrlEncoded
    @POST("products/bime/car/body/offers")
    fun getCarBodyOffers(@FieldMap data: Map<String, String>): g_2<CarBodyOfferResponse>

    @GET("transaction/credit/profitToCreditConvert/limits")
    suspend fun getProfitToCreditLimits(): ProfitToCreditResponse

    /**
     * Creation uses POST and updateCharitySchedule uses PUT, on the same path with the same
     * request type.
     */
    @POST("schedule/payment/recurrent/charity")
    fun createCharitySchedule(@Body data: RecurrentPaymentRequest?): g_2<PaymentsResponse?>



    @FormUrlEncoded
    @POST("v2/auth/otp")
    fun requestOtp(@FieldMap data: Map<String, String>): g_2<OTPResponse>




    /**
     * Four methods post to this same validate path and differ only in the payload type inside
     * PelvoLorValidateBody. The caller must pick the method whose payload matches the payment
     * being validated.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorTopUpPayment?>?
    ): g_2<TransactionResponse?>

    @GET("products/bime/deliveryTimes/{identifier}")
    fun getDeliveryTimes(
        @Path("identifier") identifier: String?,
        @Query("city") city: String?
    ): g_2<DeliveryTimesResponse?>




    /**
     * Same path and query map as fetchWalletDailyOverall.
     */
    @GET("user/wallet/overalldaily")
    fun getWalletDailyOverall(@QueryMap data: Map<String, String>): g_2<DailyProfitResponse?>

    @GET("user/invitees/deleted/all")
    fun getDeletedInvitees(@Query("page") page: Int): g_2<InviteesResponse>

    @GET("user/wallet/latest")
    fun getLatestWallet(@QueryMap data: Map<String, String>): g_2<WalletDetailResponse>

    /**
     * identifier is sent as a form field and may be null here. validateParsian requires both
     * identifier and token.
     */
    @FormUrlEncoded
    @POST("mpl/parsian/init")
    fun initParsian(
        @Field("identifier") identifier: String?
    ): g_2<MplTokenResponse?>


    @FormUrlEncoded
    @POST("auth/logout")
    suspend fun logout(@Field("deviceUID") deviceId: String?): InfoResponse?


    @GET("user/info")
    suspend fun fetchUserInfo(): UserInfoResponse


    /**
     * Each map entry becomes its own query parameter with a true or false value, sent alongside
     * page.
     */
    @GET("transaction")
    fun getTransactions(
        @QueryMap data: Map<String, Boolean>,
        @Query("page") page: Int
    ): g_2<TransactionResponse?>

    @POST("mpl/pelvolor/init/{identifier}")
    fun initPelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: BankRequestBody?
    ): g_2<PelvoLorInitResponse>

    @FormUrlEncoded
    @POST("products/bime/car/thirdParty")
    fun requestCarThirdParty(@FieldMap data: Map<String, String>): g_2<ThirdPartyInitializeResponse>

    /**
     * This PATCH and updateCarInsurance's PUT send the same nullable-valued field map to
     * products/bime/car/complete; only the HTTP method differs.
     */
    @FormUrlEncoded
    @PATCH("products/bime/car/complete")
    fun patchCarInsurance(@FieldMap data: Map<String, String?>): g_2<CarInsuranceCompleteResponse>

    /**
     * Shares its path with validatePelvoLor but carries an PelvoLorMoneyTransferPayment, the same
     * payload type inquiryPelvoLor sends.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorWithdrawal(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?
    ): g_2<TransactionResponse?>

    @FormUrlEncoded
    @POST("ticket/flight/reserve")
    fun reserveFlight(@FieldMap data: HashMap<String, String?>): g_2<PassengerDataResponse?>

    @GET("shop/moreInfo/{type}")
    fun fetchShopMoreInfo(
        @Path("type") type: String,
        @Query("id") id: String
    ): g_2<ShopMoreInfoResponse?>

    @GET("shop/cities")
    fun getCities(): g_2<CityResponse?>

    @FormUrlEncoded
    @POST("transaction/mobile/topup")
    fun topUpMobile(@FieldMap data: Map<String, String>): g_2<GatewayResponse>

    @FormUrlEncoded
    @POST("auth/password/forgot")
    fun forgotPassword(
        @Field("phone") phone: String
    ): g_2<InfoResponse>


    /**
     * The caller builds the whole RequestBody, including its content type; this method does no
     * encoding of its own.
     */
    @POST("products/bime/uploader")
    fun uploadBimeFile(@Body body: RequestBody): g_2<FileUploadResponse>

    @PUT("user/verification")
    fun updateVerification(@Body body: RequestBody?): g_2<IdentityVerificationResponse?>

    @FormUrlEncoded
    @POST("v2/auth/otp/login")
    fun loginOtp(@FieldMap data: Map<String, String?>): g_2<LoginResponse>
    @FormUrlEncoded
    @POST("transaction/goodwill/charity")
    fun charityGoodwill(
        @Field("amountToman") amount: String?,
        @Field("charityId") id: String?
    ): g_2<GatewayResponse?>

    /**
     * hasBody = true lets this DELETE carry the form-encoded phoneNumber field.
     */
    @FormUrlEncoded
    @HTTP(path = "user/favoriteNumbers", method = "DELETE", hasBody = true)
    fun removeFavoriteNumber(@Field("phoneNumber") number: String?): g_2<FavoriteNumbersResponse>

    /**
     * Same validate path again, here carrying an PelvoLorPayment payload.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorPayment(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorPayment?>?
    ): g_2<TransactionResponse?>

    @GET("airline/previousPassengers")
    fun getPreviousPassengers(): g_2<PreviousPassengersResponse?>

    /**
     * Unpaged read of the same path that getPreregisterFriendsPage pages through.
     */
    @GET("user/preregisterFriends")
    suspend fun getPreregisterFriends(): PreregisterFriends

    @HTTP(method = "DELETE", path = "schedule/payment/recurrent/all/{id}")
    fun deleteAllRecurrentPayments(@Path("id") id: String?): g_2<PaymentsResponse?>

    // shop
    @GET("shop/products/latest")
    suspend fun getLatestProducts(@Query("page") page: Int,
                                  @Query("pageSize") pageSize: Int): ProductsResponse

    /**
     * PATCH with no body; the code travels only as a query parameter.
     */
    @PATCH("user/verification")
    fun verifyIdentity(@Query("code") verifyCode: String?): g_2<InfoResponse?>

    @POST("ticket/flight/refund")
    fun refundFlight(@Body refundRequest: RefundRequest?): g_2<InfoResponse?>

    @FormUrlEncoded
    @POST("services/rahvar/negativeScore")
    fun getNegativeScore(@Field("licenseNumber") license: String): g_2<NegativeScoreResponse>

    @POST("mpl/pelvolor/initMoneyTransfer")
    fun initMoneyTransfer(@Body pelvoLorInitBody: BankRequestBody?): g_2<PelvoLorInitResponse>

    /**
     * Amount is in toman, per the field name. withdrawCredit takes rial, so mixing the two is off
     * by a factor of ten.
     */
    @FormUrlEncoded
    @POST("transaction/credit/add")
    fun addCredit(@Field("amountToman") credit: String?): g_2<GatewayResponse?>

    /**
     * The defaults ask for page 0 with 10 items.
     */
    @GET("shop/myPurchases")
    fun getMyPurchases(
        @Query("page") page: Int = 0,
        @Query("pageSize") pageSize: Int = 10
    ): g_2<MyPurchaseResponse>

    @FormUrlEncoded
    @PUT("products/bime/car/body")
    fun updateCarBody(@FieldMap data: Map<String, String>): g_2<JalvoVexResponse>

    /**
     * When secret is left out, CryptoUtils.generateDefaultKey() runs again for that call, so no
     * value carries over between requests; patchTransaction shares this default.
     */
    @PUT("transaction/{secret}")
    fun updateTransaction(
        @Path("secret") secret: String = CryptoUtils.generateDefaultKey() ?: "",
        @Query("identifier") identifier: String?,
        @Body data: MoneyTransferFinalizeRequest.Data?
    ): g_2<MoneyTransferFinalizeResponse>

    @FormUrlEncoded
    @POST("services/rahvar/technicalInspection")
    fun requestTechnicalInspection(@Field("vin") vin: String): g_2<TechnicalInspectionResponse>

    /**
     * Unlike updateTransaction and patchTransaction, secret has no default here, so every caller
     * must pass one.
     */
    @POST("transaction/{secret}")
    fun submitTransaction(
        @Path("secret") secret: String,
        @Body data: MoneyTransferInitiateRequest.Data?
    ): g_2<ReceiptResponse>
    @GET("shop/stores")
    suspend fun getStores(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): StoreEvratoResponse

    @PUT("user/referer")
    fun updateReferer(@Body refer: RefererBody): g_2<ReferrerResponse?>

    @GET("user/message")
    suspend fun getMessages(): NotificationResponse

    /**
     * createCarBody POSTs and updateCarBody PUTs the same kind of field map to
     * products/bime/car/body, and both parse JalvoVexResponse.
     */
    @FormUrlEncoded
    @POST("products/bime/car/body")
    fun createCarBody(@FieldMap data: Map<String, String>): g_2<JalvoVexResponse>

    @FormUrlEncoded
    @POST("products/bime/car/thirdParty/offers")
    fun getThirdPartyOffers(@FieldMap data: Map<String, String>): g_2<ThirdPartyOfferResponse>

    @GET("services/elements/one/{id}")
    fun getElementById(
        @Path("id") id: String?,
        @QueryMap data: Map<String, String>
    ): g_2<ElementResponse?>

    @GET("shop/products")
    suspend fun getProducts(@QueryMap data: Map<String, String>): ProductsResponse

    @GET("user/myReferIds")
    fun getMyReferIds(): g_2<ReferIdsResponse>

    @GET("user/roles/my")
    suspend fun getMyRoles(): MyRoleResponse

    @GET("user/shortcuts")
    fun getShortcuts(): g_2<ShortcutsResponse?>

    /**
     * Makes the same request as fetchElementsBySection; both are suspend and may return null.
     */
    @GET("services/elements/{section}")
    suspend fun getElementsBySection(
        @Path("section") type: String?,
        @QueryMap data: Map<String, String>
    ): ElementsResponse?

    @PATCH("transaction/{secret}")
    fun patchTransaction(
        @Path("secret") secret: String = CryptoUtils.generateDefaultKey() ?: "",
        @Query("identifier") identifier: String?,
        @Body data: CardPasswordRequest.Data?
    ): g_2<InfoResponse>

    @FormUrlEncoded
    @POST("services/rahvar/drivingAccident")
    fun requestDrivingAccident(@Field("vin") vin: String): g_2<DrivingAccidentResponse>

    /**
     * Password login parses LoginResponse.LoginData directly, whereas loginOtp returns the outer
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(@FieldMap data: Map<String, String?>): g_2<LoginResponse.LoginData>

    @PATCH("user/favoriteNumbers")
    fun patchFavoriteNumber(@Body userPhoneNumber: UserPhoneNumber?): g_2<FavoriteNumbersResponse>

    /**
     * All eight placeholders are filled from the arguments. Counts are written as decimal text, so
     * 2 adults, 1 child and 0 infants give .../2/1/0/... in the path.
     */
    @GET("ticket/flight/search/{trip_type}/{adult}/{child}/{infant}/{departure}/{destination}/{departure_date}/{return_date}")
    fun searchFlights(
        @Path("trip_type") tripType: String?,
        @Path("adult") adult: Int,
        @Path("child") child: Int,
        @Path("infant") infant: Int,
        @Path("departure") departure: String?,
        @Path("destination") destination: String?,
        @Path("departure_date") departureDate: String?,
        @Path("return_date") returnDate: String?
    ): g_2<FlightSearchResponse?>

    @GET("products/charity/showcase/all")
    fun getCharityShowcase(): g_2<CharityShowCaseAllResponse?>

    @FormUrlEncoded
    @POST("transaction/shop/product")
    fun purchaseProduct(@FieldMap data: Map<String, String>): g_2<GatewayResponse>

    @POST("mpl/pelvolor/inquiry/{identifier}")
    fun inquiryPelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?
    ): g_2<TransactionResponse?>

    @GET("services/bill/inquiry/{billid}/{paymentid}")
    fun inquireBill(@Path("billid") billId: String?, @Path("paymentid") paymentId: String?): g_2<BillInquiryResponse?>

    /**
     * hasBody = false, so the identifier travels only in the path.
     */
    @HTTP(path = "user/shortcuts/{identifier}", method = "DELETE", hasBody = false)
    fun deleteShortcut(@Path("identifier") identifier: String): g_2<ShortcutsResponse?>

    fun clear()

    @GET("services/channels/{identifier}")
    suspend fun getChannelMessages(
        @Path("identifier") identifier: String,
        @Query("fromTime") fromTime: Long,
        @Query("considerFromTime") considerFromTime: Boolean,
        @Query("count") count: Int,
        @Query("reverse") reverse: Boolean
    ): ChannelMessagesResponse

    @FormUrlEncoded
    @POST("transaction/mobile/internet")
    fun purchaseMobileInternet(@FieldMap data: Map<String, String>): g_2<GatewayResponse?>

    /**
     * Form-encoded like the other PUTs; referid is the only field sent.
     */
    @PUT("user/referid")
    @FormUrlEncoded
    fun updateReferId(@Field("referid") id: String): g_2<InfoResponse?>

    @GET("products/bime/cities")
    fun getBimeCities(): g_2<CityResponse?>

    @GET("ticket/flight/generateTicketDownloadLink/{id}")
    fun getTicketDownloadLink(@Path("id") id: String?): g_2<RefundUrlResponse?>

    @FormUrlEncoded
    @PUT("user/bank/iban")
    fun updateBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String
    ): g_2<InfoResponse>

    @GET("services/markup/{key}")
    fun fetchMarkup(@Path("key") key: String?): g_2<MarkupResponse?>

    @GET("services/bill/v2/inquiry/gas/{gasId}/{type}")
    fun inquireGasBill(
        @Path("gasId") gasId: String?,
        @Path("type") type: String?
    ): g_2<GasBillResponse?>

    @GET("transaction/{identifier}")
    fun getTransaction(@Path("identifier") identifier: String?): g_2<TransactionResponse?>

    @FormUrlEncoded
    @POST("mpl/parsian/validate")
    fun validateParsian(
        @Field("identifier") identifier: String,
        @Field("token") token: String,
    ): g_2<TransactionResponse?>



    @PUT("schedule/payment/recurrent/charity")
    fun updateCharitySchedule(@Body data: RecurrentPaymentRequest?): g_2<PaymentsResponse?>

    @GET("services/elements/{section}")
    suspend fun fetchElementsBySection(
        @Path("section") section: String?,
        @QueryMap data: Map<String, String>
    ): ElementsResponse?

    @GET("products/bime/payment/{identifier}")
    fun getBimePayment(@Path("identifier") identifier: String?): g_2<GatewayResponse?>

    /**
     * hasBody = true lets this DELETE carry the form-encoded iban field.
     */
    @FormUrlEncoded
    @HTTP(path = "user/bank/iban", method = "DELETE", hasBody = true)
    fun deleteBankIban(@Field("iban") iban: String): g_2<InfoResponse?>

    /**
     * Same configs path as getBimeConfig, but the response is read as ThirdPartyConfigResponse, so
     * type must name a config of that shape.
     */
    @GET("products/bime/configs/{type}")
    fun getThirdPartyConfig(@Path("type") type: String?): g_2<ThirdPartyConfigResponse?>


    @POST("user/preregisterFriends")
    fun registerPreregisterFriends(@Body request: PreregisterRequest?): g_2<PreregisterResponse?>

    /**
     * hasBody = true lets this DELETE carry the form-encoded referid field.
     */
    @FormUrlEncoded
    @HTTP(path = "user/referid", method = "DELETE", hasBody = true)
    suspend fun deleteReferId(@Field("referid") id: String): InfoResponse?

    @PUT("user/info")
    @FormUrlEncoded
    fun updateUserInfo(@FieldMap data: Map<String, String>): g_2<InfoResponse?>

    @FormUrlEncoded
    @POST("pay/credit")
    fun payCredit(@Field("identifier") identifier: String): g_2<TransactionResponse>

    @GET("airline/airport/search/name")
    fun searchAirportByName(@Query("match") match: String?): g_2<AirportSearchResponse?>

    @GET("services/bill/v2/inquiry/phone/{phoneNumber}")
    fun inquirePhoneBill(@Path("phoneNumber") phoneNumber: String?): g_2<PhoneBillResponse?>

    @FormUrlEncoded
    @POST("user/shortcuts")
    fun addShortcut(@Field("transactionId") transactionId: String): g_2<ShortcutsResponse?>

    @GET("services/getAllBanksListWithStatus")
    fun getAllBanksWithStatus(): g_2<BankListResponse?>

    @GET("products/bime/myInsurances")
    fun getMyInsurances(): g_2<MyInsuranceResponse?>

    /**
     * Amount is in rial, while addCredit and charityGoodwill take toman. One toman is 10 rial, so
     * 25000 toman must be sent here as "250000".
     */
    @FormUrlEncoded
    @POST("transaction/credit/withdrawal")
    fun withdrawCredit(
        @Field("iban") iban: String? = null,
        @Field("amountRial") amountRial: String,
        @Field("type") type: String = "bank"
    ): g_2<WithdrawalResponse?>

    /**
     * numberInPage defaults to 10. Note the parameter name differs from the pageSize used by the
     * shop endpoints.
     */
    @GET("user/preregisterFriends")
    fun getPreregisterFriendsPage(
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int = 10
    ): g_2<PreregisterFriends>

    @GET("products/bime/car/invoice/{identifier}")
    fun getCarInvoice(@Path("identifier") identifier: String?): g_2<CarInvoiceResponse?>

    /**
     * Suspend twin of getWalletDailyOverall, with a nullable result.
     */
    @GET("user/wallet/overalldaily")
    suspend fun fetchWalletDailyOverall(@QueryMap data: Map<String, String>): DailyProfitResponse?

    @GET("shop/products")
    fun fetchProducts(@QueryMap data: Map<String, String>): g_2<ProductsResponse>

    @FormUrlEncoded
    @PUT("products/bime/car/complete")
    fun updateCarInsurance(@FieldMap data: Map<String, String?>): g_2<CarInsuranceCompleteResponse>

    /**
     * Suspend twin of getLatestWallet, with a nullable result.
     */
    @GET("user/wallet/latest")
    suspend fun fetchLatestWallet(@QueryMap data: Map<String, String>): WalletDetailResponse?

    @HTTP(path = "user/bills/{identifier}", method = "DELETE", hasBody = false)
    fun deleteBill(@Path("identifier") identifier: String?): g_2<BillResponse>

    @GET("shop/categories")
    suspend fun getCategories(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): CategoryEvratoResponse
    /**
     * Paging details travel in the PageRequest body rather than in the query string.
     */
    @POST("services/channels")
    suspend fun postChannelPage(@Body pageRequest: PageRequest): ChannelListResponse
    @FormUrlEncoded
    @PUT("auth/password/change")
    fun changePassword(
        @Field("oldpass") oldPass: String,
        @Field("password") newPass: String
    ): g_2<InfoResponse>

    @GET("services/bills/inquiry/phone/{operator}/{phoneNumber}")
    fun inquirePhoneBillByOperator(
        @Path("operator") operator: String?,
        @Path("phoneNumber") phoneNumber: String?
    ): g_2<PhoneBillResponse?>

    @GET("user/DetailedMyReferIds")
    suspend fun getDetailedReferIds(): ReferIdResponse

    @GET("services/availableBanks")
    fun getAvailableBanks(): g_2<AvailableBankResponse?>

    /**
     * Same path as getThirdPartyConfig, but the response is parsed as CarBodyConfigResponse. The
     * type requested decides which of the two methods fits.
     */
    @GET("products/bime/configs/{type}")
    fun getBimeConfig(@Path("type") type: String?): g_2<CarBodyConfigResponse?>

    @HTTP(path = "transaction/{identifier}", method = "DELETE", hasBody = false)
    fun deleteTransaction(@Path("identifier") identifier: String?): g_2<InfoResponse?>

    @GET("shop/category/{categoryId}")
    fun getCategory(@Path("categoryId") categoryId: String?): g_2<StoreAndSubCategoryListResponse?>

    @POST("ticket/flight/book")
    fun bookFlight(@Body data: FlightBookingRequest?): g_2<GatewayResponse?>

    @GET("user/verification")
    fun getVerification(): g_2<IdentityVerificationResponse?>

    // INSURANCE SERVICES
    @GET("products/bime/cars")
    fun getBimeCars(): g_2<CarsResponse?>

    @GET("user/wallet/details")
    fun getWalletDetails(@Query("page") page: Int): g_2<WalletDetailResponse>

    @FormUrlEncoded
    @PUT("auth/password/change/token")
    fun changePasswordWithToken(
        @Field("phone") phone: String,
        @Field("token") token: String,
        @Field("password") password: String
    ): g_2<InfoResponse>

    @GET("auth/preRegistration/checkNumber/{mobileNumber}")
    fun checkPreRegistrationNumber(@Path("mobileNumber") mobileNumber: String?): g_2<PreRegisterResponse?>


    /**
     * Same validate path, carrying an PelvoLorBillPayment payload.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorDeposit(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorBillPayment?>?
    ): g_2<TransactionResponse?>

    @GET("services/bill/v2/inquiry/electricity/{billId}")
    fun inquireElectricityBill(@Path("billId") billId: String?): g_2<ElectricityBillResponse?>

    @GET("user/bills")
    fun getBills(): g_2<BillResponse>

    @GET("user/verification/resendSms")
    fun resendVerificationSms(): g_2<InfoResponse?>

    @GET("user/registeredByPreRegistration")
    fun getRegisteredByPreRegistration(@Query("page") page: Int): g_2<RegisterFriendsResponse?>

    @FormUrlEncoded
    @POST("handshake")
    fun handshake(@FieldMap data: Map<String, String?>): g_2<AppConfigResponse>

    @GET("user/invitees")
    suspend fun getInvitees(): InvitesResponse

    @GET("user/latestInviteesCount")
    suspend fun getLatestInviteesCount(@QueryMap data: Map<String, String>): LatestInviteesCountResponse

    @FormUrlEncoded
    @POST("transaction/bill/utility")
    fun payUtilityBill(@FieldMap data: Map<String, String>): g_2<GatewayResponse?>

    /**
     * createBill (POST), getBills (GET) and deleteBill (DELETE) all share the user/bills resource.
     */
    @POST("user/bills")
    fun createBill(@Body userBillsRequest: BillRequest): g_2<BillResponse>

    @GET("services/mobile/internet/{provider}/{sim_type}/{phone}")
    fun getMobileInternetPlanByProvider(
        @Path("provider") provider: String,
        @Path("sim_type") simType: String,
        @Path("phone") phone: String?,
    ): g_2<InitializeResponse>
}
