/*
 * Models one payment transaction read from the server's JSON through Gson, with nested types for
 * each kind of purchase under info and for payment, state and order data. transactionType selects
 * which part of info matters: each is* flag compares it with a companion constant, and typeIcon,
 * typeColor, description, descriptionByType and statusText branch on it to choose resources and
 * build display text. All display strings come from resources through Base.get(), so the
 * application object must exist before they are read. priceToman turns the rial string into toman
 * for every text that shows an amount, and statusText feeds the footer of description.
 */
package ir.mimelin.android.data.model.api.transaction

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import bill.BillTransactionRequest
import charity.Charity as CharityItem
import com.google.gson.annotations.SerializedName
import app.booking.Insurance
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.helper.BillCategory
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.helper.PaymentMethod
import java.util.Locale
import app.model.account.BaseModel
import app.model.payment.CharityTransactionRequest
import app.model.payment.NetPackageTransactionRequest
import app.model.UserPhoneNumber
import app.model.search.Airport
import app.model.search.Passenger
import app.shop.model.ShopTransactionInfo
import app.util.AppHelper
import app.util.logInfo

/**
 * Gson fills these fields by their serialized names. Every constructor parameter has a default, so
 * Kotlin also generates a no-argument constructor and absent keys keep these defaults. The flags
 * such as isLoading, isFavorite and isLocked are plain mutable fields, so screens can change them
 * on the same instance.
 */
data class Transaction(
    @SerializedName("issuedAt")
    private var issuedAt: String = "",
    @SerializedName("identifier")
    var identifier: String = "",
    @SerializedName("priceRial")
    var priceRial: String = "",
    @SerializedName("persianDescription")
    var persianDescription: String = "",
    @SerializedName("payUrl")
    private var payUrl: String = "",
    @SerializedName("paymentDetails")
    var paymentDetails: PaymentDetails? = null,
    @SerializedName("info")
    var info: Info? = null,
    @SerializedName("transactionType")
    var transactionType: String? = null,
    @SerializedName("internalTrackingNumber")
    var internalTrackingNumber: String? = null,
    @SerializedName("isFavorite")
    var isFavorite: Boolean = false,
    @SerializedName("state")
    var state: State? = null,
    @SerializedName("isLoading")
    var isLoading: Boolean = false,
    @SerializedName("resultCode")
    var resultCode: String? = null,
    @SerializedName("errorMessage")
    var errorMessage: String? = null,
    @SerializedName("isLocked")
    var isLocked: Boolean = false,
    @SerializedName("ticket")
    var ticket: Ticket? = null,
    @SerializedName("orderId")
    var orderId: String? = null,
    @SerializedName("invoiceNumber")
    var invoiceNumber: String? = null,
    @SerializedName("purchaseInfo")
    var purchaseInfo: PurchaseInfo? = null,
    @SerializedName("order")
    var order: Order? = null,
    @SerializedName("status")
    var status: Status? = null,
    @SerializedName("isRedirect")
    var isRedirect: Boolean = false,
    @SerializedName("isCardDetail")
    var isCardDetail: Boolean = false,
    @SerializedName("isClosable")
    var isClosable: Boolean = false,
    @SerializedName("isNew")
    var isNew: Boolean = false,
) : BaseModel() {

    /** The same object as info, under the name the screens read. */
    val details: Info? get() = info

    /** Whether the ticket details can be shown: the info holds a whole airline ticket. */
    val isDetailAvailable get() = details?.isValid == true

    /** The buyer's mobile number, when the server sends one. */
    @SerializedName("mobile")
    var mobile: String? = null

    // These carry no @SerializedName, so Gson matches them by their field names; both start at 1
    // and are not part of equals or copy, being outside the constructor.
    var viewType: Int = 1

    var spanCount: Int = 1

    init {
        // Resolves the payment method label; the result is not kept.
        if (paymentDetails == null || paymentDetails?.payed == true) {
            if (paymentDetails?.payedViaCredit == true) {
                Base.get().getString(R.string.credit)
            } else if (paymentDetails?.payedViaMPL == true) {
                Base.get().getString(R.string.mpl)
            } else {
                Base.get().getString(R.string.internet)
            }
        }
    }

    // The transaction's state as the server labels it, with a display color and text; key is
    // private and is read only through isSuccess and isFailure.
    data class State(
        @SerializedName("color")
        var color: String? = null,
        @SerializedName("persian")
        var persian: String? = null,
        @SerializedName("key")
        private var key: String? = null,
    ) : BaseModel() {
        /**
         * Only the exact keys "successful" and "failed" count. A null or any other key makes both
         * flags false, so a third state reads as neither.
         */
        val isSuccess get() = key == "successful"
        val isFailure get() = key == "failed"
    }

    /** The order's status: its key and the date it took effect. */
    data class Status(
        @SerializedName("key")
        private var key: String? = null,
        @SerializedName("date")
        var date: String? = null,
    ) : BaseModel() {
        /**
         * Null when date is null; otherwise the raw date string goes to AppHelper.formatTimestamp.
         */
        val formattedDate get() = date?.let { AppHelper.formatTimestamp(it) }
        /**
         * True only for the key "active"; a null key gives false.
         */
        fun isActive() = key == "active"
    }

    // isReady is nullable, so null (key absent) is kept apart from an explicit false.
    data class Ticket(
        @SerializedName("isReady")
        var isReady: Boolean? = null,
    ) : BaseModel()

    data class PurchaseInfo(
        @SerializedName("tag")
        var tag: String? = null,
    ) : BaseModel()

    // Delivery details of an order, with the receiver's address and mobile number.
    data class Order(
        @SerializedName("receiver")
        var receiver: Receiver? = null,
    ) : BaseModel() {
        data class Receiver(
            @SerializedName("address")
            var address: String? = null,
            @SerializedName("mobile")
            var mobile: String? = null,
        ) : BaseModel()
    }

    // The payment flags and bank references. Elsewhere payed decides the status text, icon and
    // color, and payedViaCredit is tested before payedViaMPL, so when both are true the credit
    // label wins.
    data class PaymentDetails(
        @SerializedName("payed")
        var payed: Boolean = false,
        @SerializedName("payedViaCredit")
        var payedViaCredit: Boolean = false,
        @SerializedName("payedButReturned")
        private var payedButReturned: Boolean = false,
        @SerializedName("payedViaMPL")
        var payedViaMPL: Boolean = false,
        @SerializedName("bankTrackingId")
        var bankTrackingId: String = "",
        @SerializedName("bankTraceNumber")
        var bankTraceNumber: String? = "",
        @SerializedName("paymentGateway")
        private var paymentGateway: String? = "",
        @SerializedName("payedAt")
        private var payedAt: String = "",
    ) : BaseModel() {

        /**
         * Returns the payment gateway's Persian name and bankTrackingId for display.
         * If paymentGateway is null or empty, or its Persian name is empty, returns bankTrackingId only.
         * Otherwise returns "PersianName-BankTrackingId", or an empty string if bankTrackingId is empty.
         */
        fun gatewayLabel(): String {
            // Copied into a local val so the smart cast after isNullOrEmpty applies; a mutable
            // property cannot be smart cast.
            val gateway = paymentGateway
            if (gateway.isNullOrEmpty()) {
                return bankTrackingId
            }
            // The looked-up name is only tested for emptiness, so a gateway whose name comes back
            // empty falls back to the bare tracking id.
            val persianName = PaymentMethod.getPersianNameByValue(gateway)
            return when {
                persianName.isEmpty() -> bankTrackingId
                // For a gateway named "X" and bankTrackingId "123" this gives "X-123"; with an
                // empty tracking id the else branch returns "" even though a name exists.
                bankTrackingId.isNotEmpty() -> "$persianName-$bankTrackingId"
                else -> ""
            }
        }

    }

    // Each field holds one kind of purchase. Transaction reads the one that matches its
    // transactionType and ignores the others, so a mismatched part is never shown.
    data class Info(
        @SerializedName("insurance")
        var insurance: Insurance? = null,
        @SerializedName("mobileInternetPackage")
        var mobilePackage: MobilePackage? = null,
        @SerializedName("topUp")
        var topUp: TopUp? = null,
        @SerializedName("bill")
        var bill: Bill? = null,
        @SerializedName("addCredit")
        var addCredit: AddCredit? = null,
        @SerializedName("withdrawal")
        var withdrawal: WithdrawalDetails? = null,
        @SerializedName("charity")
        var charity: Charity? = null,
        @SerializedName("moneyTransfer")
        var moneyTransfer: MoneyTransfer? = null,
        @SerializedName("airlineTicket")
        var airlineTicket: AirlineTicket? = null,
        @SerializedName("shopping")
        var shopping: ShopTransactionInfo? = null,
        @SerializedName("transfer")
        private val transfer: Transfer? = null,
    ) : BaseModel() {
        /** airlineTicket and shopping under the names the screens read. */
        val itinerary: AirlineTicket? get() = airlineTicket
        val shopInfo: ShopTransactionInfo? get() = shopping

        /** Whether this holds an airline ticket with a departure flight, which the ticket rows read. */
        val isValid get() = airlineTicket?.travels?.departure?.flights?.isNotEmpty() == true
    }

    // Unlike its siblings this does not extend BaseModel, and both fields are private with no
    // accessor here, so only Gson and the generated data class methods touch them.
    data class Transfer(
        @SerializedName("destinationUserName")
        private var destinationUserName: String? = null,
        @SerializedName("destinationAddress")
        private var destinationAddress: String = "",
    )

    // A mobile internet package purchase: operator value, recipient phone and package name, plus
    // the private package id and SIM type used only by toRequest.
    data class MobilePackage(
        @SerializedName("operator")
        var operator: String = "",
        @SerializedName("phone")
        var phone: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("packageId")
        private var packageId: String = "",
        @SerializedName("simType")
        private var simType: String = "",
    ) : BaseModel() {

        val title get() = Base.get().getString(R.string.package_of, name)

        val description get() = Base.get().getString(R.string.recipient_number, phone)

        /**
         * Maps the operator string to an operator first, then to that operator's icon resource.
         */
        val operatorIcon get() = MobileOperator.getIconRes(MobileOperator.getOperatorByValue(operator))

        /**
         * The this@MobilePackage labels are needed because the request has properties of the same
         * names inside apply; the phone is wrapped in UserPhoneNumber.
         */
        fun toRequest(): NetPackageTransactionRequest = NetPackageTransactionRequest().apply {
            mobile = UserPhoneNumber(this@MobilePackage.phone)
            this.simType = this@MobilePackage.simType
            this.operator = this@MobilePackage.operator
            this.packageName = this@MobilePackage.name
            this.packageId = this@MobilePackage.packageId
        }

        /**
         * title already holds name through R.string.package_of, and the last line is the same text
         * as description. Layout: title, a blank line, the name, then the recipient line.
         */
        fun detailsText(): String {
            return title + "\n\n" +
                    name + "\n" +
                    Base.get().getString(R.string.recipient_number, phone)
        }

    }

    // A mobile charge, either direct to a SIM number or bought as a PIN; isDirect picks which
    // fields matter.
    data class TopUp(
        @SerializedName("operator")
        var operator: String = "",
        @SerializedName("pin")
        var pin: String = "",
        @SerializedName("isDirect")
        var isDirect: Boolean = false,
        @SerializedName("amazing")
        private var amazing: Boolean = false,
        @SerializedName("simcardNumber")
        var simcardNumber: String = "",
        @SerializedName("type")
        var type: String = "", // only for direct
        @SerializedName("isEnabled")
        var isEnabled: Boolean? = null,
        @SerializedName("status")
        var status: String? = null,
    ) : BaseModel() {

        /**
         * Direct charges get the direct mobile icon, PIN purchases the plain one.
         */
        val icon get() = if (isDirect) R.drawable.ic_mobile_direct else R.drawable.ic_mobile

        /**
         * Direct charges name their charge type: type is matched against each ChargeType value,
         * and an empty or unknown type falls back to normal_charge. PIN purchases just read
         * top_up.
         */
        val title
            get() = if (isDirect) {
                Base.get().getString(
                    R.string.charge_title,
                    when (type) {
                        MobileOperator.ChargeType.AMAZING_IRANCELL.value -> Base.get().getString(MobileOperator.ChargeType.AMAZING_IRANCELL.chargeTitle)
                        MobileOperator.ChargeType.AMAZING_RIGHTEL.value -> Base.get().getString(MobileOperator.ChargeType.AMAZING_RIGHTEL.chargeTitle)
                        MobileOperator.ChargeType.LADIES.value -> Base.get().getString(MobileOperator.ChargeType.LADIES.chargeTitle)
                        MobileOperator.ChargeType.YOUNG.value -> Base.get().getString(MobileOperator.ChargeType.YOUNG.chargeTitle)
                        MobileOperator.ChargeType.NORMAL.value -> Base.get().getString(MobileOperator.ChargeType.NORMAL.chargeTitle)
                        else -> Base.get().getString(R.string.normal_charge)
                    }
                )
            } else Base.get().getString(R.string.top_up)

        val operatorIcon get() = MobileOperator.getIconRes(MobileOperator.getOperatorByValue(operator))

        /**
         * True only when the operator value maps to MobileOperator.MCI.
         */
        val isMci get() = MobileOperator.getOperatorByValue(operator) == MobileOperator.MCI
        /**
         * For a direct charge the request operator comes from the number through
         * getOperatorByPhone, not from the stored operator. When the two differ, the stored
         * operator is sent as transferredTo; a null lookup also differs from the stored value and
         * sets it. A PIN request carries only isDirect and the stored operator.
         */
        fun toRequest(): MobileTopUpTransactionRequest = MobileTopUpTransactionRequest().apply {
            this.isDirect = this@TopUp.isDirect
            if (this@TopUp.isDirect) {
                this@TopUp.type.also { this.type = it }
                this.mobile = UserPhoneNumber(simcardNumber)
                this.operator = MobileOperator.getOperatorByPhone(simcardNumber)?.value
                if (this.operator != this@TopUp.operator) {
                    this.transferredTo = this@TopUp.operator
                }
            } else {
                this.operator = this@TopUp.operator
            }
        }

        /**
         * The if is one expression joined after the title: direct charges show the recipient
         * number, PIN purchases the pin label with the pin on its own line.
         */
        fun fullText(): String {
            return title + "\n\n" +
                    if (isDirect) {
                        Base.get().getString(R.string.recipient_number, simcardNumber)
                    } else {
                        Base.get().getString(R.string.pin) + "\n" + pin
                    }
        }

        /**
         * Null for PIN purchases, and descriptionByType passes that null on.
         */
        val description
            get() = if (isDirect) {
                Base.get().getString(R.string.recipient_number, simcardNumber)
            } else null
    }

    // A utility bill payment identified by bill id and payment id; billTypeId is a numeric string
    // and billType a name such as "gas".
    data class Bill(
        @SerializedName("billId")
        var billId: String = "",
        @SerializedName("paymentId")
        var paymentId: String = "",
        @SerializedName("billTypeId")
        private var billTypeId: String = "",
        @SerializedName("billType")
        var billType: String = "",
        @SerializedName("phoneNumber")
        var phone: String = "",
        @SerializedName("carBarcode")
        var carBarcode: String = "",
        @SerializedName("billTitle")
        var billTitle: String? = null,
        @SerializedName("isDeposit")
        var isDeposit: Boolean = false,
    ) : BaseModel() {

        /**
         * billTypeId must parse as an Int for the comparison with BillCategory.MOBILE.typeId. A
         * mobile bill shows the phone label with a beneficiary of "-", not the phone field; any
         * other bill shows its payment id.
         */
        val description
            get() = if (billTypeId.toInt() == BillCategory.MOBILE.typeId) {
                Base.get().getString(R.string.phone_number) + " " + Base.get().getString(R.string.beneficiary, "-")
            } else {
                Base.get().getString(R.string.pay_id) + " " + paymentId
            }

        fun toRequest(): BillTransactionRequest {
            return BillTransactionRequest(billId, paymentId, "")
        }

        /**
         * Layout: the bill type line, a blank line, the bill id label and value, a blank line,
         * then the payment id label and value.
         */
        fun text(): String {
            val billTypeTitle = BillCategory.getPersianFromId(billTypeId)
            return Base.get().getString(R.string.bill_type, billTypeTitle) + "\n\n" +
                    Base.get().getString(R.string.bill_id) + "\n" +
                    billId + "\n\n" +
                    Base.get().getString(R.string.pay_id) + "\n" +
                    paymentId
        }

        /**
         * The same numeric test as description, so billTypeId must parse as an Int here as well.
         */
        val isMobile: Boolean get() = billTypeId.toInt() == BillCategory.MOBILE.typeId

        /**
         * Uses the billType name, not billTypeId; a name BillType does not know gets its fallback
         * icon.
         */
        fun drawable() = BillType.getDrawableResByType(billType)
    }

    data class AddCredit(
        @SerializedName("isViaIPG")
        private var viaIPG: Boolean = false
    ) : BaseModel() {

        /**
         * Always the same increase_credit text; the private flag plays no part in it.
         */
        val title get() = Base.get().getString(R.string.increase_credit)

    }

    // Carries no fields, so Gson reads a withdrawal object only as present or null and keeps none
    // of its keys.
    class WithdrawalDetails : BaseModel()

    data class Charity(
        @SerializedName("charityType")
        private var charityType: Int = 0,
        @SerializedName("charityId")
        private var charityId: String = "",
        @SerializedName("charityName")
        var charityName: String = "",
    ) : BaseModel() {

        /**
         * The id is carried twice: as charityId and inside a CharityItem built from the id, the
         * name given for both of its next two parameters, and the type passed by name.
         */
        fun toRequest() = CharityTransactionRequest().apply {
            charityId = this@Charity.charityId
            mCharity = CharityItem(
                this@Charity.charityId,
                this@Charity.charityName,
                this@Charity.charityName,
                type = this@Charity.charityType
            )
        }

        /**
         * The charity name placed into the charity_name_value resource string.
         */
        val title get() = Base.get().getString(R.string.charity_name_value, charityName)

        fun icon() = R.drawable.ic_donate
    }

    // A card to card transfer, where source and destination are card numbers with '*' marking the
    // hidden digits.
    data class MoneyTransfer(
        @SerializedName("kind")
        private var kind: String = "",
        @SerializedName("source")
        var source: String = "",
        @SerializedName("senderName")
        var senderName: String = "",
        @SerializedName("destination")
        var destination: String = "",
        @SerializedName("receiverName")
        var receiverName: String = "",
        @SerializedName("sent")
        private var sent: Boolean = false,
        @SerializedName("devilered")
        private var devilered: Boolean = false,
        @SerializedName("bankName")
        var bankName: String? = null,
        @SerializedName("iban")
        var iban: String? = null,
    ) : BaseModel() {

        /**
         * Two blank lines, then the source card, then the destination card, each shown as the part
         * after its last '*', "****" and the part before its first '*', then the receiver name.
         * For source "1234**5678" the line reads "5678 **** 1234".
         */
        fun maskedSummary(): String {
            var text = ""
            text += "\n"
            text += "\n"
            text += Base.get().getString(R.string.from_credit_card).toString() + "\n"
            // lastIndexOf gives -1 when there is no '*', so adding 1 keeps the whole string.
            val sourceCode = source.substring(source.lastIndexOf('*') + 1)
            // Takes the text before the first '*' ("6037" in the example above). With no '*'
            // the title is empty.
            val sourceTitle = source.substringBefore('*', "")
            text += "$sourceCode **** $sourceTitle"
            text += "\n"
            text += "\n"
            text += Base.get().getString(R.string.to_credit_card).toString() + "\n"
            // The same split as the source card.
            val destinationCode = destination.substring(destination.lastIndexOf('*') + 1)
            val destinationTitle = destination.substringBefore('*', "")
            text += "$destinationCode **** $destinationTitle"
            text += "\n"
            text += Base.get().getString(R.string.receiver_name).toString() + "\n"
            text += receiverName
            return text
        }

        /**
         * The bank logo is chosen from the source card number, not the destination.
         */
        fun cardBank() = DebitCard.getLogoByCardNumber(source)
    }

    // A flight booking: passengers, the departure and optional return legs, and a private ticket
    // link.
    data class AirlineTicket(
        @SerializedName("passengers")
        var passengers: ArrayList<Passenger>? = null,
        @SerializedName("travels")
        var travels: Travels? = null,
        @SerializedName("ticketUrl")
        private var ticketUrl: String? = null,
    ) : BaseModel() {

        /**
         * A non-null returnTravel is what makes title() read as a round trip.
         */
        data class Travels(
            @SerializedName("departure")
            var departure: Travel? = null,
            @SerializedName("return")
            var returnTravel: Travel? = null,
        ) : BaseModel() {
            /** The departure leg, under the name the ticket details read. */
            val travel: Travel? get() = departure
        }

        /**
         * One leg of the trip: its flights in order, booking reference, passenger counts and a
         * private status.
         */
        data class Travel(
            @SerializedName("flights")
            var flights: ArrayList<Flight>? = null,
            @SerializedName("pnr")
            var pnr: String = "",
            @SerializedName("passengerTypes")
            var passengerTypes: PassengerTypes? = null,
            @SerializedName("status")
            private var status: String = "",
        ) : BaseModel() {
            /** The first flight's airline name, and the flights under the name the ticket details read. */
            val name: String? get() = flights?.firstOrNull()?.airLine?.name
            val legs: ArrayList<Flight>? get() = flights
        }

        /**
         * One flight of a leg: airline, departure and arrival airports, flight number and
         * departure dates.
         */
        data class Flight(
            @SerializedName("airline")
            var airLine: FlightModel.AirLine? = null,
            @SerializedName("departure")
            var departure: Airport? = null,
            @SerializedName("arrival")
            var arrival: Airport? = null,
            @SerializedName("_id")
            private var id: String? = null,
            @SerializedName("flightNumber")
            var flightNumber: String? = null,
            @SerializedName("departureDate")
            var departureDate: String? = null,
            @SerializedName("persianDepartureDate")
            var persianDepartureDate: String = ""
        ) : BaseModel() {
            /**
             * The flight number under another name.
             */
            val code: String? get() = flightNumber
        }

        /**
         * A null passenger list shows "-", an empty list shows "0".
         */
        fun passengerCountText(): String = (passengers?.size ?: "-").toString()

        /**
         * The route runs from the first departure flight's departure airport to the last departure
         * flight's arrival, so a connecting trip shows only its ends; the return leg changes only
         * the prefix.
         */
        fun title(): String {
            val prefix = Base.get().getString(
                if (travels?.returnTravel != null) R.string.roundtrip else R.string.one_way
            )

            val header = Base.get().getString(
                R.string.flight_route,
                travels?.departure?.flights?.get(0)?.departure?.name,
                travels?.departure?.flights?.let { it.get(it.size - 1) }?.arrival?.name
            )

            // Prefix and route joined by " - ", such as the one_way text followed by the
            // flight_route text.
            return "$prefix - $header"
        }

    }

    // Counts and price are declared as Number, so callers convert them, for example with toInt(),
    // before doing arithmetic.
    data class PassengerTypes(
        @SerializedName("adult")
        var adult: Number = 0,
        @SerializedName("child")
        var child: Number = 0,
        @SerializedName("infant")
        var infant: Number = 0,
        @SerializedName("total")
        var total: Number = 0,
        @SerializedName("price")
        var price: Number? = null,
    ) : BaseModel()

    // @Keep stops shrinking from renaming these constants, which valueOf in getDrawableResByType
    // matches by name.
    @Keep
    enum class BillType(val type: String, @StringRes val title: Int, @DrawableRes val drawableRes: Int) {
        /**
         * type holds the lowercase form of each constant's name, which getDrawableResByType
         * depends on when it upper-cases the input.
         */
        MOBILE("mobile", R.string.mobile, R.drawable.ic_mobile_kharid),
        LANDLINE("landline", R.string.landline, R.drawable.ic_landline_kharid),
        GAS("gas", R.string.gas, R.drawable.ic_gas_kharid),
        WATER("water", R.string.water, R.drawable.ic_drop),
        TICKET("ticket", R.string.ticket, R.drawable.ic_ticket),
        ELECTRICITY("electricity", R.string.electricity, R.drawable.ic_electricity);

        companion object {

            /**
             * Upper-cases the type and looks up the constant of that name, so "gas" gives GAS and
             * its drawable. Any name valueOf rejects, such as "tickets" or "municipality", gets
             * ic_close_kharid.
             */
            fun getDrawableResByType(type: String): Int {
                return try {
                    valueOf(type.uppercase(Locale.getDefault())).drawableRes
                } catch (e: Exception) {
                    R.drawable.ic_close_kharid
                }
            }

            /**
             * Unlike getDrawableResByType, this maps the aliases "tickets" and "municipality" to
             * TICKET, and any type not listed in the when falls to ELECTRICITY instead of failing.
             */
            fun fromType(type: String): BillType {
                return when (type) {
                    "landline" -> LANDLINE
                    "mobile" -> MOBILE
                    "gas" -> GAS
                    "ticket" -> TICKET
                    "tickets" -> TICKET
                    "municipality" -> TICKET
                    "water" -> WATER
                    else -> ELECTRICITY
                }
            }

        }
    }

    // issuedAt must parse as a Long for the day and month part, while the time part passes the raw
    // string to formatTime; the two are joined by one space.
    fun formattedDate(): String {
        return "%s %s".format(
            AppHelper.formatPersianDayMonth(AppHelper.toDate(issuedAt.toLong())),
            AppHelper.formatTime(issuedAt)
        )
    }

    // The same issuedAt string formatted as a timestamp; description uses it for every date line.
    fun timestamp() = AppHelper.formatTimestamp(issuedAt)

    // Integer division by 10 turns rial into toman and drops the last digit: "12345" gives "1234".
    // When priceRial does not parse as a Long, such as "12,340", the fallback cuts its last
    // character to "12,34"; an empty string gives null.
    fun priceToman() = try {
        (priceRial.toLong() / 10).toString()
    } catch (e: Exception) {
        if (priceRial.isNotEmpty()) priceRial.substring(0, priceRial.length - 1)
        else null
    }

    // Groups the toman digits for display; if that throws, the ungrouped toman text is shown
    // instead, with priceToman computed again.
    fun priceText() = Base.get().getString(R.string.price, try {
        AppHelper.formatWithGrouping(priceToman()?.toLong())
    } catch (e: Exception) {
        priceToman()
    })

    // Types not listed, such as addCredit, shop and insurance, get the account icon. Bill, topUp
    // and charity give 0 when their info part is missing.
    val typeIcon: Int
        get() = when (transactionType) {
            BILL -> info?.bill?.drawable() ?: 0
            TOP_UP -> info?.topUp?.icon ?: 0
            MOBILE_INTERNET_PACKAGE -> R.drawable.ic_wifi
            WITHDRAWAL -> R.drawable.ic_transfer
            CHARITY -> info?.charity?.icon() ?: 0
            MONEY_TRANSFER -> R.drawable.ic_money_transfer
            AIRLINE_TICKET -> R.drawable.ic_flight
            else -> R.drawable.ic_account

        }

    // 0 stands for no color resource; shop, insurance and airlineTicket have no entry and get it.
    val typeColor: Int
        get() = when (transactionType) {
            WITHDRAWAL -> R.color.transaction_red
            MONEY_TRANSFER -> R.color.transaction_green
            CHARITY -> R.color.blue
            BILL -> R.color.transaction_orange
            MOBILE_INTERNET_PACKAGE -> R.color.yellow
            ADD_CREDIT -> R.color.transaction_red
            TOP_UP -> R.color.yellow
            else -> 0
        }

    // Each flag compares transactionType with one companion constant; a null type makes every flag
    // false.
    val isMoneyTransfer
        get() = transactionType == MONEY_TRANSFER
    val isShop
        get() = transactionType == SHOP

    val isCharity
        get() = transactionType == CHARITY

    val isWithdrawal
        get() = transactionType == WITHDRAWAL

    val isTopUp
        get() = transactionType == TOP_UP

    val isInsurance
        get() = transactionType == INSURANCE

    val isBill
        get() = transactionType == BILL

    val isMobileInternetPackage
        get() = transactionType == MOBILE_INTERNET_PACKAGE

    val isAddCredit
        get() = transactionType == ADD_CREDIT

    val isAirlineTicket
        get() = transactionType == AIRLINE_TICKET

    // The transactionType strings these branches expect. They are private, so other code tests the
    // type through the is* properties.
    companion object {
        private const val WITHDRAWAL = "withdrawal"
        private const val MOBILE_INTERNET_PACKAGE = "mobileInternetPackage"
        private const val TOP_UP = "topUp"
        private const val BILL = "bill"
        private const val ADD_CREDIT = "addCredit"
        private const val CHARITY = "charity"
        private const val MONEY_TRANSFER = "moneyTransfer"
        private const val INSURANCE = "insurance"
        private const val SHOP = "shop"
        private const val AIRLINE_TICKET = "airlineTicket"
    }

    // Built in two stages. First a body for the type, followed by the internal tracking number,
    // statusText, the bank tracking code when it is non-empty, and a date labelled as a request
    // date for withdrawals and as a transaction date otherwise. Then a paid money transfer
    // replaces all of it with a receipt.
    val description: String
        get() {
            val text = when {
                isMobileInternetPackage -> (info?.mobilePackage?.detailsText() ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.amount_of, priceToman()))

                isTopUp -> (info?.topUp?.fullText() ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.amount) + ":" + priceToman())

                isBill -> (info?.bill?.text() ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.bill_price) + ":" + priceToman())

                isAddCredit -> (info?.addCredit?.title ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.amount_of, priceToman()))

                // A withdrawal has no body text, so only the common lines show.
                isWithdrawal -> {
                    info?.withdrawal
                    ""
                }

                // A ticket's details are rows of their own; the footer gives the ticket sheet its date.
                isAirlineTicket -> ""

                isCharity -> (info?.charity?.title ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.charity_amount, priceToman()))

                isMoneyTransfer -> (info?.moneyTransfer?.maskedSummary() ?: "")
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.amount_of, priceToman()))

                // The body is persianDescription, the insurance title and the company name
                // separated by spaces, so missing parts leave bare spaces.
                isInsurance -> {
                    val insuranceText = persianDescription.plus(" ")
                        .plus(info?.insurance?.title ?: "")
                        .plus(" ")
                        .plus(info?.insurance?.details?.company?.name ?: "")
                        .plus("\n\n")
                    Base.get().applicationContext.getString(R.string.insurance)
                    info?.insurance?.details?.price
                    insuranceText
                }

                else -> {
                    // This return leaves the getter itself, so an unknown type gives "" with no
                    // common lines added.
                    logInfo("Transaction: can not find transaction type. type is: $transactionType")
                    return ""
                }
            }
                .plus("\n\n")
                .plus(Base.get().getString(R.string.internal_tracking_number) + ":" + internalTrackingNumber)
                .plus("\n\n")
                .plus(Base.get().getString(R.string.paymentStatus) + ":" + "\n" + statusText())
                .plus(if (paymentDetails?.bankTrackingId != null && paymentDetails?.bankTrackingId != "") ("\n" + "\n" + Base.get().getString(R.string.bank_tracking_code) + ":" + "\n" + paymentDetails?.bankTrackingId) else "")
                .plus(if (transactionType != WITHDRAWAL) ("\n\n" + Base.get().getString(R.string.transaction_date) + ":" + "\n" + timestamp()) else ("\n\n" + Base.get().getString(R.string.request_date) + ":" + "\n" + timestamp()))

            // A successful money transfer gets its own receipt text instead.
            return if (isMoneyTransfer && paymentDetails?.payed == true) {
                // The amount here is grouped, unlike the plain priceToman in the bodies above, and
                // maskedSummary adds its own blank lines after it.
                Base.get().getString(R.string.successful_money_transferring)
                    .plus("\n\n")
                    .plus(Base.get().getString(R.string.amount_of, try { AppHelper.formatWithGrouping(priceToman()?.toLong()) } catch (e: Exception) { priceToman() }))
                    .plus(info?.moneyTransfer?.maskedSummary())
                    .plus("\n" + Base.get().getString(R.string.transfer_date) + ":" + timestamp())
                    .plus("\n" + Base.get().getString(R.string.bank_tracking_number) + ":" + paymentDetails?.bankTrackingId)
                    .plus("\n" + Base.get().getString(R.string.bank_trace_number) + ":" + paymentDetails?.bankTraceNumber + "\n" + Base.get().getString(R.string.bank_trace_number_description))
                    .plus("\n" + Base.get().getString(R.string.internal_tracking_number) + ":" + internalTrackingNumber)
                    .plus("\n" + Base.get().getString(R.string.thank_you_for_using_our_services))
            } else text
        }

    // A short subtitle for list rows. It is null for a null type, for any type not listed and for
    // a PIN top-up.
    fun descriptionByType() = transactionType?.let { type ->
        when (type) {
            CHARITY -> info?.charity?.title
            BILL -> info?.bill?.description
            TOP_UP -> info?.topUp?.description
            MOBILE_INTERNET_PACKAGE -> info?.mobilePackage?.description
            else -> null
        }
    }

    // Charity rows show charity_short and the name; a charity with no info falls back to
    // persianDescription like every other type.
    fun titleText() = when {
        isCharity -> {
            info?.charity?.let {
                Base.get().getString(R.string.charity_short) + " - " + it.charityName
            } ?: persianDescription
        }

        else -> persianDescription
    }

    // The title and the formatted price joined by " - ".
    fun titleLine() = titleText()
        .plus(" - ")
        .plus(priceText())

    // Three stages: a base text from the type and the payed flag, then the insurance's own status
    // replacing it for insurance, then a payment method suffix for paid transactions other than
    // insurance and withdrawals. A paid bill paid via credit reads as the done text, " - " and the
    // credit text.
    fun statusText(): String = if (isMoneyTransfer) {
        if (paymentDetails?.payed == true) {
            Base.get().getString(R.string.successful_money_transferring)
        } else Base.get().getString(R.string.failed_transaction)
    } else when {
        // With no paymentDetails, payed is neither true nor false, so the final else applies and
        // the transaction reads as failed.
        paymentDetails?.payed == true -> {
            if (isWithdrawal) {
                Base.get().getString(R.string.withdrawal_done)
            } else {
                Base.get().getString(R.string.done)
            }
        }

        paymentDetails?.payed == false -> {
            if (isWithdrawal) {
                Base.get().getString(R.string.withdrawal_failed)
            } else {
                Base.get().getString(R.string.failed)
            }
        }

        else -> Base.get().getString(R.string.failed)
    }.let { statusText ->
        if (isInsurance) {
            // For insurance the base text is dropped; a missing insurance status gives an empty
            // string.
            info?.insurance?.insuranceStatus ?: ""
        } else statusText

    }.let { statusText ->
        if (isWithdrawal) {
            // Withdrawals never get a payment method suffix.
            statusText
        } else if (!isInsurance && paymentDetails?.payed == true) {
            (statusText + " - " + when {
                // Credit is tested before MPL, and a paid transaction with neither flag is
                // labelled as internet payment.
                paymentDetails?.let { paymentDetails?.payedViaCredit == true } == true -> Base.get().getString(R.string.credit)
                paymentDetails?.let { paymentDetails?.payedViaMPL == true } == true -> Base.get().getString(R.string.mpl)
                else -> Base.get().getString(R.string.internet)
            })
        } else statusText
    }

    // An unpaid withdrawal shows a clock instead of a failure icon, matching the orange color
    // below; a missing paymentDetails counts as unpaid.
    fun statusIcon() =
        if (paymentDetails?.payed == true) R.drawable.ic_check_circle
        else if (isWithdrawal) R.drawable.ic_clock
        else R.drawable.ic_close_circle

    // The same order of tests as statusIcon. It is declared Int? but every branch returns a color
    // resource.
    fun statusColor(): Int? =
        if (paymentDetails?.payed == true) R.color.green
        else if (isWithdrawal) R.color.orange
        else R.color.red

}
