/*
 * Trigonometry helpers: slope angle in degrees (y 1, x 1 gives 45) and hypotenuse rounded up (1
 * and 1 give 2).
 */
package app.util;

public class GeometryUtils {

    public static double slopeAngle(double y, double x) {
        return Math.toDegrees(Math.atan(y / x));
    }

    public static int hypotenuseCeil(double width, double height) {
        return (int) Math.ceil(Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)));
    }
}
