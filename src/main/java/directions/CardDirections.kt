package directions

/**
 * Navigation types of the charity screens: the saved cards shown by CharityNavigator.
 */
class CardDirections private constructor() {
    class Card
}
