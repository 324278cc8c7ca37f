package directions

/**
 * Navigation types of the charity screens: an institute shown by CharityNavigator.
 */
class InstituteDirections private constructor() {
    class Detail
}
