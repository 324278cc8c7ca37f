/*
 * Holds the navigation arguments for NavigateToBankPortalFragment: a source DebitCard, a
 * destination DebitCard and an amount string. fromBundle reads them from a Bundle and stores them
 * in an untyped map keyed by argument name. fromBundle throws if any of the three keys is absent
 * or null, so every getter of an instance it returns is non-null. equals, hashCode and toString
 * all read through the getters, giving value semantics over the three entries.
 */
package app.moneytransfer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ir.mimelin.android.data.database.repository.debitcard.DebitCard;

import java.io.Serializable;
import java.util.HashMap;

public class NavigateToBankPortalFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static NavigateToBankPortalFragmentArgs fromBundle(@NonNull Bundle bundle) {
        NavigateToBankPortalFragmentArgs __result = new NavigateToBankPortalFragmentArgs();
        // Sets the class loader before reading, so the stored DebitCard objects can be
        // unmarshalled with this app's classes.
        bundle.setClassLoader(NavigateToBankPortalFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("debitCard")) {
            // This check depends only on the DebitCard class, so it either passes every time or
            // throws UnsupportedOperationException every time, before the value is read.
            if (!Parcelable.class.isAssignableFrom(DebitCard.class) && !Serializable.class.isAssignableFrom(DebitCard.class)) {
                throw new UnsupportedOperationException(DebitCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            DebitCard debitCard;
            // bundle.get returns the stored object untyped, and the cast throws ClassCastException
            // if the key holds something other than a DebitCard.
            debitCard = (DebitCard) bundle.get("debitCard");
            if (debitCard == null) {
                throw new IllegalArgumentException("Argument \"debitCard\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("debitCard", debitCard);
        } else {
            throw new IllegalArgumentException("Required argument \"debitCard\" is missing and does not have an android:defaultValue");
        }

        if (bundle.containsKey("amount")) {
            String amount;
            // getString returns null both for a stored null and for a non-String value under this
            // key, so either case ends in the IllegalArgumentException below.
            amount = bundle.getString("amount");
            if (amount == null) {
                throw new IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("amount", amount);
        } else {
            throw new IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue");
        }

        // The keys are checked in the order debitCard, amount, destinationDebitCard, so the first
        // failing key decides which exception is thrown.
        if (bundle.containsKey("destinationDebitCard")) {
            if (!Parcelable.class.isAssignableFrom(DebitCard.class) && !Serializable.class.isAssignableFrom(DebitCard.class)) {
                throw new UnsupportedOperationException(DebitCard.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            DebitCard destinationDebitCard;
            destinationDebitCard = (DebitCard) bundle.get("destinationDebitCard");
            if (destinationDebitCard == null) {
                throw new IllegalArgumentException("Argument \"destinationDebitCard\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("destinationDebitCard", destinationDebitCard);
        } else {
            throw new IllegalArgumentException("Required argument \"destinationDebitCard\" is missing and does not have an android:defaultValue");
        }

        return __result;
    }

    @NonNull
    public String getAmount() {
        // arguments is public and starts empty, so on an instance made with the plain constructor
        // instead of fromBundle this returns null.
        return (String) arguments.get("amount");
    }

    @NonNull
    public DebitCard getDebitCard() {
        return (DebitCard) arguments.get("debitCard");
    }

    @NonNull
    public DebitCard getDestinationDebitCard() {
        return (DebitCard) arguments.get("destinationDebitCard");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || NavigateToBankPortalFragmentArgs.class != object.getClass()) {
            return false;
        }
        NavigateToBankPortalFragmentArgs that = (NavigateToBankPortalFragmentArgs) object;
        // Key presence is compared before each value, so a key mapped to null does not equal an
        // absent key even though both getters return null.
        if (arguments.containsKey("debitCard") != that.arguments.containsKey("debitCard")) {
            return false;
        }
        if (getDebitCard() != null ? !getDebitCard().equals(that.getDebitCard()) : that.getDebitCard() != null) {
            return false;
        }
        if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
            return false;
        }
        if (getAmount() != null ? !getAmount().equals(that.getAmount()) : that.getAmount() != null) {
            return false;
        }
        if (arguments.containsKey("destinationDebitCard") != that.arguments.containsKey("destinationDebitCard")) {
            return false;
        }
        if (getDestinationDebitCard() != null ? !getDestinationDebitCard().equals(that.getDestinationDebitCard()) : that.getDestinationDebitCard() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three values in the same order as equals, with the usual 31 multiplier and
        // null counted as 0, so equal instances hash alike.
        int result = 1;
        result = 31 * result + (getDebitCard() != null ? getDebitCard().hashCode() : 0);
        result = 31 * result + (getAmount() != null ? getAmount().hashCode() : 0);
        result = 31 * result + (getDestinationDebitCard() != null ? getDestinationDebitCard().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NavigateToBankPortalFragmentArgs{"
                + "debitCard=" + getDebitCard()
                + ", amount=" + getAmount()
                + ", destinationDebitCard=" + getDestinationDebitCard()
                + "}";
    }
}
