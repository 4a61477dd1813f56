package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs

import android.opengl.GLES20
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * A linked GL program made of one vertex and one fragment shader. It must be created, bound and
 * released on the GL thread. A shader that fails to compile or link leaves the program id at 0,
 * and every call on it then does nothing.
 */
class CustomShaderBgProgram(vertexShader: String, fragmentShader: String) {

    var programId: Int = 0
        private set

    private val uniformLocations = HashMap<String, Int>()

    /** Location of the vertex position attribute ("position"), -1 when the shader has none. */
    val positionLocation: Int

    /** Location of the texture coordinate attribute ("inputTextureCoordinate"), -1 when absent. */
    val textureCoordinateLocation: Int

    init {
        programId = link(vertexShader, fragmentShader)
        positionLocation = if (programId != 0) GLES20.glGetAttribLocation(programId, ATTR_POSITION) else -1
        textureCoordinateLocation = if (programId != 0) GLES20.glGetAttribLocation(programId, ATTR_TEXTURE_COORDINATE) else -1
    }

    /** Makes this program the current one. */
    fun bind() {
        if (programId != 0) {
            GLES20.glUseProgram(programId)
        }
    }

    /** Location of a uniform, looked up once and cached; -1 when the shader does not use it. */
    fun getUniformLocation(name: String): Int {
        if (programId == 0) return -1
        return uniformLocations.getOrPut(name) { GLES20.glGetUniformLocation(programId, name) }
    }

    fun release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId)
            programId = 0
        }
        uniformLocations.clear()
    }

    companion object {
        private const val TAG = "CustomShaderBgProgram"
        const val ATTR_POSITION = "position"
        const val ATTR_TEXTURE_COORDINATE = "inputTextureCoordinate"

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            if (shader == 0) return 0
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                MLog.e(TAG, "[compile] type: $type, error: ${GLES20.glGetShaderInfoLog(shader)}")
                GLES20.glDeleteShader(shader)
                return 0
            }
            return shader
        }

        private fun link(vertexShader: String, fragmentShader: String): Int {
            val vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader)
            val fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
            if (vertex == 0 || fragment == 0) {
                if (vertex != 0) GLES20.glDeleteShader(vertex)
                if (fragment != 0) GLES20.glDeleteShader(fragment)
                return 0
            }
            val program = GLES20.glCreateProgram()
            if (program != 0) {
                GLES20.glAttachShader(program, vertex)
                GLES20.glAttachShader(program, fragment)
                GLES20.glLinkProgram(program)
                val status = IntArray(1)
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
                if (status[0] == 0) {
                    MLog.e(TAG, "[link] error: ${GLES20.glGetProgramInfoLog(program)}")
                    GLES20.glDeleteProgram(program)
                    GLES20.glDeleteShader(vertex)
                    GLES20.glDeleteShader(fragment)
                    return 0
                }
            }
            // Once linked the program keeps the compiled code; the shader objects are not needed.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            return program
        }
    }
}
