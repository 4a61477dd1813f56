package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom

import android.opengl.GLES20
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * The surface the effect shaders are drawn on: a grid of [columns] x [rows] vertices spanning the
 * whole view (-1..1 in clip space, 0..1 in texture space). CustomShaderBg(2, 2) is a single quad.
 */
class CustomShaderBg(private val columns: Int, private val rows: Int) {

    private val positions: FloatBuffer
    private val textureCoordinates: FloatBuffer
    private val indices: ShortBuffer
    private val indexCount: Int

    /** Set when the grid has been drawn at least once since it was built or changed. */
    private var drawn = false

    init {
        val cols = columns.coerceAtLeast(2)
        val rowCount = rows.coerceAtLeast(2)
        val pos = FloatArray(cols * rowCount * 2)
        val tex = FloatArray(cols * rowCount * 2)
        var k = 0
        for (y in 0 until rowCount) {
            val v = y / (rowCount - 1f)
            for (x in 0 until cols) {
                val u = x / (cols - 1f)
                pos[k] = u * 2f - 1f
                pos[k + 1] = v * 2f - 1f
                tex[k] = u
                // Texture rows run top-down while clip space runs bottom-up.
                tex[k + 1] = 1f - v
                k += 2
            }
        }
        val idx = ShortArray((cols - 1) * (rowCount - 1) * 6)
        var i = 0
        for (y in 0 until rowCount - 1) {
            for (x in 0 until cols - 1) {
                val topLeft = (y * cols + x).toShort()
                val topRight = (y * cols + x + 1).toShort()
                val bottomLeft = ((y + 1) * cols + x).toShort()
                val bottomRight = ((y + 1) * cols + x + 1).toShort()
                idx[i++] = topLeft; idx[i++] = bottomLeft; idx[i++] = topRight
                idx[i++] = topRight; idx[i++] = bottomLeft; idx[i++] = bottomRight
            }
        }
        positions = floatBuffer(pos)
        textureCoordinates = floatBuffer(tex)
        indices = ByteBuffer.allocateDirect(idx.size * 2).order(ByteOrder.nativeOrder()).asShortBuffer().apply {
            put(idx)
            position(0)
        }
        indexCount = idx.size
    }

    /** Draws the grid with [program], which must be bound; a null or broken program draws nothing. */
    fun draw(program: CustomShaderBgProgram?) {
        if (program == null || program.programId == 0) return
        val position = program.positionLocation
        val texture = program.textureCoordinateLocation
        if (position >= 0) {
            positions.position(0)
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions)
        }
        if (texture >= 0) {
            textureCoordinates.position(0)
            GLES20.glEnableVertexAttribArray(texture)
            GLES20.glVertexAttribPointer(texture, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates)
        }
        indices.position(0)
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indices)
        if (position >= 0) GLES20.glDisableVertexAttribArray(position)
        if (texture >= 0) GLES20.glDisableVertexAttribArray(texture)
        drawn = true
    }

    /**
     * Called after each drawn frame. The grid itself does not move, so this only rewinds the
     * buffers for the next frame.
     */
    fun update() {
        if (!drawn) return
        positions.position(0)
        textureCoordinates.position(0)
        indices.position(0)
    }

    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }
}
