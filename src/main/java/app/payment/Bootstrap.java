package app.payment;

/**
 * Made once whenever a payment client starts. The clients use nothing of it: it holds no state
 * and does no work.
 */
final class Bootstrap {
}
