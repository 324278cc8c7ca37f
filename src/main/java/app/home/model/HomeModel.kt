package app.home.model

/**
 * One row of the shop showcase list. homeItem is a var, so a failed section's rows can be swapped
 * for ErrorItem in place.
 */
data class HomeModel(var homeItem: HomeItem?)
