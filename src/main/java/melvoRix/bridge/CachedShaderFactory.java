/*
 * Lets a ShapeDrawable reuse one shader, which the wrapped GradientShaderFactory builds on the
 * first resize.
 */
package melvoRix.bridge;

import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class CachedShaderFactory extends ShapeDrawable.ShaderFactory {
    private Shader shader;
    private GradientShaderFactory shaderSource;

    public CachedShaderFactory(GradientShaderFactory shaderSource) {
        this.shaderSource = shaderSource;
    }

    @Override
    public Shader resize(int width, int height) {
        // Later sizes are ignored: every call returns the shader made from the first width and
        // height.
        if(shader == null) {
            this.shader = shaderSource.createShader(width, height);
        }
        return shader;
    }
}
