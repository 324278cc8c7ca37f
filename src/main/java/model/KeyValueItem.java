/*
 * A mutable key/value pair with plain getters and setters; both fields stay null until their
 * setters are called.
 */
package model;

/** One key/value row of a payment result. */
public class KeyValueItem {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
