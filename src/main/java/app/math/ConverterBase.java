/*
 * Declares an empty, package-private abstract base class that has no members.
 */
package app.math;

abstract class ConverterBase {
}
