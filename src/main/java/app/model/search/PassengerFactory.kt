package app.model.search

/**
 * A booking passenger from a saved passenger's fields (PassengerDataModel's names). The Persian
 * name parts go to firstName and lastName; the English name is split at its first space.
 */
fun Passenger(
    persianName: String, englishName: String, firstName: String, lastName: String, passengerType: String, gender: String,
    dateOfBirth: String, nationalId: String, passportNumber: String, passportExpirationDate: String, nationality: String
): Passenger = Passenger().also {
    it.type = passengerType
    it.firstName = firstName.ifEmpty { persianName.substringBefore(' ') }
    it.lastName = lastName.ifEmpty { persianName.substringAfter(' ', "") }
    it.firstNameEn = englishName.substringBefore(' ')
    it.lastNameEn = englishName.substringAfter(' ', "")
    it.gender = gender
    it.birthDate = dateOfBirth
    it.nationalCode = nationalId
    it.passportNumber = passportNumber
    it.passportExpDate = passportExpirationDate
    it.nationality = nationality
}
