package model;

import java.util.ArrayList;

/**
 * The outcome of a card payment: the message to show, the result rows, the status (0 is success)
 * and, for a failed request, the error code.
 */
public class PaymentResult {
    private String serverMessage;
    private boolean error;
    private int errorCode;
    private ArrayList<KeyValueItem> items;
    private String message;
    private int status;

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<KeyValueItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<KeyValueItem> items) {
        this.items = items;
    }

    /** The result rows, handed on to the screen that started the transfer. */
    public Object getResultData() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
