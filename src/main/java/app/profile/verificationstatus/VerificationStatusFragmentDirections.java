/*
 * Builds the two navigation actions that leave the verification status screen, each carrying one
 * required IdentityVerificationResponse. Each static factory constructs its action class, whose
 * constructor rejects null and stores the value in an arguments map. getArguments turns that map
 * into a Bundle, choosing putParcelable or putSerializable by the response type's class.
 * getActionId names the destination, and equals, hashCode and toString work from the stored value
 * and the action id.
 */
package app.profile.verificationstatus;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse;

import java.io.Serializable;
import java.util.HashMap;

public class VerificationStatusFragmentDirections {
  /**
   * Leads to the identity verification form; its Bundle key is the same as the argument name.
   */
  @NonNull
  public static ActionToIdentityVerificationFormFragment actionVerificationStatusFragmentToIdentityVerificationFormFragment(
      @NonNull IdentityVerificationResponse identityVerificationResponse) {
    return new ActionToIdentityVerificationFormFragment(identityVerificationResponse);
  }

  @NonNull
  public static ActionToIdentityVerificationFragment actionVerificationStatusFragmentToIdentityVerificationFragment(
      @NonNull IdentityVerificationResponse identityVerificationResponse) {
    return new ActionToIdentityVerificationFragment(identityVerificationResponse);
  }

  public static class ActionToIdentityVerificationFormFragment implements NavDirections {
    /**
     * Holds the response under the identityVerificationResponse key; getArguments, the getter,
     * equals and hashCode read it from here.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToIdentityVerificationFormFragment(
        @NonNull IdentityVerificationResponse identityVerificationResponse) {
      // Rejecting null here leaves a non-null value in the map, unless the public map is changed
      // afterwards.
      if (identityVerificationResponse == null) {
        throw new IllegalArgumentException("Argument \"identityVerificationResponse\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("identityVerificationResponse", identityVerificationResponse);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is written only if present; an empty map gives an empty Bundle.
      if (arguments.containsKey("identityVerificationResponse")) {
        IdentityVerificationResponse identityVerificationResponse = (IdentityVerificationResponse) arguments.get("identityVerificationResponse");
        // Parcelable is tried first, and a null value also takes that branch because
        // Class.cast(null) returns null. Serializable is the fallback, and a type that is neither
        // throws without writing any entry.
        if (Parcelable.class.isAssignableFrom(IdentityVerificationResponse.class) || identityVerificationResponse == null) {
          __result.putParcelable("identityVerificationResponse", Parcelable.class.cast(identityVerificationResponse));
        } else if (Serializable.class.isAssignableFrom(IdentityVerificationResponse.class)) {
          __result.putSerializable("identityVerificationResponse", Serializable.class.cast(identityVerificationResponse));
        } else {
          throw new UnsupportedOperationException(IdentityVerificationResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_verificationStatusFragment_to_identityVerificationFormFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IdentityVerificationResponse getIdentityVerificationResponse() {
      return (IdentityVerificationResponse) arguments.get("identityVerificationResponse");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || ActionToIdentityVerificationFormFragment.class != object.getClass()) return false;
      ActionToIdentityVerificationFormFragment that = (ActionToIdentityVerificationFormFragment) object;
      // Key presence is compared first, so a missing key and a stored null are told apart.
      if (arguments.containsKey("identityVerificationResponse") != that.arguments.containsKey("identityVerificationResponse")) {
        return false;
      }
      if (getIdentityVerificationResponse() != null ? !getIdentityVerificationResponse().equals(that.getIdentityVerificationResponse()) : that.getIdentityVerificationResponse() != null) {
        return false;
      }
      // Both objects are the same class by this point, so both return the same constant here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For value hash h and action id a the result is 31*(31 + h) + a, that is 961 + 31*h + a; a
      // null value adds 0.
      result = 31 * result + (getIdentityVerificationResponse() != null ? getIdentityVerificationResponse().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVerificationStatusFragmentToIdentityVerificationFormFragment(actionId=" + getActionId() + "){"
          + "identityVerificationResponse=" + getIdentityVerificationResponse()
          + "}";
    }
  }

  public static class ActionToIdentityVerificationFragment implements NavDirections {
    /**
     * Laid out like the form action's map; the constructor, getter, equals and hashCode all use
     * the identityVerificationResponse key.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionToIdentityVerificationFragment(
        @NonNull IdentityVerificationResponse identityVerificationResponse) {
      // A null argument throws before anything is stored, so no half-built action is returned.
      if (identityVerificationResponse == null) {
        throw new IllegalArgumentException("Argument \"identityVerificationResponse\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("identityVerificationResponse", identityVerificationResponse);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // With the key absent the Bundle comes back empty, with neither result nor any other entry.
      if (arguments.containsKey("identityVerificationResponse")) {
        IdentityVerificationResponse identityVerificationResponse = (IdentityVerificationResponse) arguments.get("identityVerificationResponse");
        // Same order as the form action: Parcelable first, then Serializable, otherwise an
        // exception with no key written. The verification screen reads it as "result".
        if (Parcelable.class.isAssignableFrom(IdentityVerificationResponse.class) || identityVerificationResponse == null) {
          // A null value reaches this branch too and is written as a null Parcelable under result.
          __result.putParcelable("result", Parcelable.class.cast(identityVerificationResponse));
        } else if (Serializable.class.isAssignableFrom(IdentityVerificationResponse.class)) {
          __result.putSerializable("result", Serializable.class.cast(identityVerificationResponse));
        } else {
          throw new UnsupportedOperationException(IdentityVerificationResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_verificationStatusFragment_to_identityVerificationFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IdentityVerificationResponse getIdentityVerificationResponse() {
      return (IdentityVerificationResponse) arguments.get("identityVerificationResponse");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || ActionToIdentityVerificationFragment.class != object.getClass()) return false;
      ActionToIdentityVerificationFragment that = (ActionToIdentityVerificationFragment) object;
      // The map key is checked here, not the result key written by getArguments.
      if (arguments.containsKey("identityVerificationResponse") != that.arguments.containsKey("identityVerificationResponse")) {
        return false;
      }
      if (getIdentityVerificationResponse() != null ? !getIdentityVerificationResponse().equals(that.getIdentityVerificationResponse()) : that.getIdentityVerificationResponse() != null) {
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
      // Uses the same formula as the form action, 961 + 31*h + a; only the action id a differs
      // between the two.
      result = 31 * result + (getIdentityVerificationResponse() != null ? getIdentityVerificationResponse().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the value read from the map together with this action's id.
      return "ActionVerificationStatusFragmentToIdentityVerificationFragment(actionId=" + getActionId() + "){"
          + "identityVerificationResponse=" + getIdentityVerificationResponse()
          + "}";
    }
  }
}
