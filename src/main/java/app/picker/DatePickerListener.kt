package app.picker

/**
 * Marks a class that date pickers may report to; it declares no callback of its own.
 */
interface DatePickerListener
