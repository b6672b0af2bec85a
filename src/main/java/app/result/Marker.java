/*
 * Declares an empty interface that requires nothing of its implementers.
 */
package app.result;

public interface Marker {
}
