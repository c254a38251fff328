/*
 * Urgency levels for RequestSpec; DEFAULT is the only one defined.
 */
package request;

public enum Urgency {
	DEFAULT
}
