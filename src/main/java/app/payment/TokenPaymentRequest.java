/*
 * Builds a JSON POST that also sends the caller's token as a header, so the payment token travels
 * in both the header and the body.
 */
package app.payment;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import model.PaymentRequest;

public final class TokenPaymentRequest extends com.android.volley.toolbox.JsonObjectRequest {
    /**
     * Kept so getHeaders can read the token when Volley builds the request; it must not be null.
     */
    public PaymentRequest paymentRequest;

    public TokenPaymentRequest(PaymentClient2 client, String url, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener, PaymentRequest paymentRequest) {
        // Method 1 is POST in Volley.
        super(1, url, jSONObject, listener, errorListener);
        this.paymentRequest = paymentRequest;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> map = new ArrayMap<>();
        map.put("appVersion", "1.7");
        map.put("Token", paymentRequest.getToken());
        return map;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }
}
