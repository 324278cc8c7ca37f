/*
 * Builds the navigation requests for the four actions that leave the my-cars screen. Two of them
 * carry no arguments, and two carry one string each, kept in a map until the navigator asks for a
 * Bundle. A caller takes an action from a static factory, may chain its setter, and hands the
 * result to navigation. Equality, hashing and text use only the argument and the action id.
 */
package mycars;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class MyCarsFragmentDirections {
  /**
   * An argument-free action holds just the destination action id; ActionOnlyNavDirections reports
   * an empty argument bundle.
   */
  @NonNull
  public static NavDirections actionToSaveLicenceCard() {
    return new ActionOnlyNavDirections(R.id.action_myCarsFragment_to_saveLicenceCardFragment);
  }

  @NonNull
  public static NavDirections actionToSaveVehicleCard() {
    return new ActionOnlyNavDirections(R.id.action_myCarsFragment_to_saveVehicleCardFragment);
  }

  /**
   * Returns an action with an empty map. Unless setLicenceNumber is called before navigating, the
   * destination receives an empty string.
   */
  @NonNull
  public static ToInquireNegativeCertificateScoreAction actionToInquireNegativeCertificateScore() {
    return new ToInquireNegativeCertificateScoreAction();
  }

  @NonNull
  public static ToTechnicalVisitAction actionToTechnicalVisit() {
    return new ToTechnicalVisitAction();
  }

  public static class ToInquireNegativeCertificateScoreAction implements NavDirections {
    /**
     * Raw map keyed by argument name. The key is missing until the setter runs, and getArguments
     * and equals both test for that.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ToInquireNegativeCertificateScoreAction setLicenceNumber(@NonNull String licenceNumber) {
      // The annotation alone does not stop a null at run time, so this check throws before the map
      // is touched and the action keeps its earlier state.
      if (licenceNumber == null) {
        throw new IllegalArgumentException("Argument \"licenceNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("licenceNumber", licenceNumber);
      // Returning this lets a caller chain the calls, as in
      // actionToInquireNegativeCertificateScore().setLicenceNumber("123").
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("licenceNumber")) {
        String licenceNumber = (String) arguments.get("licenceNumber");
        __result.putString("licenceNumber", licenceNumber);
      } else {
        // When the number was never set, an empty string is put instead, so the bundle always
        // holds a string under "licenceNumber".
        __result.putString("licenceNumber", "");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_myCarsFragment_to_inquireNegativeCertificateScoreFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLicenceNumber() {
      // Gives null when the setter was never called, while getArguments gives an empty string in
      // that case.
      return (String) arguments.get("licenceNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToInquireNegativeCertificateScoreAction that = (ToInquireNegativeCertificateScoreAction) object;
      // An action whose number was never set is never equal to one whose number was set, even
      // before the values are compared.
      if (arguments.containsKey("licenceNumber") != that.arguments.containsKey("licenceNumber")) {
        return false;
      }
      if (getLicenceNumber() != null ? !getLicenceNumber().equals(that.getLicenceNumber()) : that.getLicenceNumber() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Worked example: with no number and action id X, the result is 31*(31*1+0)+X = 961+X; with
      // "A", whose hash is 65, it is 31*(31+65)+X = 2976+X.
      int result = 1;
      result = 31 * result + (getLicenceNumber() != null ? getLicenceNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the raw map value, so an unset number shows as "null" rather than
      // as the empty string sent to the destination.
      return "ActionMyCarsFragmentToInquireNegativeCertificateScoreFragment(actionId=" + getActionId() + "){"
          + "licenceNumber=" + getLicenceNumber()
          + "}";
    }
  }

  /**
   * Same scheme as the licence action, for one vinNumber string bound to the technical-visit
   * destination.
   */
  public static class ToTechnicalVisitAction implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public ToTechnicalVisitAction setVinNumber(@NonNull String vinNumber) {
      if (vinNumber == null) {
        throw new IllegalArgumentException("Argument \"vinNumber\" is marked as non-null but was passed a null value.");
      }
      // Calling the setter again overwrites the entry, so the last value wins.
      this.arguments.put("vinNumber", vinNumber);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("vinNumber")) {
        String vinNumber = (String) arguments.get("vinNumber");
        __result.putString("vinNumber", vinNumber);
      } else {
        // Missing VIN falls back to an empty string, as for the licence action.
        __result.putString("vinNumber", "");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_myCarsFragment_to_technicalVisitFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getVinNumber() {
      // Null until setVinNumber has run.
      return (String) arguments.get("vinNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToTechnicalVisitAction that = (ToTechnicalVisitAction) object;
      if (arguments.containsKey("vinNumber") != that.arguments.containsKey("vinNumber")) {
        return false;
      }
      if (getVinNumber() != null ? !getVinNumber().equals(that.getVinNumber()) : that.getVinNumber() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hash mixes the VIN hash (0 when unset) with the action id, in the same way as the licence
      // action.
      result = 31 * result + (getVinNumber() != null ? getVinNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMyCarsFragmentToTechnicalVisitFragment(actionId=" + getActionId() + "){"
          + "vinNumber=" + getVinNumber()
          + "}";
    }
  }
}
