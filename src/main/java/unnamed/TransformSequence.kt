/*
 * Lazily maps each element of source through transform, and each iterator call starts a fresh pass
 * over source.
 */
package unnamed

class TransformSequence<T, R>(
    val source: Sequence<T>,
    val transform: (T) -> R
) : Sequence<R> {

    internal inner class TransformIterator : Iterator<R> {
        val sourceIterator: Iterator<T> = source.iterator()
        override fun next(): R {
            // Transform runs again on every next call, so results are recomputed on each pass.
            return transform(sourceIterator.next())
        }

        override fun hasNext(): Boolean {
            return sourceIterator.hasNext()
        }
    }

    override fun iterator(): Iterator<R> {
        return TransformIterator()
    }
}
