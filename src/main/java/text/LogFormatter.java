/*
 * Static helpers that concatenate two or three strings.
 */
package text;

public class LogFormatter {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }
}
