package zk

/**
 * Holds a value that may be absent, so it can travel through a stream that allows no nulls.
 */
class a_2<T>(val value: T?)
