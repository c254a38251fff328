/*
 * Empty final class with no state or behavior of its own.
 */
package clocks;

public final class WallTimeSource {
}
