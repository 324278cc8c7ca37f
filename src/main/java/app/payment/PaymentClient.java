/*
 * Sends JSON POST requests to a payment server through one static Volley queue, parses each reply
 * into an ApiResponse, and passes the outcome to registered listeners. getInstance or initialize
 * must run first, because both send methods add to the static requestQueue. sendLibInfo posts a
 * token, fills PaymentDetails, the static nonce and logoUrl, AppState and SavedCards, then reports
 * to result listeners. sendPaymentRequest posts a transaction, rebuilds the shared entries list of
 * key/value rows, then reports to card listeners. The three listener sets live on the single
 * instance, and the notify methods split each callback on an isError flag.
 */
package app.payment;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import listener.CardListener;
import listener.PaymentUrlResponse;
import listener.ResultListener;
import model.ApiResponse;
import model.AppState;
import model.CardInfo;
import model.KeyValueItem;
import model.PaymentDetails;
import model.PaymentRequest;
import model.ResponseInfo;
import model.TokenInfo;
import cipher.CipherUtil;

/**
 * Listener sets and the entries list are per instance, but the queue, nonce, logo URL and instance
 * itself are static, so all callers share one client state.
 */
public final class PaymentClient {
    // State for the opaque branch checks spread through this class
    public static int guardCounter = 1;
    /**
     * One list object is cleared and refilled on every payment reply and handed to card listeners
     * by reference, so a listener that keeps it sees the contents change on the next reply.
     */
    public ArrayList<KeyValueItem> entries;
    /**
     * HashSet keeps one copy of each listener, and it does not define the order in which listeners
     * are called.
     */
    public HashSet<CardListener> cardListeners;
    public HashSet<PaymentUrlResponse> tokenListeners;
    public HashSet<ResultListener> resultListeners;
    /**
     * Filled from Data.Nonce of the token reply and cleared before each such parse, so a reply
     * without a nonce does not keep the previous one.
     */
    public static String nonce;
    /**
     * Taken from Data.LogoURL of the token reply; it keeps its last value when parsing stops
     * before that field.
     */
    public static String logoUrl;
    public static PaymentClient instance;
    public static RequestQueue requestQueue;
    /**
     * XORed into every output character of xorTransform; the long result is cast through int to
     * char, so only its low 16 bits take effect.
     */
    public static long key = 4027961659819658715L;

    /**
     * Returns whatever setNonce or the token-reply parser stored last; this is null before any
     * value is stored.
     */
    public static String getNonce() {
        int i = guardIndex + 75;
        guardCounter = i % 128;
        int i2 = i % 2;
        String result = nonce;
        int i3 = guardIndex + 39;
        guardCounter = i3 % 128;
        int i4 = i3 % 2;
        return result;
    }

    public static int guardIndex;

    /**
     * Creates the queue only if none exists and the client only once, so later calls return the
     * same object with its listeners; the Context is used only to build the queue.
     */
    public static PaymentClient getInstance(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        new Bootstrap();
        if (instance == null) {
            instance = new PaymentClient(context);
            int i = guardCounter + 113;
            guardIndex = i % 128;
            int i2 = i % 2;
        }
        return instance;
    }

    /**
     * XORs each character of the value with a key stream mixed from the two key strings.
     */
    public static String xorTransform(String value, String firstKey, String secondKey) {
        int i = guardCounter + 65;
        guardIndex = i % 128;
        int i2 = i % 2;
        // Both keys are cloned, so the callers' strings and arrays are not touched by the block
        // updates below. secondKey needs at least one character and firstKey at least three, or
        // the element tweaks throw.
        char[] secondChars = secondKey.toCharArray();
        char[] firstChars = firstKey.toCharArray();
        char[] valueChars = value.toCharArray();
        char[] firstBlock = secondChars.clone();
        char[] secondBlock = firstChars.clone();
        firstBlock[0] ^= 57007;
        secondBlock[2] += 49640;
        // The output has the same length as the value; an empty value returns an empty string
        // without calling CipherUtil.advance.
        int length = valueChars.length;
        char[] result = new char[length];
        int counter = 0;
        // Loops while counter is below length; the conditional only turns that test into the
        // values 0 and 1.
        while ((counter < length ? (char) 0 : 1) != 1) {
            int j = guardIndex + 109;
            guardCounter = j % 128;
            int k = j % 2;
            // The blocks are advanced once per position before use, so each character gets its own
            // stream value. The index (counter + 3) % 4 reads elements 3, 0, 1, 2, 3… for counters
            // 0, 1, 2, 3, 4, which needs firstBlock to hold at least four chars.
            CipherUtil.advance(firstBlock, secondBlock, counter);
            result[counter] = (char) (int) (valueChars[counter] ^ firstBlock[(counter + 3) % 4] ^ key);
            counter++;
        }
        return new String(result);
    }


    /**
     * Unlike getInstance, this always replaces both the queue and the instance, so listeners
     * registered on an earlier instance are no longer reached through getInstance.
     */
    public static void initialize(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        new Bootstrap();
        instance = new PaymentClient(context);
        int i = guardIndex + 117;
        guardCounter = i % 128;
        if ((i % 2) != 0)
            throw null;
    }


    /**
     * Stores the value in the static nonce and returns the same argument.
     */
    public static String setNonce(String nonce_) {
        int i = guardIndex + 71;
        guardCounter = i % 128;
        boolean odd = i % 2 != 0;
        nonce = nonce_;
        if (!odd)
            throw null;
        int i1 = guardCounter + 89;
        guardIndex = i1 % 128;
        int i2 = i1 % 2;
        return nonce_;
    }


    /**
     * The Context is not stored; the constructor only creates empty collections.
     */
    public PaymentClient(Context context) {
        this.entries = new ArrayList<>();
        this.resultListeners = new HashSet<>();
        this.cardListeners = new HashSet<>();
        this.tokenListeners = new HashSet<>();
    }

    public final void addCardListener(CardListener listener) {
        int i = guardCounter + 17;
        guardIndex = i % 128;
        int i2 = i % 2;
        cardListeners.add(listener);
        int i3 = guardCounter + 77;
        guardIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * For each non-null listener, a success call passes the response, message, status code and
     * rows to onCardResult, and an error call passes only errorCode to onRowClick.
     */
    public final void notifyCardListeners(ApiResponse apiResponse, String message, int transResultCode, boolean isError, int errorCode, ArrayList<KeyValueItem> entries) {
        if (cardListeners != null) {
            int i = guardIndex + 27;
            guardCounter = i % 128;
            char i2 = (char) (i % 2);
            if (i2 == 0) {
                cardListeners.iterator();
                throw null;
            }
            Iterator<CardListener> it = cardListeners.iterator();
            while (it.hasNext()) {
                int i3 = guardCounter + 103;
                guardIndex = i3 % 128;
                int i4 = i3 % 2;
                CardListener listener = it.next();
                i2 = isError ? '7' : '\u0012';
                if (i2 == '\u0012' && listener != null) {
                    i3 = guardIndex + 71;
                    guardCounter = i3 % 128;
                    int i5 = i3 % 2;
                    listener.onCardResult(apiResponse, message, transResultCode, entries, isError, errorCode);
                } else if (isError && listener != null) {
                    listener.onRowClick(errorCode);
                }
            }
        }
    }

    public final void addResultListener(ResultListener listener) {
        char c = '\r';
        int i = guardIndex + 71;
        guardCounter = i % 128;
        char i2 = (char) (i % 2);
        if (i2 == 0)
            c = 17;
        resultListeners.add(listener);
        if (c != 13)
            throw null;
    }


    /**
     * Error calls pass validationErrorCode to onError; success calls pass errorMessage, tokenUrl
     * and errorCode to onTokenResult, so errorCode only reaches listeners on success.
     */
    public final void notifyTokenListeners(String errorMessage, String tokenUrl, int errorCode, boolean isError, int validationErrorCode) {
        if (tokenListeners != null) {
            int i2 = guardIndex + 31;
            guardCounter = i2 % 128;
            char i3 = (char) (i2 % 2);
            if (i3 == 0) {
                tokenListeners.iterator();
                throw null;
            }
            Iterator<PaymentUrlResponse> it = tokenListeners.iterator();
            while ((!it.hasNext() ? 1 : 0) != 1) {
                int j = guardCounter + 31;
                guardIndex = j % 128;
                int k = j % 2;
                PaymentUrlResponse listener = it.next();

                if (isError) {
                    if (listener != null) {
                        j = guardIndex + 53;
                        guardCounter = j % 128;
                        int l = j % 2;
                        listener.onError(validationErrorCode);
                        int i4 = guardIndex + 119;
                        guardCounter = i4 % 128;
                        int i5 = i4 % 2;
                    }
                } else if (listener != null) {
                    int i4 = guardIndex + 31;
                    guardCounter = i4 % 128;
                    int i5 = i4 % 2;
                    boolean i6 = i5 == 0;
                    listener.onTokenResult(errorMessage, tokenUrl, errorCode);
                    if (i6 == false) {
                        continue;
                    }
                    i2 = 8 / 0;
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // Token request
    // ═══════════════════════════════════════════════════════════════════════

    public final void sendLibInfo(TokenInfo tokenInfo) {
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were already put.
        JSONObject data = new JSONObject();
        try {
            data.put("Token", tokenInfo.getToken());
            data.put("LibVersion", "2.3.2");
            int i = guardCounter + 107;
            guardIndex = i % 128;
            int i2 = i % 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 1 is Volley's POST. The URL is produced by xorTransform and interned.
        Request<JSONObject> json = new JsonObjectRequest(
                1, xorTransform("", "", "").intern(),
                data,
                response -> {

                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    int j;
                    ApiResponse apiResponse = new ApiResponse();
                    PaymentDetails paymentDetails = new PaymentDetails();

                    try {
                        // Message and Status are required. If either is missing, the outer catch
                        // reports failure code 11001 to result listeners and nothing else happens.
                        apiResponse.setMessage(response.getString("Message"));
                        apiResponse.setStatus((short) response.getInt("Status"));

                        // A break out of this labelled block skips the rest of the Data parsing,
                        // but the partial PaymentDetails is still attached and reported as a
                        // success.
                        dataBlock:
                        try {
                            JSONObject subsetJsonObject = response.getJSONObject("Data");
                            nonce = "";
                            try {

                                // If Nonce is missing, the static nonce stays cleared, and the
                                // getNonce call further down copies that into the details.
                                setNonce(subsetJsonObject.getString("Nonce"));

                            } catch (Exception e) {
                                paymentDetails.setNonce("");
                            }
                            try {
                                subsetJsonObject.toString();

                                // The fields are read in this order, and the first missing one
                                // stops the block. Details set before it are kept, and the card
                                // list is then skipped.
                                paymentDetails.setMethodName(subsetJsonObject.getString("MethodName"));
                                paymentDetails.setRsaPublicKey(subsetJsonObject.getString("RsaPublicKey"));
                                paymentDetails.setPaymentUrl(subsetJsonObject.getString("PaymentURL"));
                                paymentDetails.setNonce(getNonce());
                                // Amount and shop name also go into the shared AppState, so other
                                // code sees the values from the latest reply.
                                AppState.getInstance().setAmount(subsetJsonObject.getString("Amount"));
                                paymentDetails.setShopName((subsetJsonObject.getString("EShopName")));
                                AppState.getInstance().setShopName((subsetJsonObject.getString("EShopName")));
                                logoUrl = (subsetJsonObject.getString("LogoURL"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                                break dataBlock;
                            }
                            try {
                                // CardList is read as a string and parsed again. An empty array
                                // gives zero iterations, and a parse failure leaves the block with
                                // no cards.
                                JSONArray cardSubset = new JSONArray(subsetJsonObject.getString("CardList"));
                                if (!cardSubset.toString().equals("[]")) {
                                    jsonArray = cardSubset;
                                    j = jsonArray.length();
                                } else {
                                    j = 0;
                                    jsonArray = cardSubset;
                                }
                            } catch (Exception e) {
                                break dataBlock;
                            }

                            // Entries whose FormatedCardNo is the text "null" are skipped. Any
                            // exception ends the loop, and cards added before it are kept.
                            for (int i1 = 0; i1 < j; i1++) {
                                try {
                                    jsonObject = jsonArray.getJSONObject(i1);
                                    String arrayIndex = jsonObject.getString("FormatedCardNo");
                                    if (!"null".equals(arrayIndex)) {
                                        CardInfo card = new CardInfo();
                                        card.setCardNumber(jsonObject.getString("CardNumber"));
                                        card.setFormattedCardNo(jsonObject.getString("FormatedCardNo"));
                                        card.setCardToken(jsonObject.getString("CardToken"));
                                        // optString with the default "null" makes a missing
                                        // ExpireDate act like the text "null". A value such as
                                        // "0527" is split into "05" and "27"; values shorter than
                                        // four characters are skipped.
                                        if (!"null".equals(jsonObject.optString("ExpireDate", "null")) && jsonObject.optString("ExpireDate").length() >= 4) {
                                            card.setExpireFirstPart(jsonObject.getString("ExpireDate").substring(0, 2));
                                            card.setExpireSecondPart(jsonObject.getString("ExpireDate").substring(2, 4));
                                        }
                                        // Cards are appended to the static SavedCards list, which
                                        // is not cleared here, so repeated token replies add to
                                        // it.
                                        SavedCards.cards.add(card);
                                        paymentDetails.addCard(card);

                                    }
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        apiResponse.setData(paymentDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResultListeners(null, null, -1, true, 11001);
                        return;
                    }

                    try {
                        // Exceptions thrown by listeners are swallowed, so one failing listener
                        // can stop the remaining ones without reporting an error.
                        notifyResultListeners(apiResponse, apiResponse.getMessage(), apiResponse.getStatus(), false, -1);
                    } catch (Exception ignored) {

                    }
                },
                error -> {
                    // Maps transport errors to codes: timeout 2, no connection 1000, server 10101,
                    // other network 1002, else 0. In Volley NoConnectionError is a subclass of
                    // NetworkError, so it must be tested first to get its own code.
                    int errorCode = 0;
                    if (error instanceof TimeoutError) {
                        errorCode = 2;
                    } else if (error instanceof NoConnectionError) {
                        errorCode = 1000;
                    } else if (error instanceof ServerError) {
                        errorCode = 10101;
                    } else if (error instanceof NetworkError) {
                        errorCode = 1002;
                    }
                    notifyResultListeners(null, null, -1, true, errorCode);

                }) {
            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                // Both request types send the same appVersion header.
                Map<String, String> headers = new ArrayMap<>();
                headers.put("appVersion", "1.7");
                return headers;
            }

            @Override
            public final String getBodyContentType() {
                return "application/json";
            }
        };
        // Timeout of 35000 ms, zero retries, backoff multiplier 1, so a slow server yields one
        // TimeoutError.
        json.setRetryPolicy(new DefaultRetryPolicy(
                35000, 0, 1f));

        requestQueue.add(json);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // Payment request
    // ═══════════════════════════════════════════════════════════════════════

    public final void sendPaymentRequest(PaymentRequest transaction, String endpoint, String methodName,
                                         boolean isSpecific) {
        // endpoint and methodName are joined with a single slash, so neither should carry its own
        // slash at the join.
        String url = endpoint + "/" + methodName;

        JSONObject data = new JSONObject();
        try {
            data.put("Token", transaction.getToken());
            // CardToken is sent only when PaymentView.useCardToken is set, and the token is read
            // from PaymentView's static field.
            if (com.top.lib.mpl.view.PaymentView.useCardToken == true) {
                int i = guardCounter + 37;
                guardIndex = i % 128;
                if (i % 2 == 0) {
                    data.put("CardToken", com.top.lib.mpl.view.PaymentView.cardToken);
                } else {
                    data.put("CardToken", com.top.lib.mpl.view.PaymentView.cardToken);
                    int i3 = 8 / 0;
                }
            }
            // The flag field is put only when isSpecific is true; a false value is left out of the
            // body.
            if (isSpecific) {
                data.put("", isSpecific);
                int i = guardCounter + 99;
                guardIndex = i % 128;
                int i2 = i % 2;
            }
            data.put("PayInfo", transaction.getPayInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> json = new JsonObjectRequest(
                1, url,
                data,
                response -> {
                    ApiResponse apiResponse = new ApiResponse();
                    ResponseInfo transResult = new ResponseInfo();

                    try {
                        // A missing Message becomes the placeholder "Message Null", so parsing
                        // goes on.
                        apiResponse.setMessage(response.getString("Message"));
                    } catch (Exception e) {
                        try {
                            apiResponse.setMessage("Message Null");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            notifyCardListeners(null, null, -1, true, 1001, entries);
                            return;
                        }
                    }
                    String message;
                    try {
                        try {
                            // A missing Status becomes -1, which the branch below treats as a
                            // non-zero status.
                            apiResponse.setStatus((short) response.getInt("Status"));
                        } catch (Exception e) {
                            apiResponse.setStatus((short) -1);
                        }
                        apiResponse.setData(transResult);
                        // message starts as the server Message. At status 0 that text is parsed as
                        // a JSON array below, and it may be replaced.
                        message = apiResponse.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCardListeners(null, null, -1, true, 1001, entries);
                        return;
                    }
                    try {
                        // At any non-zero status, entries is reduced to a single row with an empty
                        // key and the server message as its value.
                        if (apiResponse.getStatus() != 0) {
                            entries.clear();
                            KeyValueItem item = new KeyValueItem();
                            item.setKey("");
                            item.setValue(apiResponse.getMessage());
                            entries.add(item);
                        } else {
                            entries.clear();
                            try {
                                // At status 0, message should be a JSON array of key/value
                                // objects. Each becomes a row, and the row with an empty key also
                                // supplies the message text. For example, two objects give two
                                // rows, and message becomes the value of the one whose key is
                                // empty.
                                JSONArray merchantResult = new JSONArray(message);


                                for (int j = 0; j < merchantResult.length(); ++j) {
                                    JSONObject temp = merchantResult.getJSONObject(j);
                                    KeyValueItem item = new KeyValueItem();
                                    item.setKey(temp.getString("key"));
                                    item.setValue(temp.getString("value"));
                                    try {
                                        if (temp.getString("key").equals("")) {
                                            message = temp.getString("value");
                                        }
                                        // A null message gets fixed fallback text chosen by
                                        // status.
                                        if (message == null)
                                            if (apiResponse.getStatus() != 0)
                                                message = " خطایی رخ داده";
                                            else message = "تراکنش موفق";
                                    } catch (Exception ignored) {
                                        if (message == null)
                                            if (apiResponse.getStatus() != 0)
                                                message = " خطایی رخ داده";
                                            else message = "تراکنش موفق";

                                    }
                                    entries.add(item);

                                }
                            } catch (Exception e) {
                                // If the array cannot be parsed, one row with fallback text chosen
                                // by status is added, and that text becomes the message.
                                if (apiResponse.getStatus() != 0) {
                                    message = "خطایی رخ داده";
                                    KeyValueItem item = new KeyValueItem();
                                    item.setKey("");
                                    item.setValue("خطایی رخ داده");
                                    entries.add(item);
                                } else {
                                    message = "تراکنش موفق";
                                    KeyValueItem item = new KeyValueItem();
                                    item.setKey("");
                                    item.setValue("تراکنش موفق");
                                    entries.add(item);
                                }
                            }

                        }
                    } catch (Exception ignored) {
                        // keep the message read so far
                    }

                    try {
                        // Success is reported with the status code as transResultCode and the
                        // rebuilt rows; listener exceptions are swallowed.
                        notifyCardListeners(apiResponse, message, apiResponse.getStatus(), false, -1, entries);

                    } catch (Exception ignored) {

                    }
                },
                error -> {
                    // Same mapping as the token request, except that a ServerError gives 1001 here
                    // instead of 10101.
                    int errorCode = 0;
                    if (error instanceof TimeoutError) {
                        errorCode = 2;
                    } else if (error instanceof NoConnectionError) {
                        errorCode = 1000;
                    } else if (error instanceof ServerError) {
                        errorCode = 1001;
                    } else if (error instanceof NetworkError) {
                        errorCode = 1002;
                    }
                    notifyCardListeners(null, null, -1, true, errorCode, entries);
                }) {
            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("appVersion", "1.7");
                return headers;
            }

            @Override
            public final String getBodyContentType() {
                return "application/json";
            }
        };
        json.setRetryPolicy(new DefaultRetryPolicy(
                35000, 0, 1f));

        requestQueue.add(json);
    }


    /**
     * Removes the listener from the set; removing one that is not registered leaves the set
     * unchanged.
     */
    public final void removeResultListener(ResultListener listener) {
        int i = guardIndex + 7;
        guardCounter = i % 128;
        int i2 = i % 2;
        resultListeners.remove(listener);
        int i3 = guardCounter + 1;
        guardIndex = i3 % 128;
        char i4 = (char) (i3 % 2);
        if (i4 != 0) {
            int i5 = 92 / 0;
        }
    }

    /**
     * Removes the card listener; an exception from the removal ends the method early.
     */
    public final void removeCardListener(CardListener listener) {
        int i = guardIndex + 21;
        guardCounter = i % 128;
        int i1 = i % 2;
        try {
            cardListeners.remove(listener);
        } catch (Exception e) {
            return;
        }
        int i2 = guardCounter + 79;
        guardIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 60 / 0;
        }
    }

    /**
     * For each non-null listener, a success call goes to onResult with the response, message and
     * code, and an error call goes to onFailure with errorCode only.
     */
    public final void notifyResultListeners(ApiResponse apiResponse, String message, int transResultCode, boolean isError, int errorCode) {
        if (resultListeners != null) {
            for (ResultListener listener : resultListeners) {
                if (!isError) {
                    int i = guardIndex + 85;
                    guardCounter = i % 128;
                    int i2 = i % 2;
                    if (listener != null) {
                        listener.onResult(apiResponse, message, transResultCode);
                        continue;
                    }
                }
                if ((isError ? 1 : 0) != 1) {
                    continue;
                }
                if (listener != null) {
                    listener.onFailure(errorCode);
                    int i3 = guardCounter + 5;
                    guardIndex = i3 % 128;
                    int i4 = i3 % 2;
                }
            }
        }
    }

    /**
     * Adds the token listener only when it is not already in the set.
     */
    public final void addTokenListener(PaymentUrlResponse listener) {
        int i = guardCounter + 63;
        guardIndex = i % 128;
        int i2 = i % 2;
        char c;
        c = 's';
        if (i2 != 0) {
            c = '[';
            tokenListeners.contains(listener);
            throw null;
        }
        if (c == 's') {
            if (!tokenListeners.contains(listener)) {
                int i3 = guardCounter + 93;
                guardIndex = i3 % 128;
                int i4 = i3 % 2;
                tokenListeners.add(listener);
            }
            int i3 = guardCounter + 101;
            guardIndex = i3 % 128;
            int i4 = i3 % 2;
            if (i4 != 0) {
                int i5 = 97 / 0;
            }
        }
    }

}
