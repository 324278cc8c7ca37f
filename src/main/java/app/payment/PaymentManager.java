/*
 * Wraps one shared Volley request queue to send two kinds of JSON POST calls to a payment server
 * and route the replies back to the app. Card token results fan out to the registered status
 * listeners, but only on success. Payment results go to a per-call callback with a message and a
 * status code. The endpoint addresses are built at call time by decode, and each request gets a 35
 * second timeout with no retries.
 */
package app.payment;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResultCallback;
import callback.StatusListener;
import card.TokenCardRequest;
import checkout.PaymentRequest;
import crypto.CipherUtil;

public final class PaymentManager {
	public static PaymentManager instance;

	public com.android.volley.RequestQueue httpClient;
	public HashSet<StatusListener> listeners = new HashSet<>();

	/**
	 * Always replaces any existing instance, so listeners added to the old one are no longer
	 * notified.
	 */
	public static void init(Context context) {
		instance = new PaymentManager(context);
	}

	/**
	 * Creates the manager only on the first call; later calls ignore the context and return the
	 * same instance.
	 */
	public static PaymentManager getInstance(Context context) {
		if (instance == null) {
			init(context);
		}
		return instance;
	}

	public PaymentManager(Context context) {
		httpClient = com.android.volley.toolbox.Volley.newRequestQueue(context);
		new Bootstrap();
	}

	// Only successful results reach the listeners; errors are dropped.
	public final void notifyListeners(int status, boolean isError) {
		// Null entries in the set are skipped rather than called.
		if (listeners != null) {
			for (StatusListener listener : listeners) {
				if (!isError && listener != null) {
					listener.onStatusChanged(status);
				}
			}
		}
	}

	public final void addListener(StatusListener listener) {
		// The set already ignores an equal listener, so each listener is notified at most once per
		// status.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * If building the body throws, the exception is printed and the request is still sent with
	 * whatever fields were set.
	 */
	public final void sendTokenCard(final TokenCardRequest request) {
		final JSONObject postData = new JSONObject();
		try {
			postData.put("Token", request.getToken());
			postData.put("CardNumber", request.getCardNumber());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.android.volley.Request<JSONObject> jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(1, decode("", '\u345e', -2137962804, "", "").intern(), postData, new com.android.volley.Response.Listener() {
			@Override
			public final void onResponse(Object response) {
				JSONObject jSONObject = (JSONObject) response;
				try {
					// A Status of 0 reports the caller's request code to the listeners; any other
					// value is flagged as an error and so reaches no listener.
					if (jSONObject.getInt("Status") == 0) {
						notifyListeners(request.getRequestCode(), false);
					} else {
						notifyListeners(request.getRequestCode(), true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError volleyError) {
				// Network failures pass -1 as an error, so no listener hears about them either.
				notifyListeners(-1, true);
			}

		}) {
			@Override
			public final String getBodyContentType() {
				return "application/json";
			}

		};
		// Volley's retry policy arguments are a 35000 ms timeout, zero retries and a backoff
		// multiplier of 1.0.
		jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(35000, 0, 1.0f));
		httpClient.add(jsonObjectRequest);
	}

	public final void submitPayment(final PaymentRequest paymentRequest, final ResultCallback callback) {
		final JSONObject postData = new JSONObject();
		try {
			postData.put("", paymentRequest.getPrimaryValue());
			postData.put("", paymentRequest.getSecondaryValue());
			postData.put("Token", paymentRequest.getToken());
			// Amount is left out of the body entirely when null, rather than sent as a null value.
			if (paymentRequest.getAmount() != null) {
				postData.put("Amount", paymentRequest.getAmount());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.android.volley.Request<JSONObject> jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(1, decode("", '\0', -24733061, "", "").intern(), postData, new com.android.volley.Response.Listener() {
			@Override
			public final void onResponse(Object response) {
				JSONObject jSONObject = (JSONObject) response;
				try {
					// Passes the server's Message and Status through unchanged.
					callback.onResult(jSONObject.getString("Message"), jSONObject.getInt("Status"));
				} catch (Exception e) {
					e.printStackTrace();
					// A reply missing Message or Status yields a fixed message with code -2, kept
					// apart from the network failure code -1.
					callback.onResult("خطای ناشناخته", -2);
				}
			}

		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError volleyError) {
				callback.onResult("مشکل در برقراری ارتباط با سرور", -1);
			}

		}) {
			@Override
			public final String getBodyContentType() {
				return "application/json";
			}

			@Override
			public final Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new ArrayMap<>();
				// Sent on every payment request, alongside Volley's default headers.
				headers.put("appVersion", "1.7");
				return headers;
			}

		};
		jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(35000, 0, 1.0f));
		httpClient.add(jsonObjectRequest);
	}

	// Decodes an obfuscated string constant.
	public static String decode(String str, char c, int i, String str2, String str3) {
		char[] charArray = str3.toCharArray();
		char[] charArray2 = str2.toCharArray();
		char[] charArray3 = str.toCharArray();
		// Works on copies, so the caller's strings are never changed.
		char[] cArr = (char[]) charArray.clone();
		char[] cArr2 = (char[]) charArray3.clone();
		cArr[0] = (char) (c ^ cArr[0]);
		cArr2[2] = (char) (cArr2[2] + ((char) i));
		int length = charArray2.length;
		char[] cArr3 = new char[length];
		// The output has exactly one char per char of str2; each step first updates the key
		// arrays, then XORs that char with one of the first four key chars and a constant.
		for (int i2 = 0; i2 < length; i2++) {
			CipherUtil.mixKey(cArr, cArr2, i2);
			cArr3[i2] = (char) (((long) (charArray2[i2] ^ cArr[(i2 + 3) % 4])) ^ -1498522355);
		}
		return new String(cArr3);
	}
}
