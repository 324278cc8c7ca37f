/*
 * Fetches a bill's payment setup from a server and submits card payments to it with Volley, then
 * reports results to registered listeners. One shared client is kept in static fields, together
 * with one request queue. init or getInstance must run before any request, because both request
 * methods add to that queue. loadBillConfig parses its reply into PaymentInfo, static logo, title
 * and nonce fields, SessionStore and SavedCards, and then calls notifyListeners.
 * sendPaymentRequest turns its reply into the shared resultList and calls notifyCardListeners.
 * Each network failure becomes a numeric error code: timeout 2, no connection 1000, server 1001,
 * other network 1002, anything else 0.
 */
package app.payment;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cipher.CipherUtil;

import com.top.lib.mpl.view.PaymentView;

import model.ApiResponse;
import model.CardInfo;
import model.KeyValueItem;
import model.PaymentInfo;
import model.PaymentRequest;
import model.ResponseInfo;
import model.SessionStore;
import model.TokenRequest;

import listeners.CardListener;
import listeners.PaymentListener;
import listeners.SessionListener;

public final class PaymentClient2 {
    /**
     * Volley queue shared by every instance; both request methods add to it, so it must be set by
     * init or getInstance first.
     */
    public static com.android.volley.RequestQueue requestQueue;
    /**
     * Shared client; init always replaces it, while getInstance creates it only when it is still
     * null.
     */
    public static PaymentClient2 instance;
    public static String nonce;
    public static String logoUrl;
    public static String billOrgTitle;
    public static String billOrgLogo;
    // XOR key applied to every decoded character in decrypt
    public static char cipherKey = '\ucc97';
    /**
     * One list reused for every payment reply; each reply clears and refills it, and the same
     * object is handed to card listeners, so they see the next reply's contents.
     */
    public ArrayList<KeyValueItem> resultList;
    /**
     * Sets ignore a listener that is already present, so each one is called once per event.
     */
    public HashSet<PaymentListener> listeners;

    public HashSet<CardListener> cardListeners;

    public HashSet<SessionListener> sessionListeners;

    /**
     * Replaces both the queue and the client each time, so listeners registered on the previous
     * client are no longer notified.
     */
    public static void init(Context context) {
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        new Bootstrap();
        instance = new PaymentClient2(context);
    }

    /**
     * Keeps an existing queue and client, but still builds a new Bootstrap on every call.
     */
    public static PaymentClient2 getInstance(Context context) {
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        new Bootstrap();
        if (instance == null) {
            instance = new PaymentClient2(context);
        }
        return instance;
    }

    public final void addListener(PaymentListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(PaymentListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Any exception from remove is swallowed, so the call never throws.
     */
    public final void removeCardListener(CardListener listener) {
        try {
            this.cardListeners.remove(listener);
        } catch (Exception e) {
            return;
        }
    }

    public final void addCardListener(CardListener listener) {
        this.cardListeners.add(listener);
    }

    public final void addSessionListener(SessionListener listener) {
        if (!this.sessionListeners.contains(listener)) {
            this.sessionListeners.add(listener);
        }
    }

    /**
     * Volley method 1 is POST; the body carries the token and a fixed library version, and the
     * response is reported through notifyListeners.
     */
    public final void loadBillConfig(TokenRequest tokenRequest) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("Token", tokenRequest.getToken());
            jSONObject.put("LibVersion", "2.3.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonPostRequest = new com.android.volley.toolbox.JsonObjectRequest(1, decrypt("", "", "").intern(), jSONObject, new Response.Listener<JSONObject>() {

            @Override
            public final void onResponse(JSONObject response) {
                ApiResponse apiResponse = new ApiResponse();
                PaymentInfo paymentInfo = new PaymentInfo();
                try {
                    // Message and Status are read outside the inner JSONException handler, so if
                    // either is missing this falls to the outer catch and reports error 1001.
                    apiResponse.setMessage(response.getString("Message"));
                    apiResponse.setStatus((short) response.getInt("Status"));
                    try {
                        JSONObject jSONObject = response.getJSONObject("Data");
                        try {
                            // A missing Nonce leaves the static nonce as it was and only blanks
                            // the PaymentInfo copy.
                            setNonce(jSONObject.getString("Nonce"));
                        } catch (Exception e) {
                            paymentInfo.setNonce("");
                        }
                        paymentInfo.setMethodName(jSONObject.getString("MethodName"));
                        paymentInfo.setRsaPublicKey(jSONObject.getString("RsaPublicKey"));
                        paymentInfo.setUrl(jSONObject.getString("URL"));
                        paymentInfo.setAmount(jSONObject.getString("Amount"));
                        SessionStore.getInstance().setAmount(jSONObject.getString("Amount"));
                        paymentInfo.setEShopName(jSONObject.getString("EShopName"));
                        SessionStore.getInstance().setEShopName(jSONObject.getString("EShopName"));
                        paymentInfo.setUtilityTypeId(jSONObject.getString("UtilityTypeId"));
                        paymentInfo.setForce4Factor(jSONObject.getBoolean("Force4Factor"));
                        try {
                            List<String> arrayList = new ArrayList<>();
                            // FourFactorBins holds a JSON array encoded as a string; if it fails
                            // to parse, the bin list is never set and parsing goes on.
                            JSONArray jSONArray = new JSONArray(jSONObject.getString("FourFactorBins"));
                            int i = 0;
                            if (!jSONArray.toString().equals("[]")) {
                                i = jSONArray.length();
                            }
                            for (int i2 = 0; i2 < i; i2++) {
                                arrayList.add(jSONArray.getString(i2));
                            }
                            paymentInfo.setFourFactorBins(arrayList);
                        } catch (Exception e2) {
                        }
                        logoUrl = jSONObject.getString("LogoURL");
                        // The value is split on "@@": "logo.png@@Water" gives logo "logo.png" and
                        // title "Water". With no "@@", split[1] throws an index error, which is
                        // not a JSONException, so it reaches the outer catch and reports error
                        // 1001.
                        String[] split = jSONObject.getString("BillOrgLogoUrl").split("@@");
                        billOrgLogo = split[0];
                        billOrgTitle = split[1];
                        int i3 = 0;
                        try {
                            // CardList is also a string that holds a JSON array; an error inside
                            // one card stops the loop, and cards added before it are kept.
                            JSONArray jSONArray2 = new JSONArray(jSONObject.getString("CardList"));
                            if (!jSONArray2.toString().equals("[]")) {
                                i3 = jSONArray2.length();
                            }
                            int i4 = 0;
                            while (true) {
                                if (i4 >= i3) {
                                    break;
                                }
                                try {
                                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i4);
                                    try {
                                        // Entries whose FormatedCardNo is the text "null" are
                                        // skipped.
                                        if (!"null".equals(jSONObject2.getString("FormatedCardNo"))) {
                                            CardInfo cardInfo = new CardInfo();
                                            cardInfo.setCardNumber(jSONObject2.getString("CardNumber"));
                                            cardInfo.setFormattedCardNo(jSONObject2.getString("FormatedCardNo"));
                                            cardInfo.setCardToken(jSONObject2.getString("CardToken"));
                                            // ExpireDate is read as year then month; "2712" gives
                                            // year "27" and month "12". Values shorter than four
                                            // characters leave both unset.
                                            if (!"null".equals(jSONObject2.optString("ExpireDate", "null")) && jSONObject2.optString("ExpireDate").length() >= 4) {
                                                cardInfo.setExpireYear(jSONObject2.getString("ExpireDate").substring(0, 2));
                                                cardInfo.setExpireMonth(jSONObject2.getString("ExpireDate").substring(2, 4));
                                            }
                                            // Cards are appended to the static SavedCards list,
                                            // which this method does not clear.
                                            SavedCards.cards.add(cardInfo);
                                            paymentInfo.addCard(cardInfo);
                                        }
                                        i4++;
                                    } catch (Exception e5) {
                                        break;
                                    }
                                } catch (Exception e6) {
                                    break;
                                }
                            }
                        } catch (Exception e7) {
                        }
                    } catch (JSONException e8) {
                        // A missing Data field lands here, and the PaymentInfo built so far is
                        // still reported as a success below.
                        e8.printStackTrace();
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                    notifyListeners(null, null, -1, true, 1001);
                    return;
                }
                try {
                    apiResponse.setResult(paymentInfo);
                    notifyListeners(apiResponse, apiResponse.getMessage(), apiResponse.getStatus(), false, -1);
                } catch (Exception e11) {
                    e11.printStackTrace();
                    notifyListeners(null, null, -1, true, 1001);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError e) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be checked
                // first or it would be reported as 1002.
                int i = 0;
                if (e instanceof TimeoutError) {
                    i = 2;
                } else if (e instanceof NoConnectionError) {
                    i = 1000;
                } else if (e instanceof ServerError) {
                    i = 1001;
                } else if (e instanceof NetworkError) {
                    i = 1002;
                }
                notifyListeners(null, null, -1, true, i);
            }
        }) {

            @Override
            public final Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new ArrayMap<>();
                map.put("appVersion", "1.7");
                return map;
            }

            @Override
            public final String getBodyContentType() {
                return "application/json";
            }
        };
        // 35 second timeout, no retries, and a backoff multiplier of 1.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0f));
        requestQueue.add(jsonPostRequest);
    }

    /**
     * Posts to baseUrl + "/" + endpoint, and card listeners get the reply through
     * notifyCardListeners.
     */
    public final void sendPaymentRequest(final PaymentRequest paymentRequest, String baseUrl, String endpoint, final boolean hasCard) {
        String serviceUrl = baseUrl + "/" + endpoint;
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("Token", paymentRequest.getToken());
            // The card token comes from static PaymentView state and is sent only while
            // useCardToken is true.
            if (PaymentView.useCardToken) {
                jsonRequest.put("CardToken", PaymentView.cardToken);
            }
            if (hasCard) {
                // The flag is only added when true, so a false hasCard leaves the field out of the
                // body.
                jsonRequest.put("", hasCard);
            }
            jsonRequest.put("PayInfo", paymentRequest.getPayInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TokenPaymentRequest also sends the token as a header.
        TokenPaymentRequest tokenPaymentRequest = new TokenPaymentRequest(this, serviceUrl, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public final void onResponse(JSONObject response) {
                // Fallback text for status zero; it becomes the reported status only when the
                // message is not a key/value array.
                String message = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                ApiResponse apiResponse = new ApiResponse();
                ResponseInfo responseInfo = new ResponseInfo();
                try {
                    apiResponse.setMessage(response.getString("Message"));
                } catch (Exception e) {
                    try {
                        // A reply without Message gets the placeholder "Message Null". That
                        // placeholder does not parse as an array below, so on status zero the
                        // fallback text is reported instead.
                        apiResponse.setMessage("Message Null");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        notifyCardListeners(null, null, -1, true, 1001, resultList);
                        return;
                    }
                }
                String status;
                try {
                    try {
                        apiResponse.setStatus((short) response.getInt("Status"));
                    } catch (Exception ignored) {
                        // A missing Status becomes -1, which takes the non-zero branch below.
                        apiResponse.setStatus((short) -1);
                    }
                    try {
                        apiResponse.setData(response.getString("Data"));
                    } catch (Exception ignored) {
                    }
                    apiResponse.setResult(responseInfo);
                    // The reported status text starts as the server message and may be replaced
                    // below.
                    status = apiResponse.getMessage();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyCardListeners(null, null, -1, true, 1001, resultList);
                    return;
                }
                try {
                    KeyValueItem keyValueItem;
                    if (apiResponse.getStatus() == 0) {
                        // If Data is not a JSON object here, the enclosing catch skips the rest of
                        // this branch, so resultList keeps its earlier contents and the status
                        // text stays the raw message.
                        PaymentView.autoConfirm = response.getJSONObject("Data").optBoolean("AutoConfirm");
                        resultList.clear();
                        try {
                            // On success the message itself is read as a JSON array of {key,
                            // value} objects, and each one becomes a KeyValueItem.
                            JSONArray jSONArray = new JSONArray(status);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                keyValueItem = new KeyValueItem();
                                keyValueItem.setKey(jSONObject.getString("key"));
                                keyValueItem.setValue(jSONObject.getString("value"));
                                try {
                                    // An item whose key equals the empty string replaces the
                                    // reported status text with its value.
                                    if (jSONObject.getString("key").equals("")) {
                                        status = jSONObject.getString("value");
                                    }
                                    if (status == null) {
                                        if (apiResponse.getStatus() != 0) {
                                            status = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        } else {
                                            status = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                        }
                                    }
                                } catch (Exception unused) {
                                    if (status == null) {
                                        if (apiResponse.getStatus() != 0) {
                                            status = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        } else {
                                            status = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                        }
                                    }
                                }
                                resultList.add(keyValueItem);
                            }
                        } catch (Exception unused2) {
                            if (apiResponse.getStatus() != 0) {
                                try {
                                    message = "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                    keyValueItem = new KeyValueItem();
                                    keyValueItem.setKey("");
                                    keyValueItem.setValue("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647");
                                    resultList.add(keyValueItem);
                                } catch (Exception ignored) {
                                }
                            } else {
                                try {
                                    keyValueItem = new KeyValueItem();
                                    keyValueItem.setKey("");
                                    keyValueItem.setValue("\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642");
                                    resultList.add(keyValueItem);
                                } catch (Exception ignored) {
                                }
                            }
                            // After a parse failure the status becomes the fixed message: the
                            // status-zero fallback unless the branch above changed it.
                            status = message;
                        }
                    } else {
                        // Non-zero status: the list holds one item with an empty key and the
                        // server message as its value.
                        resultList.clear();
                        keyValueItem = new KeyValueItem();
                        keyValueItem.setKey("");
                        keyValueItem.setValue(apiResponse.getMessage());
                        resultList.add(keyValueItem);
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Card listeners get the shared list itself, not a copy.
                    notifyCardListeners(apiResponse, status, apiResponse.getStatus(), false, -1, resultList);
                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError e) {
                int i = 0;
                if (e instanceof TimeoutError) {
                    i = 2;
                } else if (e instanceof NoConnectionError) {
                    i = 1000;
                } else if (e instanceof ServerError) {
                    i = 1001;
                } else if (e instanceof NetworkError) {
                    i = 1002;
                }
                // Failures still pass resultList, but notifyCardListeners sends only the code to
                // onError.
                notifyCardListeners(null, null, -1, true, i, resultList);
            }
        }, paymentRequest);
        tokenPaymentRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 0, 1.0f));
        requestQueue.add(tokenPaymentRequest);
    }

    public PaymentClient2(Context context) {
        this.resultList = new ArrayList<KeyValueItem>();
        this.listeners = new HashSet<PaymentListener>();
        this.cardListeners = new HashSet<CardListener>();
        this.sessionListeners = new HashSet<SessionListener>();
    }

    /**
     * fromFailure chooses the callback: onError(errorCode) when true, onPaymentResult with all
     * arguments when false. Null entries are skipped.
     */
    public final void notifyCardListeners(ApiResponse apiResponse, String status, int status2, boolean fromFailure, int errorCode, ArrayList<KeyValueItem> keyValueItems) {
        if (this.cardListeners != null) {
            Iterator<CardListener> it = this.cardListeners.iterator();
            while (it.hasNext()) {
                CardListener next = it.next();
                if (!fromFailure && next != null) {
                    next.onPaymentResult(apiResponse, status, status2, keyValueItems, fromFailure, errorCode);
                } else if (fromFailure && next != null) {
                    next.onError(errorCode);
                }
            }
        }
    }

    /**
     * Same dispatch as notifyCardListeners, but onSuccess gets only the response, the message and
     * the status.
     */
    public final void notifyListeners(ApiResponse apiResponse, String status, int status2, boolean fromFailure, int errorCode) {
        if (this.listeners != null) {
            Iterator<PaymentListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                PaymentListener next = it.next();
                if (!fromFailure && next != null) {
                    next.onSuccess(apiResponse, status, status2);
                } else if (fromFailure && next != null) {
                    next.onError(errorCode);
                }
            }
        }
    }

    /**
     * Same dispatch for session listeners; nothing in this class calls it.
     */
    public final void notifySessionListeners(String status, String paySessionId, int status2, boolean fromFailure, int errorCode) {
        if (this.sessionListeners != null) {
            Iterator<SessionListener> it = this.sessionListeners.iterator();
            while (it.hasNext()) {
                SessionListener next = it.next();
                if (!fromFailure && next != null) {
                    next.onSessionCreated(status, paySessionId, status2);
                } else if (fromFailure && next != null) {
                    next.onError(errorCode);
                }
            }
        }
    }

    // Decodes str with a key stream built from the two key strings.
    public static String decrypt(String str, String ect, String paycode) {
        // paycode must have at least one character and ect at least three, since index 0 and index
        // 2 are changed before the loop. A non-empty str also needs paycode to have four
        // characters for the index used below.
        char[] cA = paycode.toCharArray();
        char[] cB = ect.toCharArray();
        char[] cD = str.toCharArray();
        char[] buffA = cA.clone();
        char[] buffB = cB.clone();
        buffA[0] = (char) (buffA[0] ^ 14046);
        buffB[2] = (char) (buffB[2] + 36199);
        char[] cC = new char[cD.length];
        for (int i2 = 0; i2 < cD.length; i2++) {
            // Both working buffers and the position go to CipherUtil.advance before each character
            // is decoded.
            CipherUtil.advance(buffA, buffB, i2);
            // Key characters are picked in rotation: position 0 uses buffA[3], 1 uses buffA[0], 2
            // uses buffA[1], 3 uses buffA[2], then it repeats.
            cC[i2] = (char) ((cD[i2] ^ buffA[(i2 + 3) % 4]) ^ cipherKey);
        }
        return new String(cC);
    }

    /**
     * These static values are filled in by loadBillConfig and stay null until a reply has been
     * parsed.
     */
    public static String getLogoUrl() {
        return logoUrl;
    }

    public static String getBillOrgTitle() {
        return billOrgTitle;
    }

    public static String getBillOrgLogo() {
        return billOrgLogo;
    }

    public static String getNonce() {
        return nonce;
    }

    /**
     * Returns the value it stores, so it can be used inline.
     */
    public static String setNonce(String nonce) {
        PaymentClient2.nonce = nonce;
        return nonce;
    }
}
