package melvoRix.bridge

// Applies op to every cell of rows [startRow, endRow) of a row-major grid
suspend fun transformRows(startRow: Int, endRow: Int, cols: Int, arr: IntArray, op: (Int) -> Int) {
    for (row in startRow until endRow) {
        for (col in 0 until cols) {
            arr[col + cols * row] = op(arr[col + cols * row])
        }
    }
}
