package keys;

/** Keys of Hilt view models: the factory looks a view model up by its class name. */
public final class ClassKeys {
  private ClassKeys() {
  }

  /** The key of the class with this fully qualified name: that name itself. */
  public static String toKey(String className) {
    return className;
  }
}
