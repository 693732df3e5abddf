/*
 * Declares an empty public class with no fields or methods.
 */
package jp.aldanix.stafforder;

public class _readme {
}
