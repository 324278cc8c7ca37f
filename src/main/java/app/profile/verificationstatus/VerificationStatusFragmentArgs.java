/*
 * Reads the one required argument of the verification status screen, an
 * IdentityVerificationResponse, back out of a navigation Bundle. fromBundle fills a fresh
 * instance: it checks that the key is present, that the type can be parcelled or serialized, and
 * that the value is non-null, then stores the value in the arguments map. The getter, equals,
 * hashCode and toString all read that map.
 */
package app.profile.verificationstatus;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse;

import java.io.Serializable;
import java.util.HashMap;

public class VerificationStatusFragmentArgs implements NavArgs {
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) return true;
    // The classes must match exactly, so a subclass instance never equals this one.
    if (object == null || VerificationStatusFragmentArgs.class != object.getClass()) return false;
    VerificationStatusFragmentArgs that = (VerificationStatusFragmentArgs) object;
    if (arguments.containsKey("identityVerificationResponse") != that.arguments.containsKey("identityVerificationResponse")) {
      return false;
    }
    if (getIdentityVerificationResponse() != null ? !getIdentityVerificationResponse().equals(that.getIdentityVerificationResponse()) : that.getIdentityVerificationResponse() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With value hash h the result is 31 + h; a null value gives 31.
    result = 31 * result + (getIdentityVerificationResponse() != null ? getIdentityVerificationResponse().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VerificationStatusFragmentArgs{"
        + "identityVerificationResponse=" + getIdentityVerificationResponse()
        + "}";
  }

  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static VerificationStatusFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VerificationStatusFragmentArgs __result = new VerificationStatusFragmentArgs();
    // Set before any read so that the Bundle can load the app's own classes when it unparcels the
    // value.
    bundle.setClassLoader(VerificationStatusFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("identityVerificationResponse")) {
      // Checked on the class, not on the value, and before reading; a type that is neither
      // Parcelable nor Serializable throws UnsupportedOperationException.
      if (!Parcelable.class.isAssignableFrom(IdentityVerificationResponse.class) && !Serializable.class.isAssignableFrom(IdentityVerificationResponse.class)) {
        throw new UnsupportedOperationException(IdentityVerificationResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      IdentityVerificationResponse identityVerificationResponse = (IdentityVerificationResponse) bundle.get("identityVerificationResponse");
      // A present key holding null is rejected with IllegalArgumentException, the same as a
      // missing key further down.
      if (identityVerificationResponse == null) {
        throw new IllegalArgumentException("Argument \"identityVerificationResponse\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("identityVerificationResponse", identityVerificationResponse);
    } else {
      throw new IllegalArgumentException("Required argument \"identityVerificationResponse\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public IdentityVerificationResponse getIdentityVerificationResponse() {
    // Non-null after fromBundle, since it refuses null values.
    return (IdentityVerificationResponse) arguments.get("identityVerificationResponse");
  }
}
