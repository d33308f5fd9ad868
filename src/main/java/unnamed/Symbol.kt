/*
 * Wraps a string so that toString returns exactly that string.
 */
package unnamed

class Symbol(private val symbol: String) {
    override fun toString(): String {
        return symbol
    }
}
