/*
 * Builds the navigation action from MyTicketFragment to the reason fragment, carrying two required
 * strings. The static factory creates an ActionToReasonFragment, whose constructor rejects nulls
 * and stores both values in a map. getArguments copies them into a Bundle under the same keys, and
 * getActionId names the destination action. equals, hashCode and toString work from those two
 * values plus the action id.
 */
package app.evrato.myticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class MyTicketFragmentDirections {
  @NonNull
  public static ActionToReasonFragment actionMyTicketFragmentToRefundFragment(@NonNull String identifier,
      @NonNull String tripType) {
    return new ActionToReasonFragment(identifier, tripType);
  }

  public static class ActionToReasonFragment implements NavDirections {
    /**
     * Keyed by argument name; the constructor fills both keys, and getArguments, the getters,
     * equals and hashCode all read from this map.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToReasonFragment(@NonNull String identifier, @NonNull String tripType) {
      // Each value is checked just before it is stored, so a null tripType throws after identifier
      // is already in the map of an object that is never returned.
      if (identifier == null) {
        throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("identifier", identifier);
      if (tripType == null) {
        throw new IllegalArgumentException("Argument \"tripType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tripType", tripType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A key is copied only if present, so a map lacking it gives a Bundle without that entry
      // rather than a null one.
      if (arguments.containsKey("identifier")) {
        __result.putString("identifier", (String) arguments.get("identifier"));
      }
      if (arguments.containsKey("tripType")) {
        __result.putString("tripType", (String) arguments.get("tripType"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_myTicketFragment_to_reasonFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getIdentifier() {
      return (String) arguments.get("identifier");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTripType() {
      return (String) arguments.get("tripType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || ActionToReasonFragment.class != object.getClass()) return false;
      ActionToReasonFragment that = (ActionToReasonFragment) object;
      if (arguments.containsKey("identifier") != that.arguments.containsKey("identifier")) {
        return false;
      }
      // Null-safe: two nulls count as equal, while a null and a non-null do not.
      if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null) {
        return false;
      }
      if (arguments.containsKey("tripType") != that.arguments.containsKey("tripType")) {
        return false;
      }
      if (getTripType() != null ? !getTripType().equals(that.getTripType()) : that.getTripType() != null) {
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
      // With string hashes hi and ht and action id a, the result is 29791 + 961*hi + 31*ht + a,
      // wrapping on int overflow.
      result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
      result = 31 * result + (getTripType() != null ? getTripType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMyTicketFragmentToReasonFragment(actionId=" + getActionId() + "){"
          + "identifier=" + getIdentifier()
          + ", tripType=" + getTripType()
          + "}";
    }
  }
}
