package zk

/**
 * Holds a value that may be absent, so it can travel through a stream that allows no nulls.
 */
class NullableValue<T>(val value: T?)
