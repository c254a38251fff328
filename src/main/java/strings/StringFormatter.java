/*
 * String concatenation helpers; formatPair takes second as its last argument but places it between
 * the two numbers.
 */
package strings;

public class StringFormatter {
    /** first + firstValue + second + secondValue. */
    public static String formatPair(String first, int firstValue, int secondValue, String second) {
        // For example, ("a=", 1, 2, " b=") gives "a=1 b=2".
        return first + firstValue + second + secondValue;
    }

    /** prefix + value. */
    public static String format(int value, String prefix) {
        return prefix + value;
    }
}
