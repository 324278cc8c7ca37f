// Stand-in for a play-services-measurement message (not served here): an element of ClientInfo's
// params and items.
package com.google.android.gms.internal.measurement;

public final class Param extends GeneratedMessageLite {
}
