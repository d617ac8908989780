// Stand-in for the Prime licence server: it refuses every key.
package example.prime;

public class LicenseServer {
    public static boolean check(String key) { return false; }
}
