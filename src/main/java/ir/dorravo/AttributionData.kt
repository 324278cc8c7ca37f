package ir.dorravo

/**
 * The attribution-info answer for this app's user; the SDK reads none of its fields.
 */
class AttributionData
