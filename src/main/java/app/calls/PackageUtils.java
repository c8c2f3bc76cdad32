package app.calls;

/**
 * Rules on package names: which apps may keep a block list, and which are the library maker's own
 * apps (their package names hold "ciamedia", as PackageReplacedReceiver also tells them).
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isValidPackage(String packageName) {
        // Refuses only null and empty; any other text passes, with no check on the form of a
        // package name.
        return packageName != null && !packageName.isEmpty();
    }

    public static boolean isCiaPackage(String packageName) {
        // Matches anywhere in the name, and the match is case-sensitive.
        return packageName != null && packageName.contains("ciamedia");
    }
}
