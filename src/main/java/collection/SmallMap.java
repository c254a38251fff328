/*
 * A HashMap from Object to Object with no added behavior.
 */
package collection;

public final class SmallMap extends java.util.HashMap<Object, Object> {
}
