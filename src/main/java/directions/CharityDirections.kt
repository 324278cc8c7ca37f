package directions

/**
 * Navigation types of the charity screens: a charity shown by CharityNavigator.
 */
class CharityDirections private constructor() {
    class Detail
}
