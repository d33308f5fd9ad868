/*
 * Declares an abstract base for collectors that accept nullable Any values.
 */
package unnamed

abstract class AnyFlowCollector : FlowCollector<Any?>
