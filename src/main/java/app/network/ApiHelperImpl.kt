/*
 * Sends every ApiService call through one of two lazily built Retrofit instances. Both share the
 * base URL, Gson conversion and the RxJava2 call adapter, but each has its own OkHttp client. A
 * forwarding method asks getPublicClient or getProtectedClient for a service proxy, and the
 * request then passes through that client's interceptors: they overwrite the request headers and,
 * on the protected side, add a Cache-Control header backed by a disk cache. The Authorization
 * value is read from mPreferencesHelper only while the protected client is built, so that helper
 * must be set before the first protected call, and clear() must run whenever the value changes.
 * Observable methods send nothing until subscribed, while suspend methods send their request as
 * soon as they run.
 */
package app.network

import android.content.Context
import android.os.Build
import app.insurance.carbody.CarBodyConfigResponse
import app.insurance.carbody2.CarBodyOfferResponse
import elviren.JalvoVexResponse
import app.data.response.CarInsuranceFinalizeResponse as CarInsuranceCompleteResponse
import app.insurance.myinsurance.MyInsuranceResponse
import app.traffic.DrivingAccidentResponse
import app.traffic.NegativeScoreResponse
import app.traffic.TechnicalInspectionResponse
import app.booking.CarInvoiceResponse
import app.booking.CarsResponse
import app.booking.CityResponse
import app.booking.DeliveryTimesResponse
import app.config.AppConfigResponse
import app.elements.ElementResponse
import app.elements.ElementsResponse
import app.logging.FileLogger
import markup.MarkupResponse
import app.message.model.ChannelListResponse
import app.message.model.ChannelMessagesResponse
import app.message.model.PageRequest
import app.model.account.InfoResponse
import app.model.account.LoginResponse
import app.model.account.RefererBody
import app.model.account.ReferrerResponse
import app.model.account.UserInfoResponse
import app.model.DailyProfitResponse
import app.model.FavoriteNumbersResponse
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
import app.model.RegisterFriendsResponse
import app.model.ShortcutsResponse
import app.model.UserPhoneNumber
import app.model.WalletDetailResponse
import app.model.payment.BankRequestBody
import app.model.payment.GatewayResponse
import app.model.payment.PelvoLorInitResponse
import app.model.payment.PelvoLorValidateBody
import app.model.payment.ProfitToCreditResponse
import app.model.payment.TransactionResponse
import app.model.payment.WithdrawalResponse
import app.model.search.AirportSearchResponse
import app.model.search.FlightBookingRequest
import app.model.search.FlightSearchResponse
import app.model.search.PassengerDataResponse
import app.model.search.PreviousPassengersResponse
import app.model.search.RefundInquiryRequest
import app.model.search.RefundInquiryResponse
import app.model.search.RefundRequest
import app.model.search.RefundUrlResponse
import app.network.mpl.MplTokenResponse
import app.insurance.dana.MehreDanaPdfResponse
import app.preferences.AppPreferenceHelper
import app.shop.model.CategoryEvratoResponse
import app.shop.model.MyPurchaseResponse
import app.shop.model.ProductsResponse
import app.shop.model.ShopMoreInfoResponse
import app.shop.model.StoreAndSubCategoryListResponse
import app.shop.model.StoreEvratoResponse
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
import auth.OTPResponse
import bill.BillRequest
import bill.model.BillResponse
import bill.model.ElectricityBillResponse
import bill.model.GasBillResponse
import bill.model.PhoneBillResponse
import bill.model.TicketsResponse
import bill.model.WaterBillResponse
import response.BillResponse as BillInquiryResponse
import response.InitializeResponse
import charity.CharityShowCaseAllResponse
import charity.PaymentsResponse
import charity.RecurrentPaymentRequest
import charity.RecurrentPaymentsResponse
import insurance.model.ThirdPartyInitializeResponse
import insurance.model.ThirdPartyOfferResponse
import io.reactivex.Observable
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Implements ApiService by forwarding each call to a Retrofit-generated ApiService. Calls that need
 * no session (OTP, login, preRegister, forgotPassword, changePasswordWithToken, handshake) use the
 * public client. Every other call uses the protected client, which adds the Authorization header
 * and a 5 MB disk cache.
 */
class ApiHelperImpl(val publicHeader: Headers, private val context: Context) : ApiService {
    /**
     * Built on the first getProtectedClient call and reused until clear() sets it back to null. A
     * null value is the only signal to rebuild, and a rebuild also reads the Authorization value
     * again and opens a new disk cache.
     */
    private var protectedClient: Retrofit? = null
    /**
     * Has the same lazy lifecycle as protectedClient, but its OkHttp client has no cache and sends
     * only publicHeader.
     */
    private var publicClient: Retrofit? = null
    /**
     * Kept so clear() can close the disk cache used by the current protected OkHttp client. Each
     * run of createProtectedHttpClient overwrites this field with the cache it just created.
     */
    private var protectedCache: Cache? = null

    /**
     * Application interceptor that only the protected client adds. It sets Cache-Control on the
     * outgoing request and replaces any value already there. With OkHttp's cache, a request
     * max-age of 20 means a stored response older than 20 seconds is not served from disk. Whether
     * a response is stored in the first place still depends on the headers the server returns.
     */
    class CacheControlInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val newRequest = request.newBuilder()
                    .header("Cache-Control", "public, max-age=20")
                    .build()
            return chain.proceed(newRequest)
        }
    }

    /**
     * Holds the public headers plus Authorization and is assigned in createProtectedHttpClient.
     * The protected interceptor reads this field on every request rather than capturing a copy, so
     * it always sends whatever the latest createProtectedHttpClient run stored. Reading it before
     * the first build throws UninitializedPropertyAccessException.
     */
    private lateinit var protectedHeader: Headers

    /**
     * Source of the Authorization value. It has no initializer, so it must be assigned from
     * outside before getProtectedClient first builds a client; otherwise that build throws
     * UninitializedPropertyAccessException. Public calls never read it.
     */
    lateinit var mPreferencesHelper: AppPreferenceHelper

    /**
     * Builds the public Retrofit on first use. On every call after that, it asks the stored
     * instance for an ApiService proxy. The proxy is not kept, so each forwarding method below
     * goes through create again.
     */
    fun getPublicClient(): ApiService {
        if (publicClient == null) {
            publicClient = Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(createPublicHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        }

        return publicClient!!.create(ApiService::class.java)
    }

    /**
     * Works like getPublicClient, but building the client also runs createProtectedHttpClient.
     * That run reads the Authorization value and opens the disk cache, so the first protected call
     * pays for that work.
     */
    fun getProtectedClient(): ApiService {
        if (protectedClient == null) {
            protectedClient = Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(createProtectedHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        }

        return protectedClient!!.create(ApiService::class.java)
    }

    /**
     * Builds the OkHttp client behind the protected Retrofit. As side effects, it stores the new
     * cache in protectedCache and the header set in protectedHeader. Interceptors run in the order
     * they are added: the header interceptor first, then CacheControlInterceptor, then OkHttp's
     * own cache and network stages.
     */
    fun createProtectedHttpClient(): OkHttpClient {
        val cacheDirectory = context.cacheDir
        // 5 * 1024 * 1024 = 5,242,880 bytes, computed as an Int and widened to Long. The cache
        // evicts entries once its files grow past this size.
        val cacheSize = (5 * 1024 * 1024).toLong()

        // The cache files go straight into the app's cache directory, with no subfolder. The same
        // directory is opened again by every rebuild after clear().
        val myCache = Cache(cacheDirectory, cacheSize)
        protectedCache = myCache

        // Each of the three timeouts is 60 seconds, so a stalled connect, read or write fails
        // after a minute instead of after OkHttp's 10-second default.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .cache(myCache)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

        // Headers.Builder.add appends rather than replaces. The result is every public header
        // followed by one Authorization entry holding whatever getAuthorizationHeader returns at
        // this moment. Later changes in preferences are not seen until the client is rebuilt.
        protectedHeader = publicHeader.newBuilder()
                .add("Authorization", mPreferencesHelper.getAuthorizationHeader())
                .build()
        // Below API 21 (Lollipop), the client is limited to this single spec: TLS 1.2, 1.1 and 1.0
        // with the listed cipher suites. The list holds no ConnectionSpec.CLEARTEXT, so plain http
        // URLs are refused on those devices. On API 21 and later, OkHttp's default specs apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            builder.connectionSpecs(Collections.singletonList(ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build()))

        }

        // Replaces the whole header set of each request with protectedHeader, so any header added
        // earlier in the chain is dropped, including one declared per call on ApiService.
        // Content-Type and Content-Length are still sent, because OkHttp's bridge stage adds them
        // from the body after this point.
        builder.addInterceptor { chain ->

            val original: Request = chain.request()

            val request: Request = original.newBuilder()
                    .headers(protectedHeader)
                    .build()

            // Logs every protected request before it is sent, on whichever thread runs the call.
            FileLogger.log("getProtectedHttpClient addInterceptor: $request", true)


            chain.proceed(request)
        }

        // Must be added after the header interceptor. That interceptor replaces all headers, so if
        // it ran second it would erase the Cache-Control set here.
        builder.addInterceptor(CacheControlInterceptor())

        return builder.build()
    }

    /**
     * Mirrors createProtectedHttpClient but adds no cache, no Cache-Control interceptor and no
     * Authorization header, so this client never stores public responses on disk.
     */
    fun createPublicHttpClient(): OkHttpClient {

        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

        // Applies the same pre-Lollipop TLS restriction as the protected client, including the
        // refusal of plain http URLs on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            builder.connectionSpecs(Collections.singletonList(ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build()))

        }

        // Like the protected interceptor, this replaces every request header with publicHeader.
        // publicHeader is a constructor val, so the headers stay the same for the life of this
        // object.
        builder.addInterceptor { chain ->

            val original: Request = chain.request()

            val request: Request = original.newBuilder()
                    .headers(publicHeader)
                    .build()
            // The log line is written before proceed, so a request that then fails on the network
            // still appears in the log.
            FileLogger.log("getPublicHttpClient addInterceptor: $request", true)


            chain.proceed(request)
        }

        return builder.build()
    }

    /**
     * OTP login runs before any session exists, so it goes through the public client and sends no
     * Authorization header.
     */
    override fun loginOtp(data: Map<String, String?>): Observable<LoginResponse> {
        return getPublicClient().loginOtp(data)
    }

    override fun getPreregisterFriendsPage(@Query("page") page: Int, @Query("numberInPage") numberInPage: Int): Observable<PreregisterFriends> {

        return getProtectedClient().getPreregisterFriendsPage(page, numberInPage)
    }

    /**
     * A suspend call like this sends its request when invoked inside a coroutine and throws on
     * failure instead of emitting an error. This method does not call clear(), so the old
     * Authorization value stays in use until something else does.
     */
    override suspend fun logout(deviceIdentifier: String?): InfoResponse? {

        return getProtectedClient().logout(deviceIdentifier)
    }

    /**
     * Each Observable returned by these methods is cold. The request is made once per
     * subscription, on the subscribing thread, because the call adapter was made with create() and
     * no scheduler.
     */
    override fun getAllBanksWithStatus(): Observable<BankListResponse?> {

        return getProtectedClient().getAllBanksWithStatus()
    }

    /**
     * createCharitySchedule and updateCharitySchedule take the same request type and return the
     * same response. Only their ApiService declarations decide which endpoint and HTTP method each
     * one uses.
     */
    override fun createCharitySchedule(data: RecurrentPaymentRequest?): Observable<PaymentsResponse?> {

        return getProtectedClient().createCharitySchedule(data)
    }

    override fun registerPreregisterFriends(request: PreregisterRequest?): Observable<PreregisterResponse?> {

        return getProtectedClient().registerPreregisterFriends(request)
    }

    override fun charityGoodwill(amount: String?, id: String?): Observable<GatewayResponse?> {

        return getProtectedClient().charityGoodwill(amount, id)
    }

    override fun getRecurrentPayments(): Observable<RecurrentPaymentsResponse?> {

        return getProtectedClient().getRecurrentPayments()
    }

    override fun updateCharitySchedule(data: RecurrentPaymentRequest?): Observable<PaymentsResponse?> {

        return getProtectedClient().updateCharitySchedule(data)
    }

    /**
     * The protected client is chosen when this method runs, not when the Observable is subscribed.
     * If clear() runs in between, the subscription still uses the old client and its old
     * Authorization value.
     */
    override fun deleteAllRecurrentPayments(id: String?): Observable<PaymentsResponse?> {
        return getProtectedClient().deleteAllRecurrentPayments(id)
    }

    override fun getCharityShowcase(): Observable<CharityShowCaseAllResponse?> {
        return getProtectedClient().getCharityShowcase()
    }

    /**
     * Suspend counterpart that loads preregistered friends without the page and numberInPage
     * arguments that getPreregisterFriendsPage sends.
     */
    override suspend fun getPreregisterFriends(): PreregisterFriends {

        return getProtectedClient().getPreregisterFriends()
    }

    override suspend fun getMyRoles(): MyRoleResponse {

        return getProtectedClient().getMyRoles()
    }

    /**
     * verifyIdentity and resendVerificationSms both return InfoResponse and rely on the session in
     * the Authorization header to know which user is meant.
     */
    override fun verifyIdentity(verifyCode: String?): Observable<InfoResponse?> {
        return getProtectedClient().verifyIdentity(verifyCode)
    }

    override fun resendVerificationSms(): Observable<InfoResponse?> {
        return getProtectedClient().resendVerificationSms()
    }


    /**
     * The caller builds the body and it is sent as given. The protected interceptor touches
     * headers only, so the body's own content type is what reaches the server.
     */
    override fun updateVerification(body: RequestBody?): Observable<IdentityVerificationResponse?> {
        return getProtectedClient().updateVerification(body)
    }

    override fun getVerification(): Observable<IdentityVerificationResponse?> {

        return getProtectedClient().getVerification()
    }

    /**
     * Requesting an OTP needs no session, so this uses the public client.
     */
    override fun requestOtp(data: Map<String, String>): Observable<OTPResponse> {

        return getPublicClient().requestOtp(data)
    }

    /**
     * login returns the inner LoginData type directly, while loginOtp returns the outer
     * LoginResponse. Both go through the public client.
     */
    override fun login(data: Map<String, String?>): Observable<LoginResponse.LoginData> {

        return getPublicClient().login(data)
    }

    /**
     * Checks a mobile number before login, so it uses the public client and sends only
     * publicHeader.
     */
    override fun checkPreRegistrationNumber(mobileNumber: String?): Observable<PreRegisterResponse?> {
        return getPublicClient().checkPreRegistrationNumber(mobileNumber)
    }

    /**
     * changePassword relies on the current session. changePasswordWithToken below proves identity
     * with the phone and token instead, so only that one uses the public client.
     */
    override fun changePassword(oldPass: String, newPass: String): Observable<InfoResponse> {
        return getProtectedClient().changePassword(oldPass, newPass)
    }

    override fun changePasswordWithToken(phone: String, token: String, password: String): Observable<InfoResponse> {
        return getPublicClient().changePasswordWithToken(phone, token, password)
    }

    /**
     * Runs when the user cannot log in, so it goes through the public client with just the phone
     * number.
     */
    override fun forgotPassword(phone: String): Observable<InfoResponse> {
        return getPublicClient().forgotPassword(phone)
    }

    /**
     * Unlike forgotPassword and changePasswordWithToken, setPassword uses the protected client. It
     * runs with the Authorization value captured when that client was built.
     */
    override fun setPassword(setPasswordRequest: SetPasswordRequest?): Observable<OTPResponse?> {
        return getProtectedClient().setPassword(setPasswordRequest)
    }

    override fun getThirdPartyConfig(type: String?): Observable<ThirdPartyConfigResponse?> {
        return getProtectedClient().getThirdPartyConfig(type)
    }

    /**
     * requestCarThirdParty and getThirdPartyOffers both take a non-null String map, so a caller
     * must drop null entries before calling.
     */
    override fun requestCarThirdParty(data: Map<String, String>): Observable<ThirdPartyInitializeResponse> {
        return getProtectedClient().requestCarThirdParty(data)
    }

    override fun getThirdPartyOffers(data: Map<String, String>): Observable<ThirdPartyOfferResponse> {
        return getProtectedClient().getThirdPartyOffers(data)
    }

    /**
     * createCarBody and updateCarBody take the same map shape and return the same type; only the
     * ApiService declaration tells them apart.
     */
    override fun createCarBody(data: Map<String, String>): Observable<JalvoVexResponse> {
        return getProtectedClient().createCarBody(data)
    }

    override fun updateCarBody(data: Map<String, String>): Observable<JalvoVexResponse> {

        return getProtectedClient().updateCarBody(data)
    }

    override fun getCarBodyOffers(data: Map<String, String>): Observable<CarBodyOfferResponse> {
        return getProtectedClient().getCarBodyOffers(data)
    }

    /**
     * patchCarInsurance and updateCarInsurance both accept nullable map values. They share the
     * finalize response type, which is imported here under the name CarInsuranceCompleteResponse.
     */
    override fun patchCarInsurance(data: Map<String, String?>): Observable<CarInsuranceCompleteResponse> {

        return getProtectedClient().patchCarInsurance(data)
    }

    override fun getBimeConfig(type: String?): Observable<CarBodyConfigResponse?> {
        return getProtectedClient().getBimeConfig(type)
    }

    override fun updateCarInsurance(data: Map<String, String?>): Observable<CarInsuranceCompleteResponse> {

        return getProtectedClient().updateCarInsurance(data)
    }

    /**
     * The vehicle identifier is forwarded unchanged; these traffic lookups share the protected
     * client's 20-second Cache-Control request header.
     */
    override fun requestTechnicalInspection(VIN: String): Observable<TechnicalInspectionResponse> {
        return getProtectedClient().requestTechnicalInspection(VIN)
    }

    override fun requestDrivingAccident(VIN: String): Observable<DrivingAccidentResponse> {
        return getProtectedClient().requestDrivingAccident(VIN)
    }

    override fun getNegativeScore(license: String): Observable<NegativeScoreResponse> {

        return getProtectedClient().getNegativeScore(license)
    }

    override fun getMyInsurances(): Observable<MyInsuranceResponse?> {
        return getProtectedClient().getMyInsurances()
    }

    /**
     * bank is nullable when adding an IBAN but required when updating one. The value is forwarded
     * as given in both cases.
     */
    override fun addBankIban(iban: String, fName: String, lName: String, bank: String?): Observable<InfoResponse> {

        return getProtectedClient().addBankIban(iban, fName, lName, bank)
    }

    override fun updateBankIban(iban: String, fName: String, lName: String, bank: String): Observable<InfoResponse> {

        return getProtectedClient().updateBankIban(iban, fName, lName, bank)
    }

    override fun deleteBankIban(iban: String): Observable<InfoResponse?> {

        return getProtectedClient().deleteBankIban(iban)
    }

    override fun getElementById(@Path("id") id: String?, @QueryMap data: Map<String, String>): Observable<ElementResponse?> {

        return getProtectedClient().getElementById(id, data)
    }

    /**
     * getElementsBySection and fetchElementsBySection have the same parameters and return type,
     * but each calls its own ApiService method.
     */
    override suspend fun getElementsBySection(section: String?, params: Map<String, String>): ElementsResponse? {

        return getProtectedClient().getElementsBySection(section, params)
    }

    override suspend fun fetchElementsBySection(identifier: String?, params: Map<String, String>): ElementsResponse? {
        return getProtectedClient().fetchElementsBySection(identifier, params)
    }

    override suspend fun getMessages(): NotificationResponse {

        return getProtectedClient().getMessages()
    }

    /**
     * The amount travels as a String labelled in rials, so any formatting or unit conversion has
     * to happen before this call.
     */
    override fun withdrawCredit(sheba: String?, amountRial: String, type: String): Observable<WithdrawalResponse?> {

        return getProtectedClient().withdrawCredit(sheba, amountRial, type)
    }

    override suspend fun getProfitToCreditLimits(): ProfitToCreditResponse {

        return getProtectedClient().getProfitToCreditLimits()
    }

    /**
     * Observable form of a markup lookup. getMarkup further down is the suspend form and returns a
     * non-null MarkupResponse.
     */
    override fun fetchMarkup(key: String?): Observable<MarkupResponse?> {

        return getProtectedClient().fetchMarkup(key)
    }

    override fun updateReferer(refer: RefererBody): Observable<ReferrerResponse?> {

        return getProtectedClient().updateReferer(refer)
    }

    /**
     * getUserInfo2 is the Observable form of the user info request. fetchUserInfo below is a
     * separate suspend method with the same response type.
     */
    override fun getUserInfo2(): Observable<UserInfoResponse> {

        return getProtectedClient().getUserInfo2()
    }

    /**
     * ReferIdsResponse is the import alias of MyReferIdsResponse. getDetailedReferIds below
     * returns the different ReferIdResponse type.
     */
    override fun getMyReferIds(): Observable<ReferIdsResponse> {

        return getProtectedClient().getMyReferIds()
    }

    override suspend fun getDetailedReferIds(): ReferIdResponse {

        return getProtectedClient().getDetailedReferIds()
    }

    override fun updateReferId(id: String): Observable<InfoResponse?> {
        return getProtectedClient().updateReferId(id)
    }

    override suspend fun deleteReferId(id: String): InfoResponse? {

        return getProtectedClient().deleteReferId(id)
    }

    /**
     * getLatestInvitees (suspend) and loadLatestInvitees (Observable) take the same kind of filter
     * map and return the same response type.
     */
    override suspend fun getLatestInvitees(map: Map<String, String>): ReferredPersonsResponse {

        return getProtectedClient().getLatestInvitees(map)
    }

    override fun loadLatestInvitees(data: Map<String, String>): Observable<ReferredPersonsResponse> {
        return getProtectedClient().loadLatestInvitees(data)
    }

    override suspend fun getLatestInviteesCount(map: Map<String, String>): LatestInviteesCountResponse {
        return getProtectedClient().getLatestInviteesCount(map)
    }

    override suspend fun getInvitees(): InvitesResponse {

        return getProtectedClient().getInvitees()
    }

    override fun getDeletedInvitees(page: Int): Observable<InviteesResponse> {

        return getProtectedClient().getDeletedInvitees(page)
    }

    override fun getRegisteredByPreRegistration(page: Int): Observable<RegisterFriendsResponse?> {
        return getProtectedClient().getRegisteredByPreRegistration(page)
    }

    /**
     * Paged by a single page number. getLatestWallet and fetchLatestWallet below take a filter map
     * instead.
     */
    override fun getWalletDetails(page: Int): Observable<WalletDetailResponse> {

        return getProtectedClient().getWalletDetails(page)
    }

    override fun getLatestWallet(data: Map<String, String>): Observable<WalletDetailResponse> {
        return getProtectedClient().getLatestWallet(data)
    }

    /**
     * Observable form. fetchWalletDailyOverall near the end is the suspend form of the same daily
     * summary type.
     */
    override fun getWalletDailyOverall(data: Map<String, String>): Observable<DailyProfitResponse?> {

        return getProtectedClient().getWalletDailyOverall(data)
    }

    override suspend fun fetchUserInfo(): UserInfoResponse {

        return getProtectedClient().fetchUserInfo()
    }

    override fun updateUserInfo(data: Map<String, String>): Observable<InfoResponse?> {

        return getProtectedClient().updateUserInfo(data)
    }

    /**
     * The purchase calls here return a GatewayResponse; what the caller does with it lies outside
     * this class.
     */
    override fun topUpMobile(data: Map<String, String>): Observable<GatewayResponse> {
        return getProtectedClient().topUpMobile(data)
    }

    override fun purchaseMobileInternet(data: Map<String, String>): Observable<GatewayResponse?> {
        return getProtectedClient().purchaseMobileInternet(data)
    }

    override fun getMobileInternetPlanByProvider(provider: String, simType: String, phone: String?): Observable<InitializeResponse> {
        return getProtectedClient().getMobileInternetPlanByProvider(provider, simType, phone)
    }

    override fun inquirePhoneBill(phoneNumber: String?): Observable<PhoneBillResponse?> {
        return getProtectedClient().inquirePhoneBill(phoneNumber)
    }

    override fun inquirePhoneBillByOperator(operator: String?, phoneNumber: String?): Observable<PhoneBillResponse?> {
        return getProtectedClient().inquirePhoneBillByOperator(operator, phoneNumber)
    }

    override fun inquireElectricityBill(billId: String?): Observable<ElectricityBillResponse?> {
        return getProtectedClient().inquireElectricityBill(billId)
    }

    override fun inquireGasBill(gasId: String?, type: String?): Observable<GasBillResponse?> {
        return getProtectedClient().inquireGasBill(gasId, type)
    }

    override fun inquireWaterBill(billId: String?): Observable<WaterBillResponse> {
        return getProtectedClient().inquireWaterBill(billId)
    }

    override fun purchaseProduct(data: Map<String, String>): Observable<GatewayResponse> {
        return getProtectedClient().purchaseProduct(data)
    }

    override fun payUtilityBill(data: Map<String, String>): Observable<GatewayResponse?> {
        return getProtectedClient().payUtilityBill(data)
    }

    /**
     * Because the return type is retrofit2.Response, the Observable emits for any HTTP status. Callers
     * must check the code themselves rather than receive an HttpException.
     */
    override fun registerNotificationId(data: Map<String, String>): Observable<retrofit2.Response<ResponseBody>> {
        return getProtectedClient().registerNotificationId(data)
    }

    override fun addCredit(credit: String?): Observable<GatewayResponse?> {
        return getProtectedClient().addCredit(credit)
    }

    /**
     * BillInquiryResponse is the alias of response.BillResponse. It is a different type from the
     * bill.model.BillResponse that getBills, deleteBill and createBill return.
     */
    override fun inquireBill(billId: String?, paymentId: String?): Observable<BillInquiryResponse?> {
        return getProtectedClient().inquireBill(billId, paymentId)
    }

    override fun getBills(): Observable<BillResponse> {
        return getProtectedClient().getBills()
    }

    override fun inquireTicketsByBarcode(barcode: String?): Observable<TicketsResponse> {
        return getProtectedClient().inquireTicketsByBarcode(barcode)
    }

    override fun deleteBill(identifier: String?): Observable<BillResponse> {
        return getProtectedClient().deleteBill(identifier)
    }

    override fun createBill(userBillsRequest: BillRequest): Observable<BillResponse> {
        return getProtectedClient().createBill(userBillsRequest)
    }

    override fun getCarInvoice(identifier: String?): Observable<CarInvoiceResponse?> {
        return getProtectedClient().getCarInvoice(identifier)
    }

    override fun getBimeCities(): Observable<CityResponse?> {
        return getProtectedClient().getBimeCities()
    }

    override fun getBimeCars(): Observable<CarsResponse?> {
        return getProtectedClient().getBimeCars()
    }

    /**
     * The upload body is passed through as built by the caller, like updateVerification's body.
     */
    override fun uploadBimeFile(body: RequestBody): Observable<FileUploadResponse> {

        return getProtectedClient().uploadBimeFile(body)
    }

    override suspend fun fetchLatestWallet(filter: Map<String, String>): WalletDetailResponse? {
        return getProtectedClient().fetchLatestWallet(filter)
    }

    override fun getCategory(categoryId: String?): Observable<StoreAndSubCategoryListResponse?> {
        return getProtectedClient().getCategory(categoryId)
    }

    override fun addFavoriteNumber(userPhoneNumber: UserPhoneNumber?): Observable<FavoriteNumbersResponse> {
        return getProtectedClient().addFavoriteNumber(userPhoneNumber)
    }

    override fun patchFavoriteNumber(userPhoneNumber: UserPhoneNumber?): Observable<FavoriteNumbersResponse> {
        return getProtectedClient().patchFavoriteNumber(userPhoneNumber)
    }

    override fun removeFavoriteNumber(number: String?): Observable<FavoriteNumbersResponse> {
        return getProtectedClient().removeFavoriteNumber(number)
    }

    override fun searchAirportByName(match: String?): Observable<AirportSearchResponse?> {
        return getProtectedClient().searchAirportByName(match)
    }

    /**
     * The eight arguments are forwarded by position, so their order must match the ApiService
     * declaration exactly. Swapping departure and destination, for example, would still compile.
     */
    override fun searchFlights(tripType: String?, adultCount: Int, childCount: Int, infantCount: Int, departure: String?,
                               destination: String?, departureDate: String?, returnDate: String?): Observable<FlightSearchResponse?> {
        return getProtectedClient().searchFlights(tripType, adultCount, childCount, infantCount, departure,
                destination, departureDate, returnDate)
    }

    override fun bookFlight(data: FlightBookingRequest?): Observable<GatewayResponse?> {
        return getProtectedClient().bookFlight(data)
    }

    override fun getTicketDownloadLink(id: String?): Observable<RefundUrlResponse?> {
        return getProtectedClient().getTicketDownloadLink(id)
    }

    override fun getTransaction(identifier: String?): Observable<TransactionResponse?> {
        return getProtectedClient().getTransaction(identifier)
    }

    /**
     * Not part of ApiService. It hits the same endpoint as getTransaction but only accepts a
     * non-null identifier.
     */
    fun getTransactionStatus(identifier: String): Observable<TransactionResponse?> {
        return getProtectedClient().getTransaction(identifier)
    }

    override fun payCredit(identifier: String): Observable<TransactionResponse> {
        return getProtectedClient().payCredit(identifier)
    }

    override fun deleteTransaction(identifier: String?): Observable<InfoResponse?> {
        return getProtectedClient().deleteTransaction(identifier)
    }

    /**
     * The Boolean flags map and the page number are passed through; ApiService decides how they
     * become request values.
     */
    override fun getTransactions(data: Map<String, Boolean>, page: Int): Observable<TransactionResponse?> {
        return getProtectedClient().getTransactions(data, page)
    }

    /**
     * Takes a HashMap rather than a Map, so callers must pass that concrete type.
     */
    override fun reserveFlight(data: HashMap<String, String?>): Observable<PassengerDataResponse?> {
        return getProtectedClient().reserveFlight(data)
    }

    override fun getPreviousPassengers(): Observable<PreviousPassengersResponse?> {

        return getProtectedClient().getPreviousPassengers()
    }

    override fun getRefundPenaltyAmount(refundRequest: RefundInquiryRequest?): Observable<RefundInquiryResponse> {
        return getProtectedClient().getRefundPenaltyAmount(refundRequest)
    }

    override fun refundFlight(refundRequest: RefundRequest?): Observable<InfoResponse?> {
        return getProtectedClient().refundFlight(refundRequest)
    }

    /**
     * The annotations here are not read by Retrofit. MoneyTransferFinalizeResponse is the alias of
     * payment.model.TransactionResponse, a different type from the model.payment
     * TransactionResponse used by getTransaction.
     */
    override fun updateTransaction(@Path("secret") secret: String, @Query("identifier") identifier: String?, @Body data: MoneyTransferFinalizeRequest.Data?): Observable<MoneyTransferFinalizeResponse> {
        return getProtectedClient().updateTransaction(secret, identifier, data)
    }

    /**
     * Shares the secret and identifier arguments with updateTransaction but sends a
     * CardPasswordRequest payload and returns only InfoResponse.
     */
    override fun patchTransaction(secret: String, identifier: String?, data: CardPasswordRequest.Data?): Observable<InfoResponse> {
        return getProtectedClient().patchTransaction(secret, identifier, data)
    }

    override fun getAvailableBanks(): Observable<AvailableBankResponse?> {
        return getProtectedClient().getAvailableBanks()
    }

    override fun submitTransaction(@Path("secret") secret: String, @Body data: MoneyTransferInitiateRequest.Data?): Observable<ReceiptResponse> {
        return getProtectedClient().submitTransaction(secret, data)
    }

    /**
     * getCities and getBimeCities return the same CityResponse type through separate ApiService
     * methods.
     */
    override fun getCities(): Observable<CityResponse?> {
        return getProtectedClient().getCities()
    }

    override fun getDeliveryTimes(identifier: String?, city: String?): Observable<DeliveryTimesResponse?> {
        return getProtectedClient().getDeliveryTimes(identifier, city)

    }

    /**
     * Returns a GatewayResponse for an insurance payment identified by the given identifier.
     */
    override fun getBimePayment(identifier: String?): Observable<GatewayResponse?> {
        return getProtectedClient().getBimePayment(identifier)
    }

    override suspend fun fetchWalletDailyOverall(data: Map<String, String>): DailyProfitResponse? {
        return getProtectedClient().fetchWalletDailyOverall(data)
    }

    override fun getShortcuts(): Observable<ShortcutsResponse?> {
        return getProtectedClient().getShortcuts()
    }

    override fun addShortcut(identifier: String): Observable<ShortcutsResponse?> {
        return getProtectedClient().addShortcut(identifier)
    }

    /**
     * Not part of ApiService. It sends the transaction id through the same addShortcut endpoint,
     * so the server receives it in the identifier position.
     */
    fun addShortcutByTransaction(transactionId: String): Observable<ShortcutsResponse?> {
        return getProtectedClient().addShortcut(transactionId)
    }

    override fun deleteShortcut(identifier: String): Observable<ShortcutsResponse?> {
        return getProtectedClient().deleteShortcut(identifier)
    }

    /**
     * initMoneyTransfer takes only a body, while initPelvoLor below also takes an identifier. Both
     * return PelvoLorInitResponse.
     */
    override fun initMoneyTransfer(pelvoLorInitBody: BankRequestBody?): Observable<PelvoLorInitResponse> {
        return getProtectedClient().initMoneyTransfer(pelvoLorInitBody)
    }

    /**
     * The PelvoLor validate and inquiry calls differ only in the payment type wrapped by
     * PelvoLorValidateBody. The deposit call carries a bill payment, inquiry and withdrawal carry
     * a money transfer payment, and validatePelvoLorPayment carries the general payment type.
     */
    override fun validatePelvoLorDeposit(identifier: String?, body: PelvoLorValidateBody<PelvoLorBillPayment?>?): Observable<TransactionResponse?> {
        return getProtectedClient().validatePelvoLorDeposit(identifier, body)
    }

    override fun initPelvoLor(identifier: String?, body: BankRequestBody?): Observable<PelvoLorInitResponse> {
        return getProtectedClient().initPelvoLor(identifier, body)
    }

    override fun inquiryPelvoLor(identifier: String?, body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?): Observable<TransactionResponse?> {
        return getProtectedClient().inquiryPelvoLor(identifier, body)
    }

    override fun validatePelvoLorPayment(identifier: String?, body: PelvoLorValidateBody<PelvoLorPayment?>?): Observable<TransactionResponse?> {
        return getProtectedClient().validatePelvoLorPayment(identifier, body)
    }

    override fun validatePelvoLorWithdrawal(identifier: String?, body: PelvoLorValidateBody<PelvoLorMoneyTransferPayment?>?): Observable<TransactionResponse?> {
        return getProtectedClient().validatePelvoLorWithdrawal(identifier, body)
    }

    /**
     * The payment type parameter is nullable here, unlike the other PelvoLor validate calls, and
     * it is forwarded without a check.
     */
    override fun validatePelvoLor(identifier: String?, body: PelvoLorValidateBody<PelvoLorTopUpPayment?>?): Observable<TransactionResponse?> {
        return getProtectedClient().validatePelvoLor(identifier, body)
    }

    /**
     * Takes no arguments; the session in the Authorization header is the only input this request
     * gets from here.
     */
    override fun transferCardToCardBlind(): Observable<GatewayResponse> {
        return getProtectedClient().transferCardToCardBlind()
    }

    /**
     * Both identifier and token must be non-null here, unlike initParsian's nullable identifier.
     */
    override fun validateParsian(identifier: String, token: String): Observable<TransactionResponse?> {
        return getProtectedClient().validateParsian(identifier, token)
    }

    override fun initParsian(identifier: String?): Observable<MplTokenResponse?> {
        return getProtectedClient().initParsian(identifier)
    }

    override suspend fun getMarkup(markup: String?): MarkupResponse {
        return getProtectedClient().getMarkup(markup)
    }

    /**
     * Drops both Retrofit instances so the next call on either side rebuilds its client. For the
     * protected side, that means reading the Authorization value again and opening a new Cache on
     * the same directory. Observables created before this keep using the old clients.
     */
    override fun clear() {
        protectedClient = null
        publicClient = null
        // The field is cleared before close so it never refers to a closed cache; requests still
        // running on the old client may keep using it.
        val oldCache = protectedCache
        protectedCache = null
        // If no protected client was ever built, or clear() already ran, there is nothing to
        // close, and the call only resets the fields.
        oldCache?.close()
    }

    /**
     * Uses the public client, so the app configuration can be fetched before any session exists.
     */
    override fun handshake(data: Map<String, String?>): Observable<AppConfigResponse> {
        return getPublicClient().handshake(data)
    }

    /**
     * fetchShopMoreInfo is the Observable form. getShopMoreInfoSuspend below takes the same two
     * strings and returns a non-null response.
     */
    override fun fetchShopMoreInfo(type: String, id: String): Observable<ShopMoreInfoResponse?> {
        return getProtectedClient().fetchShopMoreInfo(type, id)
    }

    override suspend fun getShopMoreInfoSuspend(shopIdentifier: String, id: String): ShopMoreInfoResponse {
        return getProtectedClient().getShopMoreInfoSuspend(shopIdentifier, id)
    }

    override suspend fun getProducts(params: Map<String, String>): ProductsResponse {
        return getProtectedClient().getProducts(params)
    }

    /**
     * getLatestProducts, getStores and getCategories page by page and size, while getProducts and
     * fetchProducts take a free-form parameter map.
     */
    override suspend fun getLatestProducts(page: Int, size: Int): ProductsResponse {
        return getProtectedClient().getLatestProducts(page, size)
    }

    override suspend fun getStores(page: Int, size: Int): StoreEvratoResponse {
        return getProtectedClient().getStores(page, size)
    }

    override fun fetchProducts(data: Map<String, String>): Observable<ProductsResponse> {
        return getProtectedClient().fetchProducts(data)
    }

    override suspend fun getCategories(page: Int, size: Int): CategoryEvratoResponse {
        return getProtectedClient().getCategories(page, size)
    }

    /**
     * Paged by page and numberInPage, the same pair of names that getPreregisterFriendsPage uses.
     */
    override fun getMyPurchases(page: Int, numberInPage: Int): Observable<MyPurchaseResponse> {
        return getProtectedClient().getMyPurchases(page, numberInPage)
    }

    override fun getMehreDanaPdf(identifier: String?): Observable<MehreDanaPdfResponse> {
        return getProtectedClient().getMehreDanaPdf(identifier)
    }

    /**
     * The five values are forwarded by position; the annotations on this override do not shape the
     * request.
     */
    override suspend fun getChannelMessages(@Path("identifier") identifier: String, @Query("fromTime") fromTime: Long,
                                            @Query("considerFromTime") considerFromTime: Boolean, @Query("count") count: Int,
                                            @Query("reverse") reverse: Boolean): ChannelMessagesResponse {
        return getProtectedClient().getChannelMessages(identifier, fromTime, considerFromTime, count, reverse)
    }

    override suspend fun postChannelPage(pageRequest: PageRequest): ChannelListResponse {
        return getProtectedClient().postChannelPage(pageRequest)
    }

    /**
     * Lives on the companion so both client builders read the same value. It is read only when a
     * client is built, so a system property set after a client exists takes effect only after
     * clear().
     */
    companion object {
        /**
         * The server both clients talk to. A run can point the app at another server (for
         * example a local one) with the system property mimelin.baseUrl.
         */
        fun baseUrl(): String = System.getProperty("mimelin.baseUrl", "https://app.example/api/")
    }
}
