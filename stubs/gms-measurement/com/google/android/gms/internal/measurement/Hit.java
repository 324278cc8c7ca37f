// Stand-in for a play-services-measurement message (not served here): an element of ClientInfo's hits.
package com.google.android.gms.internal.measurement;

public final class Hit extends GeneratedMessageLite {
}
