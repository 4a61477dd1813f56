// Stand-in for the AEKit GL filter kit (com.tencent.aekit.openrender): a named uniform value of a
// filter's shader program, set on the program before each draw.
package com.tencent.aekit.openrender;

import android.opengl.GLES20;

public abstract class UniformParam {
    public final String name;

    protected UniformParam(String name) {
        this.name = name;
    }

    /** Sets the value on the program now in use; a name the shader lacks is skipped. */
    public void setParams(int program) {
        int location = GLES20.glGetUniformLocation(program, name);
        if (location >= 0) {
            apply(location);
        }
    }

    protected abstract void apply(int location);

    public static class FloatParam extends UniformParam {
        private final float value;

        public FloatParam(String name, float value) {
            super(name);
            this.value = value;
        }

        @Override
        protected void apply(int location) {
            GLES20.glUniform1f(location, value);
        }
    }

    /** A vec2, vec3 or vec4 by the array length, else a float array. */
    public static class FloatsParam extends UniformParam {
        private final float[] value;

        public FloatsParam(String name, float[] value) {
            super(name);
            this.value = value;
        }

        @Override
        protected void apply(int location) {
            if (value == null || value.length == 0) {
                return;
            }
            switch (value.length) {
                case 2:
                    GLES20.glUniform2fv(location, 1, value, 0);
                    break;
                case 3:
                    GLES20.glUniform3fv(location, 1, value, 0);
                    break;
                case 4:
                    GLES20.glUniform4fv(location, 1, value, 0);
                    break;
                default:
                    GLES20.glUniform1fv(location, value.length, value, 0);
                    break;
            }
        }
    }

    public static class Float2fParam extends UniformParam {
        private final float x;
        private final float y;

        public Float2fParam(String name, float x, float y) {
            super(name);
            this.x = x;
            this.y = y;
        }

        @Override
        protected void apply(int location) {
            GLES20.glUniform2f(location, x, y);
        }
    }

    public static class Float4fParam extends UniformParam {
        private final float x;
        private final float y;
        private final float z;
        private final float w;

        public Float4fParam(String name, float x, float y, float z, float w) {
            super(name);
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
        }

        @Override
        protected void apply(int location) {
            GLES20.glUniform4f(location, x, y, z, w);
        }
    }

    public static class IntParam extends UniformParam {
        private final int value;

        public IntParam(String name, int value) {
            super(name);
            this.value = value;
        }

        @Override
        protected void apply(int location) {
            GLES20.glUniform1i(location, value);
        }
    }

    /** A 2D texture bound to a texture unit (GL_TEXTURE0 + n) for a sampler uniform. */
    public static class TextureParam extends UniformParam {
        private final int textureId;
        private final int textureUnit;

        public TextureParam(String name, int textureId, int textureUnit) {
            super(name);
            this.textureId = textureId;
            this.textureUnit = textureUnit;
        }

        @Override
        protected void apply(int location) {
            GLES20.glActiveTexture(textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(location, textureUnit - GLES20.GL_TEXTURE0);
        }
    }
}
