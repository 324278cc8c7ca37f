package com.pelvolor.mpg.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvolor.mpg.core.main.Config;
import com.pelvolor.mpg.core.security.Authority;
import com.pelvolor.mpg.core.utils.Authenticator;
import com.pelvolor.mpg.core.utils.Validator;

/**
 * The main configuration class for {@link MPG}. An instance of this class
 * is passed to {@link MPG#init(MPGConfig)}.
 */
public final class MPGConfig {
    /**
     * Stays null until setUserMobile succeeds.
     */
    private String mobileNumber;
    @DrawableRes
    private int logo;
    private Language language;
    private boolean showReceiptEnable;
    private String mTerminalNumber;
    private boolean paymentAllowed;
    private boolean topUpAllowed;
    private boolean transferAllowed;
    private boolean billPaymentAllowed;
    private String mAcceptorNumber;
    private String mAcceptorName;
    private String mPackageName;

    /**
     * Creates new instance of {@code MPGConfig}
     * @param context the context using the {@code MPGConfig} instance.
     *
     * @param apiKey the api key of the application
     * @throws IllegalArgumentException in case of any of the params are not valid
     */

    public MPGConfig(final Context context,String apiKey)  throws IllegalArgumentException {

        // Defaults are set before authentication; only setLogo, setLanguage and
        // setShowReceiptEnable change them.
        logo = R.drawable.mpg_ic_logo_7it1iux6;
        language = Config.Defaults.LANGUAGE;
        showReceiptEnable = true;

        // The context is checked before the apiKey, so a null context and an empty key report
        // "Context not provided".
        if (context != null) {
            if(TextUtils.isEmpty(apiKey)){
                throw new IllegalArgumentException("ApiKey cannot be null or empty. If you don't have the apiKey, contact MPG support team.");
            }
            else
            {
                Authenticator authenticator = Authenticator.getInstance();
                // Terminal, acceptor, package name and all four permission flags are assigned only
                // in onSuccess. Until it runs they are null or false, so every MPG entry point
                // rejects the call.
                authenticator.Authenticate(context,apiKey,new Authenticator.AuthListener() {
                    @Override
                    public void onSuccess(@NonNull String terminalNumber, @NonNull String acceptor_number,@NonNull String acceptorName,@NonNull Authority authority) {
                        mAcceptorName = acceptorName;
                        // The package name is taken from the context given to this constructor.
                        mPackageName = context.getPackageName();
                        mTerminalNumber = terminalNumber;
                        mAcceptorNumber = acceptor_number;
                        paymentAllowed = authority.hasPaymentPermission();
                        billPaymentAllowed = authority.hasBillPaymentPermission();
                        transferAllowed = authority.hasTransferPermission();
                        topUpAllowed = authority.hasTopUpPermission();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        throw new IllegalArgumentException(error);
                    }
                });


            }

        } else {
            throw new IllegalArgumentException("Context not provided");
        }

    }


    /**
     * Creates new instance of {@code MPGConfig}
     * @param context the context using the {@code MPGConfig} instance.
     *
     * @param apiKey the api key of the application
     * @param userMobile the logged-in user phone number.
     * @throws IllegalArgumentException in case of any of the params are not valid
     */
    public MPGConfig(final Context context,String apiKey, String userMobile) throws IllegalArgumentException {
        // Authentication runs first, and the mobile is validated afterwards. An invalid mobile
        // throws even after authentication was started.
        this(context,apiKey);
        setUserMobile(userMobile);
    }


    /**
     * Gets the name of current Acceptor.
     *
     * @return {@code String} of current Acceptor's name or {@code null}
     * if none is set.
     */
    @NonNull
    public String getAcceptorName() {
        return mAcceptorName;
    }

    /**
     * @return the acceptor number
     */
    public String getAcceptorNumber() {
        return mAcceptorNumber;
    }

    /**
     * @return the current language
     */
    public Language getLanguage() {
        return language;
    }

    /**
     * Gets resource id of the logo image.
     * @return the logo resource id
     */
    @DrawableRes
    public int getLogoResourceId() {
        return logo;
    }

    /**
     * Gets the logged-in user phone number in {@code String} format.
     *
     * @return {@code String} of phone number.
     */
    public String getMobileNumber() {
        return mobileNumber;
    }


    public String getPackageName() {
        return mPackageName;
    }

    /**
     * @return the terminal number
     */
    public String getTerminalNumber() {
        return mTerminalNumber;
    }

    public boolean isBillPaymentAllowed() {
        return billPaymentAllowed;
    }

    public boolean isPaymentAllowed() {
        return paymentAllowed;
    }

    /**
     * States if the receipt should be shown at the end of the payment transaction flow.
     *
     * @return {@code true} if receipt is enabled, {@code false} otherwise.
     */
    public boolean isShowReceiptEnable() {
        return showReceiptEnable;
    }

    public boolean isTopUpAllowed() {
        return topUpAllowed;
    }

    public boolean isTransferAllowed() {
        return transferAllowed;
    }

    /**
     * Null restores the default language instead of storing null.
     */
    public void setLanguage(@Nullable Language language) {
        if(null == language)
            this.language = Config.Defaults.LANGUAGE;
        else
            this.language = language;
    }

    /**
     *  Changes the default logo with given logo.
     *
     * @param logo the new logo resource id.
     */
    public void setLogo(@DrawableRes int logo) {
        this.logo = logo;
    }

    /**
     *  Flags the receipt to be shown or not at the end of the transaction flow.
     * @param receipt the boolean value of {@link MPGConfig#showReceiptEnable} attribute.
     * NOTE: default is {@code true}.
     */
    public void setShowReceiptEnable(boolean receipt) {
        this.showReceiptEnable = receipt;
    }

    /**
     * Sets user's mobile number into {@link MPGConfig#mobileNumber}.
     * @param mobileNumber The target mobile number in {@link String} format.
     * @throws IllegalArgumentException if {@code mobileNumber} is null, empty or has a wrong format.
     */
    public void setUserMobile(String mobileNumber) throws IllegalArgumentException{
        // Empty input is checked separately so it gets its own message before the format check.
        if(TextUtils.isEmpty(mobileNumber)){
            throw new IllegalArgumentException("MobileNumber cannot be null or empty.");
        } else if(!Validator.isMobileNumberValid(mobileNumber)) {
            throw new IllegalArgumentException("MobileNumber format is wrong. Read MPG implementation guid documents");
        } else {
            // This is the only assignment, so invalid input leaves the previous number unchanged.
            this.mobileNumber = mobileNumber;
        }
    }


}
