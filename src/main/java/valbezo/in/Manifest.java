/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package valbezo.in;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "valbezo.in.permission.C2D_MESSAGE";
    }
}
