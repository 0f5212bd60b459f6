/*
 * A per-pixel filter that clamps each RGB channel into bounds taken from lower and upper, keeping
 * the pixel's alpha.
 */
package melvoRix.bridge

import android.graphics.Color

/**
 * lower and upper need at least three entries, indexed red, green, blue; each entry goes through
 * ColorChannels.toChannelValue before clamping.
 */
internal class VectorRangeFilter(private val lower: FloatArray, private val upper: FloatArray) : (Int) -> Int {
    override fun invoke(px: Int): Int {
        val r = Color.red(px)
        val g = Color.green(px)
        val b = Color.blue(px)

        val nr = ColorChannels.clampChannel(
            Color.red(px),
            ColorChannels.toChannelValue(lower[0]),
            ColorChannels.toChannelValue(upper[0])
        )

        val ng = ColorChannels.clampChannel(
            Color.green(px),
            ColorChannels.toChannelValue(lower[1]),
            ColorChannels.toChannelValue(upper[1])
        )

        val nb = ColorChannels.clampChannel(
            Color.blue(px),
            ColorChannels.toChannelValue(lower[2]),
            ColorChannels.toChannelValue(upper[2])
        )

        return Color.argb(Color.alpha(px), nr, ng, nb)
    }
}
