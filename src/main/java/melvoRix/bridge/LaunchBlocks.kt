/*
 * coroutineScope suspends until every launched block finishes; if one fails, the others are
 * cancelled and the failure is rethrown. For example, coroutineCount 4 runs processBlock with
 * coIdx 0 to 3, and a count of 0 launches nothing.
 */
package melvoRix.bridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Launches one coroutine per block index on the default dispatcher
internal suspend fun launchBlocks(
    coroutineCount: Int,
    outerSize: Int,
    innerSize: Int,
    src: IntArray,
    dst: IntArray
) {
    coroutineScope {
        repeat(coroutineCount) { coIdx ->
            launch(Dispatchers.Default) {
                processBlock(coIdx, coroutineCount, outerSize, innerSize, src, dst)
            }
        }
    }
}
