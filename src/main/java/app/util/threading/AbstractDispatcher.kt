package app.util.threading

import zl.g2_2
import zl.w0_2

/**
 * Internal, so only code in this module can extend it.
 */
internal abstract class AbstractDispatcher : g2_2(), w0_2
