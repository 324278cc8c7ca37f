package model;

/** A card-library server reply: its message, status, raw data and the model built from it. */
public class ApiResponse {
    private String message;
    private short status;
    private Object data;
    private Object result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    /** The data as the server sent it; only text data is read back. */
    public String getData() {
        return (String) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
