/*
 * Describes the app's REST endpoints as a Retrofit service interface. Each annotated method is one
 * HTTP request, and Retrofit builds the implementation that puts the arguments into path segments,
 * query strings, form fields or a converter-serialized body, then parses the reply into the named
 * model class. Methods returning Observable give a cold RxJava 2 stream, while suspend methods run
 * inside a coroutine and return the parsed body directly. Many paths are declared more than once
 * with a different verb, calling style or response model, so the method chosen decides both how
 * the caller waits and how the reply is read.
 */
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
import app.model.MyReferIdsResponse as ReferIdsResponse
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
import app.data.response.CarInsuranceFinalizeResponse as CarInsuranceCompleteResponse
import app.insurance.dana.MehreDanaPdfResponse
import app.insurance.myinsurance.MyInsuranceResponse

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
import app.payment.model.TransactionResponse as MoneyTransferFinalizeResponse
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

import response.BillResponse as BillInquiryResponse
import response.InitializeResponse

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

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Paths have no leading slash, so they resolve relative to the Retrofit base URL. Observable
 * methods need an RxJava 2 call adapter factory on the Retrofit instance, and each subscription
 * clones the call, so subscribing twice sends the request twice. A non-2xx reply arrives as an
 * HttpException: an error signal for Observable methods, a thrown exception for suspend ones.
 */
interface ApiService {
    /**
     * The id is put in as one percent-encoded path segment. Retrofit refuses a null path value
     * when it builds the request, so identifier must be non-null at call time despite its nullable
     * type.
     */
    @GET("products/insurance/dana/mehreDana/{id}/pdf")
    fun getMehreDanaPdf(@Path("id") identifier: String?): Observable<MehreDanaPdfResponse>

    @POST("v2/auth/otp/setPassword")
    fun setPassword(@Body setPasswordRequest: SetPasswordRequest?): Observable<OTPResponse?>

    /**
     * A POST with no parameters, so Retrofit sends an empty request body and all the caller gets
     * back is the GatewayResponse.
     */
    @POST("transaction/transferMoney/cardToCard/blind")
    fun transferCardToCardBlind(): Observable<GatewayResponse>

    /**
     * Suspend counterpart of loadLatestInvitees on the same path. The default empty map sends no
     * query parameters, and each entry otherwise becomes key=value in the query string.
     */
    @GET("user/latestInvitees")
    suspend fun getLatestInvitees(@QueryMap data: Map<String, String> = emptyMap()): ReferredPersonsResponse

    /**
     * The result type Response<ResponseBody> keeps the status and the raw bytes, so a non-2xx
     * reply comes through onNext rather than as an error. The caller has to check isSuccessful and
     * close the body.
     */
    @FormUrlEncoded
    @POST("notification/id")
    fun registerNotificationId(@FieldMap data: Map<String, String>): Observable<Response<ResponseBody>>

    /**
     * Builds the same request as fetchShopMoreInfo, with type as a path segment and id as a query
     * parameter. For example, type "a" and id "7" give shop/moreInfo/a?id=7. This version suspends
     * and returns the body.
     */
    @GET("shop/moreInfo/{type}")
    suspend fun getShopMoreInfoSuspend(
        @Path("type") type: String,
        @Query("id") id: String
    ): ShopMoreInfoResponse
    /**
     * Path values are percent-encoded, so a billId that holds a slash stays one segment instead of
     * adding a path level.
     */
    @GET("services/bill/v2/inquiry/water/{billId}")
    fun inquireWaterBill(@Path("billId") billId: String?): Observable<WaterBillResponse>

    @GET("services/bill/v2/inquiry/tickets/{barcode}")
    fun inquireTicketsByBarcode(@Path("barcode") barcode: String?): Observable<TicketsResponse>

    /**
     * Favorite numbers use one path with three verbs. This PUT and patchFavoriteNumber's PATCH
     * both send a UserPhoneNumber body, while removeFavoriteNumber deletes by a form field. All
     * three parse FavoriteNumbersResponse.
     */
    @PUT("user/favoriteNumbers")
    fun addFavoriteNumber(@Body userPhoneNumber: UserPhoneNumber?): Observable<FavoriteNumbersResponse>

    /**
     * Suspend variant of fetchMarkup on the same route.
     */
    @GET("services/markup/{key}")
    suspend fun getMarkup(@Path("key") key: String?): MarkupResponse

    /**
     * user/info is read here as an Observable and by fetchUserInfo as a suspend call, and both
     * parse UserInfoResponse. updateUserInfo writes the same path with a form-encoded PUT.
     */
    @GET("user/info")
    fun getUserInfo2(): Observable<UserInfoResponse>

    // ticket refund
    @POST("ticket/flight/refundPenaltyAmount")
    fun getRefundPenaltyAmount(@Body refundRequest: RefundInquiryRequest?): Observable<RefundInquiryResponse>

    @GET("schedule/payment/recurrent")
    fun getRecurrentPayments(): Observable<RecurrentPaymentsResponse?>

    /**
     * Observable twin of getLatestInvitees. The map has no default here, so callers pass
     * emptyMap() for a request with no query parameters.
     */
    @GET("user/latestInvitees")
    fun loadLatestInvitees(@QueryMap data: Map<String, String>): Observable<ReferredPersonsResponse>

    /**
     * The iban, fname and lname fields are always sent. When bank is null Retrofit leaves that
     * field out rather than sending it empty. updateBankIban PUTs the same four fields but
     * requires bank, and deleteBankIban removes by iban alone.
     */
    @FormUrlEncoded
    @POST("user/bank/iban")
    fun addBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String?
    ): Observable<InfoResponse>

    /**
     * Each map entry becomes one form field, in the map's iteration order. Retrofit rejects a null
     * key or value in a field map, and the non-null Map<String, String> type keeps Kotlin callers
     * from passing one.
     */
    @FormUrlEncoded
    @POST("products/bime/car/body/offers")
    fun getCarBodyOffers(@FieldMap data: Map<String, String>): Observable<CarBodyOfferResponse>

    @GET("transaction/credit/profitToCreditConvert/limits")
    suspend fun getProfitToCreditLimits(): ProfitToCreditResponse

    /**
     * Creates a recurring charity payment from the serialized RecurrentPaymentRequest.
     * updateCharitySchedule PUTs the same body type to the same path, and
     * deleteAllRecurrentPayments deletes by id under schedule/payment/recurrent/all.
     */
    @POST("schedule/payment/recurrent/charity")
    fun createCharitySchedule(@Body data: RecurrentPaymentRequest?): Observable<PaymentsResponse?>



    /**
     * Posts the map entries as form fields to v2/auth/otp. loginOtp and setPassword use the
     * v2/auth/otp/login and v2/auth/otp/setPassword subpaths, and setPassword parses the same
     * OTPResponse type.
     */
    @FormUrlEncoded
    @POST("v2/auth/otp")
    fun requestOtp(@FieldMap data: Map<String, String>): Observable<OTPResponse>




    /**
     * Four methods post to this same validate path and differ only in the payload type inside
     * PelvoLorValidateBody. The caller must pick the method whose payload matches the payment
     * being validated.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorTopUpPayment?>?
    ): Observable<TransactionResponse?>

    /**
     * identifier fills the path and city goes in the query. A null city is dropped from the query
     * string, but a null identifier fails when the request is built.
     */
    @GET("products/bime/deliveryTimes/{identifier}")
    fun getDeliveryTimes(
        @Path("identifier") identifier: String?,
        @Query("city") city: String?
    ): Observable<DeliveryTimesResponse?>




    /**
     * Builds the same request as the suspend fetchWalletDailyOverall but delivers the
     * DailyProfitResponse through an Observable.
     */
    @GET("user/wallet/overalldaily")
    fun getWalletDailyOverall(@QueryMap data: Map<String, String>): Observable<DailyProfitResponse?>

    /**
     * page is added as a query parameter. For example, page 2 gives
     * user/invitees/deleted/all?page=2.
     */
    @GET("user/invitees/deleted/all")
    fun getDeletedInvitees(@Query("page") page: Int): Observable<InviteesResponse>

    @GET("user/wallet/latest")
    fun getLatestWallet(@QueryMap data: Map<String, String>): Observable<WalletDetailResponse>

    /**
     * A form POST of a single identifier field that returns an MplTokenResponse. validateParsian
     * posts identifier plus a token field to the neighbouring validate path.
     */
    @FormUrlEncoded
    @POST("mpl/parsian/init")
    fun initParsian(
        @Field("identifier") identifier: String?
    ): Observable<MplTokenResponse?>


    /**
     * Suspend form POST that sends the device id as deviceUID. A null deviceId leaves the field
     * out, so the form is then empty.
     */
    @FormUrlEncoded
    @POST("auth/logout")
    suspend fun logout(@Field("deviceUID") deviceId: String?): InfoResponse?


    @GET("user/info")
    suspend fun fetchUserInfo(): UserInfoResponse


    /**
     * Each Boolean value is written as text, so an entry k to true adds k=true, and page follows
     * as its own parameter. With an empty map only ?page=N is sent.
     */
    @GET("transaction")
    fun getTransactions(
        @QueryMap data: Map<String, Boolean>,
        @Query("page") page: Int
    ): Observable<TransactionResponse?>

    /**
     * The identifier goes in the path, and the BankRequestBody must be non-null. initMoneyTransfer
     * posts the same body type with no identifier segment, and both parse PelvoLorInitResponse.
     */
    @POST("mpl/pelvolor/init/{identifier}")
    fun initPelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: BankRequestBody?
    ): Observable<PelvoLorInitResponse>

    /**
     * Posts the form map to products/bime/car/thirdParty. getThirdPartyOffers posts the same kind
     * of map to the offers subpath and parses ThirdPartyOfferResponse.
     */
    @FormUrlEncoded
    @POST("products/bime/car/thirdParty")
    fun requestCarThirdParty(@FieldMap data: Map<String, String>): Observable<ThirdPartyInitializeResponse>

    /**
     * patchCarInsurance and updateCarInsurance send identical form maps to
     * products/bime/car/complete, one with PATCH and one with PUT. The map type allows null
     * values, but Retrofit throws on a null field map value, so every entry must be non-null when
     * called.
     */
    @FormUrlEncoded
    @PATCH("products/bime/car/complete")
    fun patchCarInsurance(@FieldMap data: Map<String, String?>): Observable<CarInsuranceCompleteResponse>

    /**
     * Shares its path with validatePelvoLor but carries an PelvoLorMoneyTransferPayment, the same
     * payload type inquiryPelvoLor sends.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorWithdrawal(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?
    ): Observable<TransactionResponse?>

    /**
     * Takes a HashMap whose values may be null, but Retrofit throws on a null field map value, so
     * null entries must be removed or filled before calling.
     */
    @FormUrlEncoded
    @POST("ticket/flight/reserve")
    fun reserveFlight(@FieldMap data: HashMap<String, String?>): Observable<PassengerDataResponse?>

    /**
     * Observable twin of getShopMoreInfoSuspend; it builds the same path and query.
     */
    @GET("shop/moreInfo/{type}")
    fun fetchShopMoreInfo(
        @Path("type") type: String,
        @Query("id") id: String
    ): Observable<ShopMoreInfoResponse?>

    /**
     * shop/cities here and products/bime/cities in getBimeCities both parse CityResponse, but they
     * come from separate routes.
     */
    @GET("shop/cities")
    fun getCities(): Observable<CityResponse?>

    /**
     * purchaseMobileInternet posts the same kind of field map to transaction/mobile/internet and
     * also parses GatewayResponse.
     */
    @FormUrlEncoded
    @POST("transaction/mobile/topup")
    fun topUpMobile(@FieldMap data: Map<String, String>): Observable<GatewayResponse>

    /**
     * Sends only the phone field. changePasswordWithToken sends phone, token and the new password
     * to auth/password/change/token.
     */
    @FormUrlEncoded
    @POST("auth/password/forgot")
    fun forgotPassword(
        @Field("phone") phone: String
    ): Observable<InfoResponse>


    /**
     * The RequestBody is sent as given and skips the converter, so its content type, for example
     * multipart, must be set by whoever builds it.
     */
    @POST("products/bime/uploader")
    fun uploadBimeFile(@Body body: RequestBody): Observable<FileUploadResponse>

    /**
     * user/verification is PUT here with a raw RequestBody, PATCHed by verifyIdentity with a code
     * query, and read by getVerification. resendVerificationSms uses the resendSms subpath.
     */
    @PUT("user/verification")
    fun updateVerification(@Body body: RequestBody?): Observable<IdentityVerificationResponse?>

    /**
     * The value type is nullable, but Retrofit rejects a null field map value when it builds the
     * request.
     */
    @FormUrlEncoded
    @POST("v2/auth/otp/login")
    fun loginOtp(@FieldMap data: Map<String, String?>): Observable<LoginResponse>
    /**
     * Both fields are optional. A null argument leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST("transaction/goodwill/charity")
    fun charityGoodwill(
        @Field("amountToman") amount: String?,
        @Field("charityId") id: String?
    ): Observable<GatewayResponse?>

    @FormUrlEncoded
    @HTTP(path = "user/favoriteNumbers", method = "DELETE", hasBody = true)
    fun removeFavoriteNumber(@Field("phoneNumber") number: String?): Observable<FavoriteNumbersResponse>

    /**
     * Same validate path again, here carrying an PelvoLorPayment payload.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorPayment(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorPayment?>?
    ): Observable<TransactionResponse?>

    @GET("airline/previousPassengers")
    fun getPreviousPassengers(): Observable<PreviousPassengersResponse?>

    /**
     * Suspend read with no paging. getPreregisterFriendsPage reads the same path with page and
     * numberInPage, and registerPreregisterFriends POSTs a PreregisterRequest to it.
     */
    @GET("user/preregisterFriends")
    suspend fun getPreregisterFriends(): PreregisterFriends

    /**
     * A DELETE with no body; id is the final path segment and must be non-null.
     */
    @HTTP(method = "DELETE", path = "schedule/payment/recurrent/all/{id}")
    fun deleteAllRecurrentPayments(@Path("id") id: String?): Observable<PaymentsResponse?>

    // shop
    @GET("shop/products/latest")
    suspend fun getLatestProducts(@Query("page") page: Int,
                                  @Query("pageSize") pageSize: Int): ProductsResponse

    /**
     * The code goes in the query string of a PATCH that has no body. A null code leaves ?code off
     * the URL.
     */
    @PATCH("user/verification")
    fun verifyIdentity(@Query("code") verifyCode: String?): Observable<InfoResponse?>

    @POST("ticket/flight/refund")
    fun refundFlight(@Body refundRequest: RefundRequest?): Observable<InfoResponse?>

    /**
     * Each of the three services/rahvar calls posts one form field: licenseNumber here, and vin
     * for requestTechnicalInspection and requestDrivingAccident.
     */
    @FormUrlEncoded
    @POST("services/rahvar/negativeScore")
    fun getNegativeScore(@Field("licenseNumber") license: String): Observable<NegativeScoreResponse>

    /**
     * Unlike initPelvoLor, no identifier goes in the path. Only the BankRequestBody is sent, and
     * it must be non-null.
     */
    @POST("mpl/pelvolor/initMoneyTransfer")
    fun initMoneyTransfer(@Body pelvoLorInitBody: BankRequestBody?): Observable<PelvoLorInitResponse>

    /**
     * The amount travels as text in amountToman, so the caller formats it. A null credit leaves
     * the field out.
     */
    @FormUrlEncoded
    @POST("transaction/credit/add")
    fun addCredit(@Field("amountToman") credit: String?): Observable<GatewayResponse?>

    /**
     * The defaults ask for page 0 of size 10. For example, getMyPurchases() sends
     * ?page=0&pageSize=10.
     */
    @GET("shop/myPurchases")
    fun getMyPurchases(
        @Query("page") page: Int = 0,
        @Query("pageSize") pageSize: Int = 10
    ): Observable<MyPurchaseResponse>

    @FormUrlEncoded
    @PUT("products/bime/car/body")
    fun updateCarBody(@FieldMap data: Map<String, String>): Observable<JalvoVexResponse>

    /**
     * If secret is omitted, the default calls CryptoUtils.generateDefaultKey on every call and
     * uses the elvis fallback when that returns null. The secret becomes a percent-encoded segment
     * under transaction/, identifier goes in the query, and the Data body is serialized.
     * patchTransaction follows the same layout with PATCH and a CardPasswordRequest.Data body.
     */
    @PUT("transaction/{secret}")
    fun updateTransaction(
        @Path("secret") secret: String = CryptoUtils.generateDefaultKey() ?: "",
        @Query("identifier") identifier: String?,
        @Body data: MoneyTransferFinalizeRequest.Data?
    ): Observable<MoneyTransferFinalizeResponse>

    @FormUrlEncoded
    @POST("services/rahvar/technicalInspection")
    fun requestTechnicalInspection(@Field("vin") vin: String): Observable<TechnicalInspectionResponse>

    /**
     * Unlike updateTransaction and patchTransaction, this POST has no default for secret, so the
     * caller always supplies that path segment.
     */
    @POST("transaction/{secret}")
    fun submitTransaction(
        @Path("secret") secret: String,
        @Body data: MoneyTransferInitiateRequest.Data?
    ): Observable<ReceiptResponse>
    /**
     * page and pageSize go in the query. For example, page 1 and pageSize 20 give
     * shop/stores?page=1&pageSize=20. getCategories pages the same way.
     */
    @GET("shop/stores")
    suspend fun getStores(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): StoreEvratoResponse

    /**
     * Sends the RefererBody as a serialized body. updateReferId and deleteReferId act on
     * user/referid with a referid form field instead.
     */
    @PUT("user/referer")
    fun updateReferer(@Body refer: RefererBody): Observable<ReferrerResponse?>

    @GET("user/message")
    suspend fun getMessages(): NotificationResponse

    /**
     * createCarBody POSTs and updateCarBody PUTs the same kind of field map to
     * products/bime/car/body, and both parse JalvoVexResponse.
     */
    @FormUrlEncoded
    @POST("products/bime/car/body")
    fun createCarBody(@FieldMap data: Map<String, String>): Observable<JalvoVexResponse>

    @FormUrlEncoded
    @POST("products/bime/car/thirdParty/offers")
    fun getThirdPartyOffers(@FieldMap data: Map<String, String>): Observable<ThirdPartyOfferResponse>

    /**
     * id fills the path and every map entry joins the query string. For example, id "5" with
     * mapOf("a" to "b") gives services/elements/one/5?a=b.
     */
    @GET("services/elements/one/{id}")
    fun getElementById(
        @Path("id") id: String?,
        @QueryMap data: Map<String, String>
    ): Observable<ElementResponse?>

    /**
     * Suspend twin of fetchProducts; both send the map as query parameters.
     */
    @GET("shop/products")
    suspend fun getProducts(@QueryMap data: Map<String, String>): ProductsResponse

    /**
     * ReferIdsResponse is an import alias of MyReferIdsResponse. getDetailedReferIds reads
     * user/DetailedMyReferIds into the separate ReferIdResponse type.
     */
    @GET("user/myReferIds")
    fun getMyReferIds(): Observable<ReferIdsResponse>

    @GET("user/roles/my")
    suspend fun getMyRoles(): MyRoleResponse

    /**
     * addShortcut adds to user/shortcuts from a transactionId form field, and deleteShortcut
     * removes by identifier in the path. Each of the three returns ShortcutsResponse.
     */
    @GET("user/shortcuts")
    fun getShortcuts(): Observable<ShortcutsResponse?>

    /**
     * getElementsBySection and fetchElementsBySection declare the same GET with a section segment
     * and a query map, so either one sends an identical request.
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
    ): Observable<InfoResponse>

    @FormUrlEncoded
    @POST("services/rahvar/drivingAccident")
    fun requestDrivingAccident(@Field("vin") vin: String): Observable<DrivingAccidentResponse>

    /**
     * Unlike loginOtp, which parses LoginResponse, this parses the reply straight into the nested
     * LoginResponse.LoginData. A null value in the field map is rejected when the request is
     * built.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(@FieldMap data: Map<String, String?>): Observable<LoginResponse.LoginData>

    @PATCH("user/favoriteNumbers")
    fun patchFavoriteNumber(@Body userPhoneNumber: UserPhoneNumber?): Observable<FavoriteNumbersResponse>

    /**
     * The eight values fill the path in order, each percent-encoded, and the Int counts are
     * written as decimal text. For example, adult 2, child 1 and infant 0 give .../2/1/0/... in
     * those positions. Null path values are rejected, so every String argument, returnDate
     * included, must be non-null at call time.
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
    ): Observable<FlightSearchResponse?>

    @GET("products/charity/showcase/all")
    fun getCharityShowcase(): Observable<CharityShowCaseAllResponse?>

    @FormUrlEncoded
    @POST("transaction/shop/product")
    fun purchaseProduct(@FieldMap data: Map<String, String>): Observable<GatewayResponse>

    @POST("mpl/pelvolor/inquiry/{identifier}")
    fun inquiryPelvoLor(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?
    ): Observable<TransactionResponse?>

    /**
     * A non-v2 inquiry with billid then paymentid as path segments. Its result is
     * response.BillResponse, imported as BillInquiryResponse to keep it apart from the
     * bill.model.BillResponse used by getBills.
     */
    @GET("services/bill/inquiry/{billid}/{paymentid}")
    fun inquireBill(@Path("billid") billId: String?, @Path("paymentid") paymentId: String?): Observable<BillInquiryResponse?>

    /**
     * A DELETE with no body, so hasBody = false. Here identifier is a non-null String, which
     * matches Retrofit's rule that path values cannot be null.
     */
    @HTTP(path = "user/shortcuts/{identifier}", method = "DELETE", hasBody = false)
    fun deleteShortcut(@Path("identifier") identifier: String): Observable<ShortcutsResponse?>

    fun clear()

    /**
     * identifier is the path segment, and the other four are query parameters. fromTime is sent as
     * decimal text and the two Booleans as true or false.
     */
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
    fun purchaseMobileInternet(@FieldMap data: Map<String, String>): Observable<GatewayResponse?>

    @PUT("user/referid")
    @FormUrlEncoded
    fun updateReferId(@Field("referid") id: String): Observable<InfoResponse?>

    @GET("products/bime/cities")
    fun getBimeCities(): Observable<CityResponse?>

    @GET("ticket/flight/generateTicketDownloadLink/{id}")
    fun getTicketDownloadLink(@Path("id") id: String?): Observable<RefundUrlResponse?>

    @FormUrlEncoded
    @PUT("user/bank/iban")
    fun updateBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String
    ): Observable<InfoResponse>

    @GET("services/markup/{key}")
    fun fetchMarkup(@Path("key") key: String?): Observable<MarkupResponse?>

    @GET("services/bill/v2/inquiry/gas/{gasId}/{type}")
    fun inquireGasBill(
        @Path("gasId") gasId: String?,
        @Path("type") type: String?
    ): Observable<GasBillResponse?>

    /**
     * transaction/{identifier} is read here and deleted by deleteTransaction. The PUT, PATCH and
     * POST transaction methods fill the same single segment with a secret.
     */
    @GET("transaction/{identifier}")
    fun getTransaction(@Path("identifier") identifier: String?): Observable<TransactionResponse?>

    /**
     * Both parameters are non-null Strings, so both fields are always in the form body.
     */
    @FormUrlEncoded
    @POST("mpl/parsian/validate")
    fun validateParsian(
        @Field("identifier") identifier: String,
        @Field("token") token: String,
    ): Observable<TransactionResponse?>



    @PUT("schedule/payment/recurrent/charity")
    fun updateCharitySchedule(@Body data: RecurrentPaymentRequest?): Observable<PaymentsResponse?>

    @GET("services/elements/{section}")
    suspend fun fetchElementsBySection(
        @Path("section") section: String?,
        @QueryMap data: Map<String, String>
    ): ElementsResponse?

    @GET("products/bime/payment/{identifier}")
    fun getBimePayment(@Path("identifier") identifier: String?): Observable<GatewayResponse?>

    @FormUrlEncoded
    @HTTP(path = "user/bank/iban", method = "DELETE", hasBody = true)
    fun deleteBankIban(@Field("iban") iban: String): Observable<InfoResponse?>

    /**
     * Builds the same request as getBimeConfig; only the parsed model differs,
     * ThirdPartyConfigResponse here and CarBodyConfigResponse there. The caller must pick the
     * method whose model fits the type it passes.
     */
    @GET("products/bime/configs/{type}")
    fun getThirdPartyConfig(@Path("type") type: String?): Observable<ThirdPartyConfigResponse?>


    @POST("user/preregisterFriends")
    fun registerPreregisterFriends(@Body request: PreregisterRequest?): Observable<PreregisterResponse?>

    @FormUrlEncoded
    @HTTP(path = "user/referid", method = "DELETE", hasBody = true)
    suspend fun deleteReferId(@Field("referid") id: String): InfoResponse?

    @PUT("user/info")
    @FormUrlEncoded
    fun updateUserInfo(@FieldMap data: Map<String, String>): Observable<InfoResponse?>

    @FormUrlEncoded
    @POST("pay/credit")
    fun payCredit(@Field("identifier") identifier: String): Observable<TransactionResponse>

    /**
     * A null match drops the query parameter, so the request becomes airline/airport/search/name
     * with no filter.
     */
    @GET("airline/airport/search/name")
    fun searchAirportByName(@Query("match") match: String?): Observable<AirportSearchResponse?>

    /**
     * Takes only the number on the v2 route. inquirePhoneBillByOperator uses
     * services/bills/inquiry with operator and then number, and both parse PhoneBillResponse.
     */
    @GET("services/bill/v2/inquiry/phone/{phoneNumber}")
    fun inquirePhoneBill(@Path("phoneNumber") phoneNumber: String?): Observable<PhoneBillResponse?>

    @FormUrlEncoded
    @POST("user/shortcuts")
    fun addShortcut(@Field("transactionId") transactionId: String): Observable<ShortcutsResponse?>

    @GET("services/getAllBanksListWithStatus")
    fun getAllBanksWithStatus(): Observable<BankListResponse?>

    @GET("products/bime/myInsurances")
    fun getMyInsurances(): Observable<MyInsuranceResponse?>

    /**
     * The defaults shape the form: a null iban is left out and type is bank unless given. For
     * example, withdrawCredit(amountRial = "50000") posts amountRial=50000&type=bank. The amount
     * is in rial here, while addCredit and charityGoodwill send amountToman.
     */
    @FormUrlEncoded
    @POST("transaction/credit/withdrawal")
    fun withdrawCredit(
        @Field("iban") iban: String? = null,
        @Field("amountRial") amountRial: String,
        @Field("type") type: String = "bank"
    ): Observable<WithdrawalResponse?>

    /**
     * numberInPage defaults to 10, so getPreregisterFriendsPage(0) sends ?page=0&numberInPage=10.
     */
    @GET("user/preregisterFriends")
    fun getPreregisterFriendsPage(
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int = 10
    ): Observable<PreregisterFriends>

    @GET("products/bime/car/invoice/{identifier}")
    fun getCarInvoice(@Path("identifier") identifier: String?): Observable<CarInvoiceResponse?>

    /**
     * Suspend twin of getWalletDailyOverall on the same path and query map.
     */
    @GET("user/wallet/overalldaily")
    suspend fun fetchWalletDailyOverall(@QueryMap data: Map<String, String>): DailyProfitResponse?

    @GET("shop/products")
    fun fetchProducts(@QueryMap data: Map<String, String>): Observable<ProductsResponse>

    @FormUrlEncoded
    @PUT("products/bime/car/complete")
    fun updateCarInsurance(@FieldMap data: Map<String, String?>): Observable<CarInsuranceCompleteResponse>

    /**
     * Suspend twin of getLatestWallet; both send the map as query parameters.
     */
    @GET("user/wallet/latest")
    suspend fun fetchLatestWallet(@QueryMap data: Map<String, String>): WalletDetailResponse?

    @HTTP(path = "user/bills/{identifier}", method = "DELETE", hasBody = false)
    fun deleteBill(@Path("identifier") identifier: String?): Observable<BillResponse>

    @GET("shop/categories")
    suspend fun getCategories(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): CategoryEvratoResponse
    /**
     * The only channel call with a body: the PageRequest is serialized and POSTed.
     * getChannelMessages pages through query parameters instead.
     */
    @POST("services/channels")
    suspend fun postChannelPage(@Body pageRequest: PageRequest): ChannelListResponse
    /**
     * Sends the old password as oldpass and the new one as password. Both fields are required,
     * non-null Strings.
     */
    @FormUrlEncoded
    @PUT("auth/password/change")
    fun changePassword(
        @Field("oldpass") oldPass: String,
        @Field("password") newPass: String
    ): Observable<InfoResponse>

    @GET("services/bills/inquiry/phone/{operator}/{phoneNumber}")
    fun inquirePhoneBillByOperator(
        @Path("operator") operator: String?,
        @Path("phoneNumber") phoneNumber: String?
    ): Observable<PhoneBillResponse?>

    @GET("user/DetailedMyReferIds")
    suspend fun getDetailedReferIds(): ReferIdResponse

    @GET("services/availableBanks")
    fun getAvailableBanks(): Observable<AvailableBankResponse?>

    @GET("products/bime/configs/{type}")
    fun getBimeConfig(@Path("type") type: String?): Observable<CarBodyConfigResponse?>

    @HTTP(path = "transaction/{identifier}", method = "DELETE", hasBody = false)
    fun deleteTransaction(@Path("identifier") identifier: String?): Observable<InfoResponse?>

    @GET("shop/category/{categoryId}")
    fun getCategory(@Path("categoryId") categoryId: String?): Observable<StoreAndSubCategoryListResponse?>

    @POST("ticket/flight/book")
    fun bookFlight(@Body data: FlightBookingRequest?): Observable<GatewayResponse?>

    @GET("user/verification")
    fun getVerification(): Observable<IdentityVerificationResponse?>

    // INSURANCE SERVICES
    @GET("products/bime/cars")
    fun getBimeCars(): Observable<CarsResponse?>

    /**
     * Pages the wallet details by page number alone, while getLatestWallet and fetchLatestWallet
     * take a query map.
     */
    @GET("user/wallet/details")
    fun getWalletDetails(@Query("page") page: Int): Observable<WalletDetailResponse>

    @FormUrlEncoded
    @PUT("auth/password/change/token")
    fun changePasswordWithToken(
        @Field("phone") phone: String,
        @Field("token") token: String,
        @Field("password") password: String
    ): Observable<InfoResponse>

    /**
     * PreRegisterResponse comes from the auth model package and is a different type from the
     * PreregisterResponse that registerPreregisterFriends returns.
     */
    @GET("auth/preRegistration/checkNumber/{mobileNumber}")
    fun checkPreRegistrationNumber(@Path("mobileNumber") mobileNumber: String?): Observable<PreRegisterResponse?>


    /**
     * Same validate path, carrying an PelvoLorBillPayment payload.
     */
    @POST("mpl/pelvolor/validate/{identifier}")
    fun validatePelvoLorDeposit(
        @Path("identifier") identifier: String?,
        @Body body: PelvoLorValidateBody<PelvoLorBillPayment?>?
    ): Observable<TransactionResponse?>

    @GET("services/bill/v2/inquiry/electricity/{billId}")
    fun inquireElectricityBill(@Path("billId") billId: String?): Observable<ElectricityBillResponse?>

    /**
     * getBills lists user/bills, createBill POSTs a BillRequest body there, and deleteBill removes
     * by path identifier. All three parse bill.model.BillResponse.
     */
    @GET("user/bills")
    fun getBills(): Observable<BillResponse>

    @GET("user/verification/resendSms")
    fun resendVerificationSms(): Observable<InfoResponse?>

    @GET("user/registeredByPreRegistration")
    fun getRegisteredByPreRegistration(@Query("page") page: Int): Observable<RegisterFriendsResponse?>

    /**
     * The map type allows null values, but Retrofit throws on a null field map value, so every
     * entry must be non-null. The reply is parsed into AppConfigResponse.
     */
    @FormUrlEncoded
    @POST("handshake")
    fun handshake(@FieldMap data: Map<String, String?>): Observable<AppConfigResponse>

    @GET("user/invitees")
    suspend fun getInvitees(): InvitesResponse

    /**
     * Takes a query map like getLatestInvitees but with no default, so callers always pass one.
     */
    @GET("user/latestInviteesCount")
    suspend fun getLatestInviteesCount(@QueryMap data: Map<String, String>): LatestInviteesCountResponse

    @FormUrlEncoded
    @POST("transaction/bill/utility")
    fun payUtilityBill(@FieldMap data: Map<String, String>): Observable<GatewayResponse?>

    @POST("user/bills")
    fun createBill(@Body userBillsRequest: BillRequest): Observable<BillResponse>

    /**
     * provider, sim_type and phone fill three path segments in that order. phone is nullable in
     * type but must be non-null when the request is built.
     */
    @GET("services/mobile/internet/{provider}/{sim_type}/{phone}")
    fun getMobileInternetPlanByProvider(
        @Path("provider") provider: String,
        @Path("sim_type") simType: String,
        @Path("phone") phone: String?,
    ): Observable<InitializeResponse>
}
