/*
 * Translates small numeric codes into status codes in the 5000 range and passes unknown codes
 * through unchanged.
 */
package melvoRix.bridge

internal object ErrorCodeMapper : Function1<Number, Int> {
    override fun invoke(src: Number): Int {
        return mapErrorCode(src.toInt())
    }

    fun mapErrorCode(code: Int): Int {
        // Both 11 and 14 map to 5005, and an unlisted code such as 2 returns 2.
        return when (code) {
            0 -> 5000
            1 -> 5006
            3 -> 5010
            5 -> 5004
            7 -> 5009
            9 -> 5011
            10 -> 5002
            11 -> 5005
            12 -> 5008
            13 -> 5003
            14 -> 5005
            else -> code
        }
    }
}
