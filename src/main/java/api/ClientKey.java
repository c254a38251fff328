/*
 * Empty final class; instances compare by identity as map keys.
 */
package api;

public final class ClientKey {
}
