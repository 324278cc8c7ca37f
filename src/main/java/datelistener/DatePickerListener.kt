package datelistener

import java.util.Calendar

/**
 * Told the date picked in a date picker dialog, with the id (request code) the dialog was built
 * with and the picked day, month and year.
 */
interface DatePickerListener {
    fun onDateSet(id: Int, calendar: Calendar?, day: Int, month: Int, year: Int)
}
