package melvoRix.bridge

/**
 * Channel helpers for the colour filters: a range bound given as a fraction of full intensity
 * becomes a 0..255 channel value, and a channel is held within a range.
 */
internal object ColorChannels {

    fun toChannelValue(fraction: Float): Int = (fraction * 255f).toInt().coerceIn(0, 255)

    fun clampChannel(value: Int, lower: Int, upper: Int): Int = value.coerceIn(lower, upper)
}
