// Stand-in for the protobuf-lite UnknownFieldSetLite of play-services-measurement's internals
// (not served here).
package com.google.android.gms.internal.measurement;

/** The unknown fields of a message; the app never reads any. */
public final class UnknownFieldSetLite {
}
