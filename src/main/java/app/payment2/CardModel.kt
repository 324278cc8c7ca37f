package app.payment2

/**
 * Marker interface for the Iran Kish payment detail payloads.
 */
interface CardModel
