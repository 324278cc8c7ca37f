package com.pelvolor.mpg.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvolor.mpg.core.data.Bill;
import com.pelvolor.mpg.core.domain.callbacks.BillPaymentCallback;
import com.pelvolor.mpg.core.domain.callbacks.PaymentCallback;
import com.pelvolor.mpg.core.domain.callbacks.TopUpPaymentCallback;
import com.pelvolor.mpg.core.domain.callbacks.TransferCallback;
import com.pelvolor.mpg.core.ui.PaymentActivity;
import com.pelvolor.mpg.core.ui.TransferActivity;
import com.pelvolor.mpg.core.utils.Validator;

/**
 * This class provides the entry to MPG main features such as payment and transfer.
 * Before using any of its methods, {@code MPG} should be initialized.
 */
public final class MPG {
    /**
     * Set only by init. getConfig is the one accessor that checks it for null; every entry point
     * reads it, so init has to run first.
     */
    private static MPGConfig mConfig;

    /**
     * This constructor is made to be private to prevent class instantiation.
     */
    private MPG() throws IllegalStateException {
        // Throwing here also stops instantiation through reflection, which the private modifier
        // alone can be made to bypass.
        throw new IllegalStateException("Class '" + MPG.class.getSimpleName() + "' cannot be instantiated");
    }
    /**
     * Gets an instance object of MPGConfig that was passed in to {@link #init(MPGConfig)} }.
     *
     * @return the current {@link MPGConfig} object
     */
    @NonNull
    public static MPGConfig getConfig() throws IllegalArgumentException {
        // Not being initialized is reported as IllegalArgumentException, not
        // IllegalStateException.
        if (mConfig == null)
            throw new IllegalArgumentException("MPG is not initialized yet. Initialize MPG before using its functions.");
        return mConfig;
    }

    /**
     * Initializes MPG sdk with unique {@link MPGConfig} which should be instantiated
     * from the class {@link MPGConfig}  before calling this method.
     *
     * @param config the {@link MPGConfig} object to be assigned to internal instance of {@code MPG}
     */
    public static void init(MPGConfig config) throws IllegalArgumentException {
        // A null config is rejected before assignment, so an earlier config stays in place. A
        // later non-null config replaces it.
        if (config == null) {
            throw new IllegalArgumentException("MPG config cannot be null.");
        }

        mConfig = config;
    }

    /**
     * Starts a new payment transaction with the configured terminal number.
     *
     * @param context     the current context.
     * @param invoice     the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param transAmount the amount of transaction (in Rial).
     * @param callback    the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newPayment(Context context, String invoice, long transAmount, PaymentCallback callback)
            throws IllegalArgumentException {
        // The configured number is passed in as terminalId. When it is non-null, it must therefore
        // also pass Validator.isTerminalFormatValid in the overload.
        newPayment(context, invoice, transAmount, mConfig.getTerminalNumber(), callback);
    }

    /**
     * Starts a new payment transaction. If {@code terminalId} is {@code null}, the configured terminal number is used.
     *
     * @param context     the current context.
     * @param invoice     the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param transAmount the amount of transaction (in Rial).
     * @param terminalId  the terminal id to use, or {@code null} for the configured one.
     * @param callback    the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newPayment(Context context, String invoice, long transAmount, @Nullable String terminalId, PaymentCallback callback)
            throws IllegalArgumentException {
        // The permission check runs before any argument validation. A key without payment rights
        // gets a RuntimeException even when the arguments are also bad.
        if (!mConfig.isPaymentAllowed()) {
            throw new RuntimeException("Payment is not allowed for your ApiKey. Contact Acme MPG support team");
        }

        // This falls back to the configured terminal. A non-null terminalId overrides it only if
        // valid; an invalid one throws instead of falling back.
        String terminalno = mConfig.getTerminalNumber();

        if (terminalId != null) {
            if (Validator.isTerminalFormatValid(terminalId)) {
                terminalno = terminalId;
            } else {
                throw new IllegalArgumentException("TerminalId is not null but is invalid.");
            }

        }

        // payment type 1: normal payment
        Intent paymentIntent = makePaymentIntent(context, 1, invoice, transAmount, callback);
        // The terminal is added after makePaymentIntent has validated the common parameters, so a
        // failing call never reaches this point.
        paymentIntent.putExtra("terminalno", terminalno);
        // The callback is registered before startActivity so it is in place when PaymentActivity
        // runs.
        PaymentActivity.setCallback(callback);
        context.startActivity(paymentIntent);
    }

    /**
     * Starts a new payment transaction with an optional payment id. If {@code paymentId} is {@code null},
     * this behaves like {@link #newPayment(Context, String, long, String, PaymentCallback)}.
     *
     * @param context     the current context.
     * @param invoice     the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param transAmount the amount of transaction (in Rial).
     * @param terminalId  the terminal id to use, or {@code null} for the configured one.
     * @param paymentId   the payment id, or {@code null}.
     * @param callback    the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newPayment(Context context, String invoice, long transAmount, @Nullable String terminalId, @Nullable String paymentId, PaymentCallback callback)
            throws IllegalArgumentException {
        // The permission check is repeated here. When paymentId is null, it runs again in the
        // overload.
        if (!mConfig.isPaymentAllowed()) {
            throw new RuntimeException("Payment is not allowed for your ApiKey. Contact Acme MPG support team");
        }

        // A null paymentId produces an intent with no "paymentId" extra at all.
        if (paymentId == null) {
            newPayment(context, invoice, transAmount, terminalId, callback);
            return;
        }

        // The paymentId is checked before the terminal. When both are invalid, the paymentId
        // message is the one thrown.
        if (!Validator.isPaymentIdFormatValid(paymentId)) {
            throw new IllegalArgumentException("PaymentId is not null but is invalid.");
        }

        String terminalno = mConfig.getTerminalNumber();

        if (terminalId != null) {
            if (Validator.isTerminalFormatValid(terminalId)) {
                terminalno = terminalId;
            } else {
                throw new IllegalArgumentException("TerminalId is not null but is invalid.");
            }

        }

        // payment type 1: normal payment
        Intent paymentIntent = makePaymentIntent(context, 1, invoice, transAmount, callback);
        paymentIntent.putExtra("terminalno", terminalno);
        // This is the only payment path that adds the "paymentId" extra.
        paymentIntent.putExtra("paymentId", paymentId);

        PaymentActivity.setCallback(callback);
        context.startActivity(paymentIntent);
    }

    /**
     * Starts a new bill payment transaction.
     *
     * @param context          the current context.
     * @param invoice          the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param billId           the identification number of the bill, mentioned in bill.
     * @param paymentId        the identification number of the bill payment, mentioned in bill.
     * @param billPaymentCallback the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newBillPayment(Context context, String invoice, String billId, String paymentId, BillPaymentCallback billPaymentCallback)
            throws IllegalArgumentException {
        // Permission and bill format are checked before the Bill is built.
        validateBillParams(billId, paymentId);

        // The amount comes from bill.getFee(). It still goes through the minimum-amount check in
        // makePaymentIntent like any other payment.
        Bill bill = new Bill(billId, paymentId);
        // payment type 2: bill payment
        Intent billPayIntent = makePaymentIntent(context, 2, invoice, bill.getFee(), billPaymentCallback);
        // putExtra only accepts Bill here because it is Parcelable or Serializable.
        billPayIntent.putExtra("bill", bill);
        PaymentActivity.setCallback(billPaymentCallback);
        context.startActivity(billPayIntent);
    }

    /**
     * Starts a new top up transaction.
     *
     * @param context      the current context.
     * @param invoice      the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param mobileNumber the mobile number to be charged.
     * @param transAmount  the amount of transaction (in Rial)
     * @param chargeType   top-up charge type, see {@link ChargeType} for more details.
     * @param callback     the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newTopUpPayment(Context context, String invoice, String mobileNumber, long transAmount, ChargeType chargeType, TopUpPaymentCallback callback)
            throws IllegalArgumentException {
        // Permission, mobile format and charge type are all checked before the intent is built or
        // any common parameter is validated.
        validateTopUpParams(mobileNumber, chargeType);

        // payment type 3: top up payment
        Intent topupIntent = makePaymentIntent(context, 3, invoice, transAmount, callback);

        topupIntent.putExtra("targetMobile", mobileNumber);
        // ChargeType is an enum, so it travels as a Serializable extra.
        topupIntent.putExtra("chargeType", chargeType);
        PaymentActivity.setCallback(callback);
        context.startActivity(topupIntent);
    }

    /**
     * Starts a new card to card transfer (SHETAB), if it is allowed for the api key.
     * @param context     the current context.
     * @param invoice     the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param callback    the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some of the required parameters are invalid.
     */
    public static void newTransfer(Context context, String invoice, TransferCallback callback) throws IllegalArgumentException {

        // Transfer has no amount, so unlike payments it skips validatePaymentParams.
        if(!mConfig.isTransferAllowed()){
            throw new RuntimeException("SHETAB Transfer is not allowed for your ApiKey. Contact Acme MPG support team");
        }

        // The transfer intent carries no "paymentType" or "amount" extras.
        Intent transfer = makeTransferIntent(context, invoice, callback);
        TransferActivity.setCallback(callback);
        context.startActivity(transfer);
    }

    /**
     * Makes a new {@link Intent} of type {@link TransferActivity} based on passed in parameters.
     *
     * @param context  the current context.
     * @param invoice  the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param callback the callback function to be performed after transfer is done.
     * @return the {@link Intent} object to be used in {@link Context#startActivity(Intent)}.
     */
    private static Intent makeTransferIntent(Context context, String invoice, Object callback) {

        // Uses the user mobile from the config, not a per-call number.
        String mobileNumber = mConfig.getMobileNumber();
        validateParams(context, mobileNumber, invoice, mConfig.getPackageName(), callback);

        Intent intent = new Intent(context, TransferActivity.class);

        intent.putExtra("phoneNumber", mobileNumber);
        intent.putExtra("lang", mConfig.getLanguage());
        intent.putExtra("invoice", invoice);
        intent.putExtra("logo", mConfig.getLogoResourceId());
        intent.putExtra("acceptorName",mConfig.getAcceptorName());

        return intent;
    }


    /**
     * Makes a new {@link Intent} of type {@link PaymentActivity} based on passed in parameters.
     *
     * @param context       the current context.
     * @param paymentType   payment type (1: normal, 2: bill, 3: top up).
     * @param invoice       the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param transAmount   the amount of transaction (in rials).
     * @param onPayCallback the callback function to be performed after payment is done.
     * @return the {@link Intent} object to be used in {@link Context#startActivity(Intent)}.
     */
    private static Intent makePaymentIntent(Context context, int paymentType, String invoice, long transAmount, Object onPayCallback) {

        String mobileNumber = mConfig.getMobileNumber();
        // Checks run in this order: context, mobile, invoice, package name, callback, then amount.
        // The first failure is the one reported.
        validateParams(context, mobileNumber, invoice, mConfig.getPackageName(), onPayCallback);
        validatePaymentParams(transAmount);

        Intent paymentIntent = new Intent(context, PaymentActivity.class);
        // 1 is a normal payment, 2 a bill and 3 a top up.
        paymentIntent.putExtra("paymentType", paymentType);
        paymentIntent.putExtra("phoneNumber", mobileNumber);
        paymentIntent.putExtra("lang", mConfig.getLanguage());
        paymentIntent.putExtra("invoice", invoice);
        // The amount is stored as a long, so the receiver must read it with getLongExtra.
        paymentIntent.putExtra("amount", transAmount);
        paymentIntent.putExtra("logo", mConfig.getLogoResourceId());
        paymentIntent.putExtra("acceptorName",mConfig.getAcceptorName());
        return paymentIntent;
    }

    /**
     * Validates the required parameters to create a new {@link Bill} and start a bill payment.
     *
     * @param billId    the identification number of the bill, mentioned in bill.
     * @param paymentId the identification number of the bill payment, mentioned in bill.
     * @throws IllegalArgumentException if some the parameters are not valid.
     */
    private static void validateBillParams(String billId, String paymentId)
            throws IllegalArgumentException {

        // Permission failures throw RuntimeException, while bad arguments throw
        // IllegalArgumentException.
        if(!mConfig.isBillPaymentAllowed()){
            throw new RuntimeException("Bill Payment is not allowed for your ApiKey. Contact Acme MPG support team");
        }

        if (!Validator.isBillValid(billId, paymentId)) {
            throw new IllegalArgumentException("Bill info is not valid. Make sure about value of billId and paymentId");
        }
    }

    /**
     * Validates the required parameters to start service with any type of transactions.
     *
     * @param context     the current context.
     * @param userMobile  the logged-in user phone number.
     * @param invoice     the unique id of the request. It is recommended to be a timestamp (format: yyyyMMddHHmmssfff).
     * @param packageName the name of the package from which MPG is being called.
     * @param callback    the callback function to be performed after transaction is finished.
     * @throws IllegalArgumentException if some the parameters are not valid.
     */
    private static void validateParams(Context context, String userMobile, String invoice, String packageName, Object callback)
            throws IllegalArgumentException {

        if (null == context) {
            throw new IllegalArgumentException("Context can not be null.");
        }
        // The mobile number is set only through setUserMobile or the three-argument MPGConfig
        // constructor; otherwise this throws.
        if (TextUtils.isEmpty(userMobile)) {
            throw new IllegalArgumentException("MobileNumber is not provided. It is necessary for all of transactions.");
        }
        // Per the message, only decimal digits are allowed, with length 12 to 18. A
        // yyyyMMddHHmmssfff timestamp has 4+2+2+2+2+2+3 = 17 digits, which fits.
        if (!Validator.isInvoiceValid(invoice)) {
            throw new IllegalArgumentException("Invoice is not valid.\nInvoice is an string contains only decimal " +
                    "characters.\nInvoice has minimum length of 12 and maximum length of 18");
        }

        // The package name is assigned only when authentication succeeds, so this fails while it
        // is empty.
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("PackageName not provided. Make sure about the context sent to MPGConfig.");
        }

        // The callback is typed Object so one check serves every callback interface.
        if (callback == null) {
            throw new IllegalArgumentException("Callback not provided. It is necessary to receive transaction result.");
        }
    }

    /**
     * Validates the amount of a payment transaction.
     *
     * @param amount the amount of the payment.
     * @throws IllegalArgumentException if some the parameters are not valid.
     */
    private static void validatePaymentParams(long amount)
            throws IllegalArgumentException {

        // Per the message, 999 is rejected and 1000 accepted.
        if (!Validator.isTransactionFeeValid(amount)) {
            throw new IllegalArgumentException("Transaction fee must be positive and at least 1000 Rials.");
        }


    }

    /**
     * Validates the required parameters to start a top up transaction.
     *
     * @param targetMobile the mobile number to be charged.
     * @param chargeType   the top-up charge type.
     * @throws IllegalArgumentException if some of the parameters are not valid.
     */
    private static void validateTopUpParams(String targetMobile, ChargeType chargeType)
            throws IllegalArgumentException {

        if(!mConfig.isTopUpAllowed()){
            throw new RuntimeException("TopUp Payment is not allowed for your ApiKey. Contact Acme MPG support team");
        }

        // The target mobile is checked before the charge type, since the charge-type check depends
        // on the number's operator.
        if (!Validator.isMobileNumberValid(targetMobile)) {
            throw new IllegalArgumentException("The target mobile number for top up is not valid.");
        }

        if (!Validator.isChargeTypeValid(targetMobile, chargeType)) {
            throw new IllegalArgumentException("The ChargeType " + chargeType.name()
                    + " is not supported by network operator of the mobile number "
                    + targetMobile + ". Please read MPG implementation guide.");
        }
    }
}
