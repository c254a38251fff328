package strings;

public class StringFormatter {
    /** first + a + second + b. */
    public static String formatPair(String first, int a, int b, String second) {
        return first + a + second + b;
    }

    /** prefix + value. */
    public static String format(int value, String prefix) {
        return prefix + value;
    }
}
