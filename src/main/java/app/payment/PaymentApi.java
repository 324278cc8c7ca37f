/*
 * Sends JSON POST requests for a card payment flow through one Volley queue and turns each reply
 * into model objects handed to a callback or, for card lists, to the Context itself. The methods
 * depend on each other through two fields: the card-list reply stores the address that
 * requestCardTransfer posts to, and the transfer inquiry reply stores the address that
 * requestPayment posts to. The expected order is therefore fetchCardLists, then
 * requestCardTransfer, then requestPayment. Every request is tagged with the Context so refresh
 * can cancel them together. Each error listener maps timeout, no-connection, server and network
 * failures to the same numeric codes.
 */
package app.payment;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.BalanceCallback;
import callbacks.CardInfoCallback;
import app.callback.PaymentCallback;
import app.callback.InquiryCallback;
import callbacks.PaymentListener2;

import cipher.CharCipher;

import model.ApiResponse;
import model.CardInfo;
import model.CardInfoResult;
import model.CardPaymentRequest;
import model.CardTransferParams;
import model.ClientInfo;
import model.DestCard;
import model.InquiryResult;
import model.KeyValueItem;
import model.PaymentResult;
import model.TokenCardRequest;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Holds the queue, the context and the two server addresses; one instance is kept in the static
 * field by init or getInstance.
 */
public final class PaymentApi {
    /**
     * Singleton slot: init replaces it unconditionally, while getInstance fills it only when it is
     * null, so a later getInstance with another Context still returns the first instance.
     */
    public static PaymentApi instance;
    /**
     * The four keys are passed to CharCipher.decryptBlock for every two-char block in
     * decryptString; changing any of them changes every decoded address.
     */
    public static char cipherKey1 = '\u75fb';
    public static char cipherKey2 = '\udc16';
    public static char cipherKey3 = '\u4edb';
    public static char cipherKey4 = '\u6b57';

    /**
     * Address for requestCardTransfer, written by the fetchCardLists reply as GetCardOwnerURL +
     * "/" + MethodName; it stays null until that reply arrives.
     */
    public String url;
    /**
     * Address for requestPayment, written by a successful requestCardTransfer reply as
     * CardTransferURL + "/" + MethodName, so a base of "base" and a method of "Pay" give
     * "base/Pay".
     */
    public String transferUrl;
    /**
     * Used as the tag on every request for refresh and, in fetchCardLists, cast to
     * PaymentListener2 to receive results, so it must implement that interface when that method is
     * called.
     */
    public Context context;
    public RequestQueue requestQueue;

    public PaymentApi(Context context) {
        this.context = context;
        // Volley.newRequestQueue starts a new queue with its own worker threads; a second instance
        // neither shares nor cancels the first one's requests.
        requestQueue = Volley.newRequestQueue(context);
        // No reference to the new Bootstrap is kept, so only what its constructor does matters
        // here.
        new Bootstrap();
    }

    // Decodes the string two chars at a time; the first decoded char holds the length of the result.
    public static String decryptString(String string) {
        // Input length must be even: an odd length makes input[index + 1] throw
        // ArrayIndexOutOfBoundsException on the last pass.
        char[] input = string.toCharArray();
        char[] output = new char[input.length];
        char[] block = new char[2];
        for (int index = 0; index < input.length; index += 2) {
            block[0] = input[index];
            block[1] = input[index + 1];
            // Each block is decrypted in place and copied back to the same two positions, so
            // output has exactly the length of input.
            CharCipher.decryptBlock(block, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            output[index] = block[0];
            output[index + 1] = block[1];
        }
        // output[0] is read as a char count starting at offset 1; for a six-char input whose first
        // decoded char is 4, the result is output[1] through output[4]. A count above input.length
        // - 1 makes the String constructor throw StringIndexOutOfBoundsException.
        return new String(output, 1, output[0]);
    }

    /**
     * Always builds a new instance with a new queue and replaces any earlier one; requests already
     * queued on the old instance are not cancelled.
     */
    public static void init(Context context) {
        instance = new PaymentApi(context);
    }

    /**
     * Lazily creates the instance; once one exists, the context argument is ignored.
     */
    public static PaymentApi getInstance(Context context) {
        if (instance == null)
            instance = new PaymentApi(context);
        return instance;
    }

    /**
     * Posts the payment to transferUrl, so a successful requestCardTransfer must have run first.
     * The callback gets a PaymentResult together with 0 after a parsed reply, or -1 after any
     * failure.
     */
    public final void requestPayment(CardPaymentRequest cardPaymentRequest, PaymentCallback callback) {
        JSONObject requestObj = new JSONObject();
        try {
            // getCardToken must not return null, since equals is called on it; an empty token
            // leaves CardToken out of the body.
            if (!cardPaymentRequest.getCardToken().equals("")) {
                requestObj.put("CardToken", cardPaymentRequest.getCardToken());
            }
            // TSPEnabled is sent only when true, so the server sees an absent field rather than
            // false.
            if (cardPaymentRequest.isTspEnabled()) {
                requestObj.put("TSPEnabled", cardPaymentRequest.isTspEnabled());
            }
            requestObj.put("PayInfo", cardPaymentRequest.getPayInfo());
            requestObj.put("Token", cardPaymentRequest.getToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 0x1 is Volley's POST.
        JsonObjectRequest request = new JsonObjectRequest(0x1,
                transferUrl, requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse apiResponse = new ApiResponse();
                PaymentResult paymentResult = new PaymentResult();
                // The initial message is kept as the user message when the Data items cannot be
                // parsed.
                String message = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                ArrayList<KeyValueItem> keyValueItems = new ArrayList<>();

                // Message, Status and Data are read in separate try blocks so that one missing
                // field does not lose the others. Their defaults are "Message Null", -1 and
                // "Server Error 1001".
                try {
                    try {
                        apiResponse.setMessage(response.getString("Message"));
                    } catch (Exception e) {
                        apiResponse.setMessage("Message Null");
                    }
                    try {
                        // Status is narrowed to short, so a value outside -32768..32767 wraps; for
                        // example, 65536 becomes 0.
                        apiResponse.setStatus((short) response.getInt("Status"));
                    } catch (Exception e) {
                        apiResponse.setStatus((short) -1);
                    }
                    try {
                        apiResponse.setData(response.getString("Data"));
                    } catch (Exception e) {
                        apiResponse.setData("Server Error 1001");
                    }

                    // With status 0, Data is expected to be the text of a JSON array of objects
                    // with key and value fields. With any other status, Data itself becomes the
                    // single item and the message.
                    if (apiResponse.getStatus() == 0) {
                        String data = apiResponse.getData();
                        keyValueItems.clear();
                        try {
                            // For example, Data [{"key":"","value":"A"},{"key":"Ref","value":"7"}]
                            // yields two items and the message "A". Without an empty-key item, the
                            // message becomes the whole Data text.
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itobject = jsonArray.getJSONObject(i);
                                KeyValueItem keyValueItem = new KeyValueItem();
                                keyValueItem.setKey(itobject.getString("key"));
                                keyValueItem.setValue(itobject.getString("value"));

                                // An item with an empty key supplies the user message; when
                                // several items have an empty key, the last one wins.
                                try {
                                    if (itobject.getString("key").equals(""))
                                        data = itobject.getString("value");
                                    if (data == null) {
                                        if (apiResponse.getStatus() != 0)
                                            data = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        else
                                            data = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                    }
                                } catch (Exception e) {
                                    if (data == null) {
                                        if (apiResponse.getStatus() != 0)
                                            data = " \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                        else
                                            data = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                    }
                                }
                                keyValueItems.add(keyValueItem);
                            }
                            message = data;
                        } catch (Exception e) {
                            if (apiResponse.getStatus() == 0) {
                                KeyValueItem keyValueItem = new KeyValueItem();
                                keyValueItem.setKey("");
                                keyValueItem.setValue("\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642");
                                keyValueItems.add(keyValueItem);
                            } else {
                                message = "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647";
                                KeyValueItem keyValueItem = new KeyValueItem();
                                keyValueItem.setKey("");
                                keyValueItem.setValue("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647");
                                keyValueItems.add(keyValueItem);
                            }
                        }
                    } else {
                        // For a non-zero status, the server's Data text becomes both the only item
                        // and the message.
                        keyValueItems.clear();
                        KeyValueItem keyValueItem = new KeyValueItem();
                        keyValueItem.setKey("");
                        keyValueItem.setValue(apiResponse.getData());
                        keyValueItems.add(keyValueItem);
                        message = apiResponse.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    paymentResult.setServerMessage(null);
                    paymentResult.setError(true);
                    paymentResult.setErrorCode(1001);
                    paymentResult.setItems(keyValueItems);
                    paymentResult.setMessage(null);
                    paymentResult.setStatus(-1);
                    callback.onPaymentResult(paymentResult, -1);
                    return;
                }
                // On success, error is false and errorCode is -1, and the second callback argument
                // of 0 separates this case from failures, which pass -1.
                try {
                    paymentResult.setServerMessage(apiResponse.getMessage());
                    paymentResult.setError(false);
                    paymentResult.setErrorCode(-1);
                    paymentResult.setItems(keyValueItems);
                    paymentResult.setMessage(message);
                    paymentResult.setStatus(apiResponse.getStatus());
                    callback.onPaymentResult(paymentResult, 0);
                } catch (Exception e) {
                    // failures while delivering the result are ignored
                }
            }
        }, new Response.ErrorListener() {
            // Maps Volley errors to codes: timeout 2, no connection 1000, server error 1001, other
            // network error 1002, anything else 0. NoConnectionError is tested before NetworkError
            // because Volley's NoConnectionError extends NetworkError; in the reverse order it
            // would be reported as 1002.
            @Override
            public void onErrorResponse(VolleyError error) {
                PaymentResult paymentResult = new PaymentResult();
                int errorNo;
                if (error instanceof TimeoutError) {
                    errorNo = 0x2;
                } else if (error instanceof NoConnectionError) {
                    errorNo = 0x3e8;
                } else if (error instanceof ServerError) {
                    errorNo = 0x3e9;
                } else if (error instanceof NetworkError) {
                    errorNo = 0x3ea;
                } else {
                    errorNo = 0;
                }
                paymentResult.setServerMessage(null);
                paymentResult.setError(true);
                paymentResult.setErrorCode(errorNo);
                paymentResult.setItems(null);
                paymentResult.setMessage(null);
                paymentResult.setStatus(-1);
                callback.onPaymentResult(paymentResult, -1);
            }
        }) {

            // Replaces Volley's default JSON content type, which carries a charset parameter, with
            // the bare type.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Sends a fixed appVersion header on each payment request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("appVersion", "1.7");
                return headers;
            }
        };
        // A 35-second timeout, zero retries and a backoff multiplier of 1, so Volley never resends
        // the payment after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                0,
                1.0f));
        // The context tag is what refresh matches when it cancels requests in this queue.
        request.setTag(context);
        requestQueue.add(request);

    }

    /**
     * Asks the server about a transfer between two card tokens and, on success, stores the address
     * that requestPayment will use. It posts to url, so fetchCardLists must have succeeded first.
     */
    public final void requestCardTransfer(CardTransferParams params, InquiryCallback callback) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("Token", params.getToken());
            requestObj.put("DestCardToken", params.getDestCardToken());
            requestObj.put("SourceCardToken", params.getSourceCardToken());
            requestObj.put("CardInfo", params.getCardInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(0x1,
                url, requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse apiResponse = new ApiResponse();

                InquiryResult inquiryResult = new InquiryResult();
                // Unlike in requestPayment, Message and Status are required here: if either is
                // missing, the outer catch reports 1001.
                try {
                    apiResponse.setMessage(response.getString("Message"));
                    apiResponse.setStatus((short) response.getInt("Status"));

                    try {
                        // All six Data fields must be present for transferUrl to be updated. If
                        // one is missing, the callback gets code 1001 with the partly filled
                        // result, and transferUrl keeps its previous value.
                        JSONObject data = response.getJSONObject("Data");
                        inquiryResult.setMethodName(data.getString("MethodName"));
                        inquiryResult.setFormattedCardNo(data.getString("FormatedCardNo"));
                        inquiryResult.setBankName(data.getString("BankName"));
                        inquiryResult.setDestName(data.getString("DesName"));
                        inquiryResult.setAmount(data.getString("Amount"));
                        inquiryResult.setCardTransferUrl(data.getString("CardTransferURL"));

                        // The only place that writes transferUrl, combining CardTransferURL and
                        // MethodName through the static setter.
                        setTransferUrl(PaymentApi.this, inquiryResult.getCardTransferUrl() + "/" + inquiryResult.getMethodName());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onInquiryResult(inquiryResult, 1001, apiResponse.getData());
                        return;
                    }
                    apiResponse.setResult(inquiryResult);
                    // The code passed here is the server's own Status, not a local success flag.
                    callback.onInquiryResult(inquiryResult, apiResponse.getStatus(), apiResponse.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onInquiryResult(inquiryResult, 1001, apiResponse.getData());
                }
            }
        }, new Response.ErrorListener() {
            // Uses the same code mapping as requestPayment, except that unknown errors give -1;
            // the result is null and a fixed text is passed as the message.
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorNo;
                if (error instanceof TimeoutError) {
                    errorNo = 0x2;
                } else if (error instanceof NoConnectionError) {
                    errorNo = 0x3e8;
                } else if (error instanceof ServerError) {
                    errorNo = 0x3e9;
                } else if (error instanceof NetworkError) {
                    errorNo = 0x3ea;
                } else {
                    errorNo = -1;
                }
                callback.onInquiryResult(null, errorNo, "\u0645\u0634\u06a9\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("appVersion", "1.7");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                0,
                1.0f));
        request.setTag(context);
        requestQueue.add(request);
    }

    /**
     * Loads the source cards, saved destination cards and per-BIN limits, and stores the address
     * that requestCardTransfer posts to. It reports through the Context, which must implement
     * PaymentListener2.
     */
    public final void fetchCardLists(ClientInfo params) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("Token", params.getToken());
            // LibVersion is a fixed value sent with every card-list request.
            requestObj.put("LibVersion", "2.3.2");
            requestObj.put("ClientIp", params.getClientIp());
            requestObj.put("ClientPlatform", params.getClientPlatform());
            requestObj.put("ClientDeviceId", params.getClientDeviceId());
            requestObj.put("UserAgent", params.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other addresses, this one is not set by an earlier reply; decryptString
        // decodes it on each call, and intern returns the pooled String.
        JsonObjectRequest request = new JsonObjectRequest(0x1,
                decryptString("").intern(), requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ApiResponse apiResponse = new ApiResponse();

                CardInfoResult cardInfoList = new CardInfoResult();
                try {
                    // If Message or Status is missing, the outer catch sends the empty result with
                    // code 1001.
                    apiResponse.setMessage(response.getString("Message"));
                    apiResponse.setStatus((short) response.getInt("Status"));
                    try {
                        // MethodName, PublicTransKey, GetCardOwnerURL and Nonce are required; if
                        // any is missing, no list is read, url is not updated and the listener
                        // gets code 1001.
                        JSONObject jsonObject1 = response.getJSONObject("Data");
                        cardInfoList.setMethodName(jsonObject1.getString("MethodName"));
                        cardInfoList.setPublicTransKey(jsonObject1.getString("PublicTransKey"));
                        cardInfoList.setCardOwnerUrl(jsonObject1.getString("GetCardOwnerURL"));
                        cardInfoList.setNonce(jsonObject1.getString("Nonce"));
                        setUrl(PaymentApi.this, cardInfoList.getCardOwnerUrl() + "/" + cardInfoList.getMethodName());

                        // Each of the three lists is parsed in its own try block, so a bad entry
                        // stops only that list. Entries added before it and the other lists are
                        // kept.
                        try {
                            // The list is read with getString and parsed again, so the value may
                            // arrive either as a JSON array or as its text form.
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("CardList"));
                            int n1 = !jsonArray.toString().equals("[]") ? jsonArray.length() : 0;
                            for (int i = 0; i < n1; i++) {
                                JSONObject itobject = jsonArray.getJSONObject(i);
                                // Entries whose FormatedCardNo is JSON null or the text "null" are
                                // skipped, because getString renders JSON null as "null".
                                if (!"null".equals(itobject.getString("FormatedCardNo"))) {
                                    CardInfo cardInfo = new CardInfo();
                                    cardInfo.setCardNumber(itobject.getString("CardNumber"));
                                    cardInfo.setFormattedCardNo(itobject.getString("FormatedCardNo"));
                                    cardInfo.setCardToken(itobject.getString("CardToken"));
                                    // ExpireDate is used only when it is present, not "null" and
                                    // at least four chars long. The first two chars are the year
                                    // and the next two the month, so "2709" gives year "27" and
                                    // month "09".
                                    if (!"null".equals(itobject.optString("ExpireDate", "null")) && itobject.optString("ExpireDate").length() >= 4) {
                                        cardInfo.setExpireYear(itobject.getString("ExpireDate").substring(0, 2));
                                        cardInfo.setExpireMonth(itobject.getString("ExpireDate").substring(2, 4));
                                    }
                                    cardInfoList.addCard(cardInfo);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("DestCardList"));
                            int n1 = !jsonArray.toString().equals("[]") ? jsonArray.length() : 0;
                            for (int i = 0; i < n1; i++) {
                                JSONObject itobject = jsonArray.getJSONObject(i);
                                if (!"null".equals(itobject.getString("FormatedCardNo"))) {
                                    DestCard destCard = new DestCard();
                                    destCard.setCardNumber(itobject.getString("DestinationCardNo"));
                                    destCard.setFormattedCardNo(itobject.getString("FormatedCardNo"));
                                    destCard.setCardToken(itobject.getString("DestCardToken"));
                                    destCard.setName(itobject.getString("DestCardName"));
                                    cardInfoList.addDestCard(destCard);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            // Each BankBin entry sets three per-BIN values. A missing FourFactor,
                            // MaxAmount or MinAmount stops this list at that entry, possibly after
                            // only some of its values were set.
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("BankBinList"));
                            int n1 = !jsonArray.toString().equals("[]") ? jsonArray.length() : 0;
                            for (int i = 0; i < n1; i++) {
                                JSONObject itobject = jsonArray.getJSONObject(i);
                                cardInfoList.setFourFactor(itobject.getString("BankBin"), itobject.getBoolean("FourFactor"));
                                cardInfoList.setMaxAmount(itobject.getString("BankBin"), itobject.getInt("MaxAmount"));
                                cardInfoList.setMinAmount(itobject.getString("BankBin"), itobject.getInt("MinAmount"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ((PaymentListener2) context).onCardListsReceived(cardInfoList, 1001);
                        return;
                    }
                    // Code 0 is sent even when some lists failed to parse, because those failures
                    // are only logged.
                    apiResponse.setResult(cardInfoList);

                    ((PaymentListener2) context).onCardListsReceived(cardInfoList, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                    ((PaymentListener2) context).onCardListsReceived(cardInfoList, 1001);
                }
            }
        }, new Response.ErrorListener() {
            // Unknown errors give -1, and the listener receives a null result. The cast is outside
            // any try block, so a Context that does not implement PaymentListener2 throws
            // ClassCastException here.
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorNo;
                if (error instanceof TimeoutError) {
                    errorNo = 0x2;
                } else if (error instanceof NoConnectionError) {
                    errorNo = 0x3e8;
                } else if (error instanceof ServerError) {
                    errorNo = 0x3e9;
                } else if (error instanceof NetworkError) {
                    errorNo = 0x3ea;
                } else {
                    errorNo = -1;
                }
                ((PaymentListener2) context).onCardListsReceived(null, errorNo);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("appVersion", "1.7");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                0,
                1.0f));
        request.setTag(context);
        requestQueue.add(request);

    }

    /**
     * Posts a token and a card number and reports only the server's Status, paired with the
     * caller's request code so the caller can match the reply to its request.
     */
    public final void requestCardBalance(TokenCardRequest params, BalanceCallback callback) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("Token", params.getToken());
            requestObj.put("CardNumber", params.getCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(0x1,
                decryptString("").intern(), requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On success, the second argument is params.getRequestCode(); when Status is
                    // missing or the network fails, it is -1.
                    callback.onBalanceResult(response.getInt("Status"), params.getRequestCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onBalanceResult(-1, -1);
                }
            }
        }, new Response.ErrorListener() {
            // Uses the same mapping as the other error listeners, with -1 for unknown errors and
            // -1 in place of the request code.
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorNo;
                if (error instanceof TimeoutError) {
                    errorNo = 0x2;
                } else if (error instanceof NoConnectionError) {
                    errorNo = 0x3e8;
                } else if (error instanceof ServerError) {
                    errorNo = 0x3e9;
                } else if (error instanceof NetworkError) {
                    errorNo = 0x3ea;
                } else {
                    errorNo = -1;
                }
                callback.onBalanceResult(errorNo, -1);
            }
        }) {
            // There is no getHeaders override, so this request carries no appVersion header.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                0,
                1.0f));
        request.setTag(context);
        requestQueue.add(request);
    }

    /**
     * Has the same shape as requestCardBalance, but the card value is sent as DestCardToken and
     * the result goes to onCardStatusResult.
     */
    public final void requestCardStatus(TokenCardRequest params, CardInfoCallback callback) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("Token", params.getToken());
            requestObj.put("DestCardToken", params.getCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(0x1,
                decryptString("").intern(), requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // When Status is missing, both values are -1, so a caller that uses -1 as its
                    // own request code cannot tell that case from a failure.
                    callback.onCardStatusResult(response.getInt("Status"), params.getRequestCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCardStatusResult(-1, -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorNo;
                if (error instanceof TimeoutError) {
                    errorNo = 0x2;
                } else if (error instanceof NoConnectionError) {
                    errorNo = 0x3e8;
                } else if (error instanceof ServerError) {
                    errorNo = 0x3e9;
                } else if (error instanceof NetworkError) {
                    errorNo = 0x3ea;
                } else {
                    errorNo = -1;
                }
                callback.onCardStatusResult(errorNo, -1);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                0,
                1.0f));
        request.setTag(context);
        requestQueue.add(request);
    }

    /**
     * Cancels every request in this instance's queue that is tagged with its context; Volley then
     * delivers neither a response nor an error for them, so their callbacks are not called.
     */
    public final void refresh() {
        requestQueue.cancelAll(context);
    }

    /**
     * The response listeners call these static setters through PaymentApi.this; each returns the
     * value it stored.
     */
    public static String setUrl(PaymentApi instance, String url) {
        instance.url = url;
        return url;
    }

    public static String setTransferUrl(PaymentApi instance, String url) {
        instance.transferUrl = url;
        return url;
    }

    public static Context getContext(PaymentApi api) {
        return api.context;
    }
}
