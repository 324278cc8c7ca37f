/*
 * Collects a transaction result in two steps: the constructor records the request side (amount,
 * masked PAN, invoice, token) and fill later adds the response side (HTTP code, status, message,
 * code, timestamp, rrn and the typed extra). Fields are public, so getters and direct field access
 * see the same values. toString renders every field, writing null for a missing extra.
 */
package com.pelvolor.mpg.core.domain.receipt;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * this class is used for containing the transaction receipt with all details
 *
 * @param <T> is used for holding extra parameters
 */
public class Receipt<T extends Serializable> implements Serializable {
    public String maskedPAN;
    public long amount;
    /**
     * Stays false until fill supplies the real status, so a receipt that was never filled reads as
     * failed.
     */
    public boolean success = false;
    public int httpCode;
    public String message;
    public String code;
    public String invoice;
    public String rrn;
    public String token;
    public long timestamp;
    public T extra;

    public Receipt(
            long amount,
            @Nullable String maskedPAN,
            @Nullable String invoice,
            @Nullable String token) {
        this.maskedPAN = maskedPAN;
        this.amount = amount;
        this.invoice = invoice;
        this.token = token;
    }


    /**
     * Overwrites all seven response-side fields on each call, so a second call replaces the first
     * result entirely.
     */
    public void fill(int httpCode,
              boolean success,
              String message,
              String code,
              long timestamp,
              @Nullable String rrn,
              T extra) {
        this.httpCode = httpCode;
        this.success = success;
        this.message = message;
        this.code = code;
        this.timestamp = timestamp;
        this.rrn = rrn;
        this.extra = extra;
    }

    public long getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the timestamp passed to fill, or 0 if fill has not been called.
     */
    public long getDate() {
        return timestamp;
    }

    @Nullable
    public T getExtra() {
        return extra;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getMessage() {
        return message;
    }

    public String getPAN() {
        return maskedPAN;
    }

    public String getRRN() {
        return rrn;
    }

    public boolean getStatus() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The null check avoids calling toString on a missing extra; the output then shows
        // extra='null'.
        String extra = this.extra != null ? this.extra.toString() : null;

        return "Receipt{" +
                ", maskedPAN='" + maskedPAN + '\'' +
                ", amount=" + amount +
                ", success=" + success +
                ", httpCode=" + httpCode +
                ", message='" + message + '\'' +
                ", code='" + code + '\'' +
                ", timestamp=" + timestamp +
                ", invoice='" + invoice + '\'' +
                ", rrn='" + rrn + '\'' +
                ", token='" + token + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
