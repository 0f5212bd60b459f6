package melvoRix.bridge

// Copies block coIdx of coroutineCount equal blocks of outer rows, innerSize cells a row, from src
// to dst; the last block also takes the rows left over by the division
internal fun processBlock(coIdx: Int, coroutineCount: Int, outerSize: Int, innerSize: Int, src: IntArray, dst: IntArray) {
    val rowsPerBlock = outerSize / coroutineCount
    val firstRow = coIdx * rowsPerBlock
    val endRow = if (coIdx == coroutineCount - 1) outerSize else firstRow + rowsPerBlock
    System.arraycopy(src, firstRow * innerSize, dst, firstRow * innerSize, (endRow - firstRow) * innerSize)
}
