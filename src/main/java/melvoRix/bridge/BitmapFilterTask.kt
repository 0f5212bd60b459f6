/*
 * Filters pixel rows concurrently on dispatcher, one async task per block of blockSize rows, and
 * returns when every block has finished.
 */
package melvoRix.bridge

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun runBlocks(
    height: Int,
    blockSize: Int,
    dispatcher: CoroutineDispatcher,
    width: Int,
    pixels: IntArray,
    filter: (Int) -> Int
) = coroutineScope {
    (0 until height step blockSize).map { y0 ->
        async(dispatcher) {
            // Clamps the final block: height 10 with blockSize 4 gives block starts 0, 4 and 8,
            // and the last block covers rows 8 to 10.
            val y1 = minOf(y0 + blockSize, height)
            transformRows(y0, y1, width, pixels, filter)
        }
    }.awaitAll()
}
