package model;

/** The result object a payment reply carries; the reply's rows travel separately as KeyValueItems. */
public class ResponseInfo {
}
