package refundreason

/**
 * Injected into ReasonFragment, which calls nothing on it.
 */
interface Presenter<V>
