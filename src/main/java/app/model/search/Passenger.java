/*
 * Holds one booking passenger's details as plain fields with getters and setters; being
 * Serializable, the whole object can be passed along. getName and getFullName join name parts and
 * read a null part as empty. fillFrom compares the filled fields with the PassengerDataInput flags
 * that say which details are required. ticketNumber has a getter but no setter here.
 */
package app.model.search;

import java.io.Serializable;

/**
 * One traveller of a flight booking: its type (adult, child or infant) and the identity details
 * the airline needs.
 */
public class Passenger implements Serializable {
    private String type;
    private String firstName;
    private String lastName;
    private String firstNameEn;
    private String lastNameEn;
    private String nationalCode;
    private String birthDate;
    private String gender;
    private String nationality;
    private String passportNumber;
    private String passportExpDate;
    private String ticketNumber;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getPassportExpDate() {
        return passportExpDate;
    }

    public void setPassportExpDate(String passportExpDate) {
        this.passportExpDate = passportExpDate;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    /** The name as printed on the ticket, in Latin letters. */
    public String getFullName() {
        // Null parts become empty, so with both null the result is a single space, which getName
        // trims away.
        return (firstNameEn == null ? "" : firstNameEn) + " " + (lastNameEn == null ? "" : lastNameEn);
    }

    /** The Persian name, or the Latin one when there is none; empty before any is filled in. */
    public String getName() {
        // Example: firstName null and lastName "B" give " B", trimmed to "B". Both null give " ",
        // trimmed to empty, so getFullName().trim() is returned instead, which is empty too when
        // no Latin name is set.
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return name.isEmpty() ? getFullName().trim() : name;
    }

    /** Whether every field that input asks for is filled in. */
    public boolean fillFrom(PassengerDataResponse.PassengerDataInput input) {
        // Only reads fields; nothing is changed. A clause fails only when its flag is set and a
        // field it needs is blank, so with every flag false the result is true. Name checks need
        // both parts, so a first name alone fails.
        return !(input.getPersianName() && (blank(firstName) || blank(lastName)))
                && !(input.getEnglishName() && (blank(firstNameEn) || blank(lastNameEn)))
                && !(input.getNationalId() && blank(nationalCode))
                && !(input.getDateOfBirth() && blank(birthDate))
                && !(input.getPassportNumber() && blank(passportNumber))
                && !(input.getPassportExpirationDate() && blank(passportExpDate));
    }

    private static boolean blank(String value) {
        // Whitespace alone counts as blank, so "  " fails a required field.
        return value == null || value.trim().isEmpty();
    }
}
