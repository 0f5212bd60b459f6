/*
 * Box-blurs a single row y of source into target by averaging a (2*radius+1)-square window around
 * each pixel; the output is opaque because alpha is dropped.
 */
package melvoRix.bridge

import android.graphics.Color

internal fun blurRow(
    width: Int,
    radius: Int,
    y: Int,
    height: Int,
    source: IntArray,
    target: IntArray
) {
    for (x in 0 until width) {
        val size = radius * 2 + 1
        var r = 0
        var g = 0
        var b = 0

        // sample neighborhood
        for (ky in 0 until size) {
            for (kx in 0 until size) {
                val px = x + kx - radius
                val py = y + ky - radius

                if (px in 0 until width && py in 0 until height) {
                    val pixel = source[py * width + px]
                    r += Color.red(pixel)
                    g += Color.green(pixel)
                    b += Color.blue(pixel)
                }
            }
        }

        // Divides by the full window even at the edges, where skipped neighbors count as zero;
        // radius 1 gives a total of 9.
        val total = size * size
        target[y * width + x] = Color.rgb(
            r / total,
            g / total,
            b / total
        )
    }
}
