package app.util

fun logVerbose(message: String, vararg p: Any?) {
    xn.a_2.a(message, *p)
}

fun logInfo(message: String, vararg p: Any?) {

    xn.a_2.b(message, *p)
}

fun logError(message: String, vararg p: Any?) {
    
    xn.a_2.c(message, *p)
}

/** The string itself as the message. */
fun String.logInfo() = logInfo(this)

fun warmUp() {}
