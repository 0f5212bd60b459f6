/*
 * Multiplies a color's red, green and blue by a factor, clamps each to 0..255 and keeps alpha
 * unchanged.
 */
package melvoRix.bridge

import android.graphics.Color

internal class ColorScaler(private val factor: Float) : Function1<Number, Int> {
    override fun invoke(src: Number): Int {
        val c = src.toInt()
        val r = Color.red(c)
        val g = Color.green(c)
        val b = Color.blue(c)
        // For example, factor 2 turns red 200 into 400, which is clamped to 255, and factor 0.5
        // gives 100.
        return Color.argb(Color.alpha(c), Math.max(0, Math.min(255, (r.toFloat() * this.factor).toInt())), Math.max(0, Math.min(255, (g.toFloat() * this.factor).toInt())), Math.max(0, Math.min(255, (b.toFloat() * this.factor).toInt())))
    }
}
