// Stand-in for the filter graph's base renderer: one GL program drawing its input texture on a quad.
package project.android.imageprocessing;

import android.opengl.GLES20;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GLRenderer implements project.android.imageprocessing.d.b_2 {
    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    protected int texture_in;
    protected int width;
    protected int height;
    protected int curRotation;
    protected boolean customSizeSet;
    protected FloatBuffer renderVertices = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    protected FloatBuffer[] textureVertices = {
            floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f), floats(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f),
            floats(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f), floats(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)};
    protected float backgroundRed;
    protected float backgroundGreen;
    protected float backgroundBlue;
    protected float backgroundAlpha = 1f;
    private boolean initialized;
    private boolean sizeChanged;

    protected static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    protected String getVertexShader() {
        return "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n"
                + "void main() {\n  textureCoordinate = inputTextureCoordinate;\n  gl_Position = position;\n}\n";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\nuniform sampler2D inputImageTexture0;\nvarying vec2 textureCoordinate;\n"
                + "void main() {\n  gl_FragColor = texture2D(inputImageTexture0, textureCoordinate);\n}\n";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        if (this.width != width) sizeChanged = true;
        this.width = width;
    }

    public void setHeight(int height) {
        if (this.height != height) sizeChanged = true;
        this.height = height;
    }

    public void setRenderSize(int width, int height) {
        customSizeSet = true;
        setWidth(width);
        setHeight(height);
    }

    public void setBackgroundColour(float red, float green, float blue, float alpha) {
        backgroundRed = red;
        backgroundGreen = green;
        backgroundBlue = blue;
        backgroundAlpha = alpha;
    }

    protected void initWithGLContext() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, getVertexShader());
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertex);
        GLES20.glAttachShader(programHandle, fragment);
        bindShaderAttributes();
        GLES20.glLinkProgram(programHandle);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        initShaderHandles();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    protected void bindShaderAttributes() {
        GLES20.glBindAttribLocation(programHandle, 0, "position");
        GLES20.glBindAttribLocation(programHandle, 1, "inputTextureCoordinate");
    }

    protected void initShaderHandles() {
        textureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture0");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "position");
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
    }

    protected void handleSizeChange() {
    }

    public void onDrawFrame() {
        if (!initialized) {
            initWithGLContext();
            initialized = true;
        }
        if (sizeChanged) {
            handleSizeChange();
            sizeChanged = false;
        }
        drawFrame();
    }

    protected void drawFrame() {
        if (texture_in == 0) return;
        GLES20.glViewport(0, 0, width, height);
        drawSub();
    }

    protected void drawSub() {
        GLES20.glUseProgram(programHandle);
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        passShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        disableDrawArray();
    }

    protected void passShaderValues() {
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureVertices[curRotation].position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation]);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected void disableDrawArray() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    public void destroy() {
        initialized = false;
        if (programHandle != 0) GLES20.glDeleteProgram(programHandle);
        programHandle = 0;
    }
}
