/*
 * Declares an abstract base for flows whose elements are nullable Any values.
 */
package unnamed

abstract class AnyFlow : Flow<Any?>
