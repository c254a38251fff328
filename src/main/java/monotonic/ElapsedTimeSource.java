/*
 * Empty type with no members, used only as a type.
 */
package monotonic;

public final class ElapsedTimeSource {
}
