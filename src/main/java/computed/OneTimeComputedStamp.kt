package computed

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import stamp.StampKind
import stamp.StampType

/**
 * A stamp whose fields never change while the app runs: they are read once and reused.
 */
abstract class OneTimeComputedStamp(kind: StampKind) : StampType(kind) {
    val lazyMap: Lazy<Map<String, Any?>> = lazy { values() }

    override fun toJson(moshi: Moshi, writer: JsonWriter) = write(moshi, writer, lazyMap.value)
}
