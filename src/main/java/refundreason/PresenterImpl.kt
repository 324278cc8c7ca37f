package refundreason

/**
 * The refund reason screen asks nothing of its presenter: the reason travels on in the navigation
 * arguments.
 */
class PresenterImpl<V> : Presenter<V>
