/*
 * Declares another abstract base for flows of nullable Any values, with the same supertype as
 * AnyFlow.
 */
package unnamed

abstract class AnyFlowSource : Flow<Any?>
