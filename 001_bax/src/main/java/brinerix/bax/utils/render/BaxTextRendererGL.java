package brinerix.bax.utils.render;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link BaxTextRendererGL} — issues the GL calls for accumulated text.
 *
 * <p>Reads accumulated world text, X-ray text and screen-space HUD text
 * from {@link BaxTextBuffer}, uploads the vertex and index data, and draws everything
 * with a dedicated SDF shader.</p>
 *
 * <h3>Three-way vertex split:</h3>
 * <ul>
 *   <li><b>Depth geometry</b> — world text, depth-tested.</li>
 *   <li><b>XRAY geometry</b> — world text that should appear through terrain.</li>
 *   <li><b>Screen geometry</b> — HUD / overlay text with an ortho projection.</li>
 * </ul>
 */

public class BaxTextRendererGL {

    /**
     * All GL failures in this class are logged under this logger rather than thrown.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    private static int program;
    private static int vao;
    private static int vbo;
    private static int ibo;

    private static int viewProjLoc;
    private static int fontAtlasLoc;
    private static int sdfRangeLoc;

    /**
     * Set only after the whole setup in init() succeeds; while false, each flush() calls init()
     * again.
     */
    private static boolean ready = false;
    private static boolean loggedOnce = false;

    // Pre-allocated float arrays for matrix uploads
    private static final float[] vpFloats = new float[16];
    /**
     * Reused buffer that computeOrtho() rewrites on every screen pass.
     */
    private static final float[] orthoFloats = new float[16];

    // ------------------------------------------------------------------
    // Shader sources
    // ------------------------------------------------------------------

    private static final String VERT_SHADER = """
        #version 330 core
        layout(location=0) in vec3 inPos;
        layout(location=1) in vec4 inColor;
        layout(location=2) in vec2 inUV;
        uniform mat4 viewProj;
        out vec4 fragColor;
        out vec2 texCoord;
        void main() {
            gl_Position = viewProj * vec4(inPos, 1.0);
            fragColor = inColor.bgra;
            texCoord = inUV;
        }
        """;

    /**
     * The edge sits at a sampled value of 0.5, and sdfRange is the half-width of the blend around
     * it. Colour alpha is multiplied, so the vertex colour still controls overall opacity.
     */
    private static final String FRAG_SHADER = """
        #version 330 core
        in vec4 fragColor;
        in vec2 texCoord;
        uniform sampler2D fontAtlas;
        uniform float sdfRange;
        out vec4 outColor;
        void main() {
            float dist = texture(fontAtlas, texCoord).r;
            float alpha = smoothstep(0.5 - sdfRange, 0.5 + sdfRange, dist);
            outColor = vec4(fragColor.rgb, fragColor.a * alpha);
        }
        """;

    /**
     * On any failure ready stays false, so flush() retries on the next frame.
     */
    private static void init() {
        try {
            int vert = compileShader(GL30.GL_VERTEX_SHADER, VERT_SHADER);
            int frag = compileShader(GL30.GL_FRAGMENT_SHADER, FRAG_SHADER);

            program = GL30.glCreateProgram();
            GL30.glAttachShader(program, vert);
            GL30.glAttachShader(program, frag);
            GL30.glLinkProgram(program);

            // compileShader() only logs compile errors, so a shader that failed to compile shows
            // up here as a link failure.
            if (GL30.glGetProgrami(program, GL30.GL_LINK_STATUS) == GL30.GL_FALSE) {
                LOGGER.error("text shader link fail: {}", GL30.glGetProgramInfoLog(program));
                // Deleted so the retry on the next frame does not leak these objects.
                GL30.glDeleteProgram(program);
                GL30.glDeleteShader(vert);
                GL30.glDeleteShader(frag);
                return;
            }
            // The linked program keeps its own copy of the shaders, so the shader objects can be
            // deleted now.
            GL30.glDeleteShader(vert);
            GL30.glDeleteShader(frag);

            viewProjLoc = GL30.glGetUniformLocation(program, "viewProj");
            fontAtlasLoc = GL30.glGetUniformLocation(program, "fontAtlas");
            sdfRangeLoc = GL30.glGetUniformLocation(program, "sdfRange");

            vao = GL30.glGenVertexArrays();
            vbo = GL30.glGenBuffers();
            ibo = GL30.glGenBuffers();

            GL30.glBindVertexArray(vao);
            // Vertex layout is 24 bytes: position floats at 0 to 12, four colour bytes at 12 to
            // 16, UV floats at 16 to 24. It must match the bytes BaxTextBuffer writes. The shader
            // reads the colour as .bgra, so red and blue are swapped from byte order.
            GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, vbo);
            // Attrib 0: position (3 floats, stride=24)
            GL30.glVertexAttribPointer(0, 3, GL30.GL_FLOAT, false, 24, 0L);
            GL30.glEnableVertexAttribArray(0);
            // Attrib 1: color   (4 packed bytes as normalized float, stride=24)
            GL30.glVertexAttribPointer(1, 4, GL30.GL_UNSIGNED_BYTE, true, 24, 12L);
            GL30.glEnableVertexAttribArray(1);
            // Attrib 2: uv      (2 floats, stride=24)
            GL30.glVertexAttribPointer(2, 2, GL30.GL_FLOAT, false, 24, 16L);
            GL30.glEnableVertexAttribArray(2);
            // The element buffer binding is stored in the VAO, so this must happen while vao is
            // bound.
            GL30.glBindBuffer(GL30.GL_ELEMENT_ARRAY_BUFFER, ibo);
            // Unbinding keeps later GL calls from other code from changing this VAO.
            GL30.glBindVertexArray(0);

            ready = true;
        } catch (Exception e) {
            LOGGER.error("text renderer init fail", e);
        }
    }

    // ------------------------------------------------------------------
    // Flush
    // ------------------------------------------------------------------

    /**
     * Flushes all accumulated text geometry to the screen.
     * <p>Draws in three passes:</p>
     * <ol>
     *   <li>Depth-tested world text with the view-projection matrix</li>
     *   <li>X-ray world text with the same view-projection matrix but no depth test</li>
     *   <li>Screen-space text with an ortho projection and no depth test</li>
     * </ol>
     */
    public static void flush() {
        BaxFontAtlas atlas = BaxFontAtlas.INSTANCE;
        if (!atlas.isLoaded()) {
            atlas.init();
            if (!atlas.isLoaded()) return;
        }

        BaxTextBuffer buf = BaxTextBuffer.INSTANCE;

        if (!buf.hasAnyGeometry()) return;
        // If init fails the text is dropped, so geometry does not pile up across frames.
        if (!ready) { init(); if (!ready) { buf.clear(); return; } }

        // Save GL state
        boolean wasDepthTest = GL30.glIsEnabled(GL30.GL_DEPTH_TEST);
        boolean wasBlend = GL30.glIsEnabled(GL30.GL_BLEND);
        boolean wasCullFace = GL30.glIsEnabled(GL30.GL_CULL_FACE);
        int prevProgram = GL30.glGetInteger(GL30.GL_CURRENT_PROGRAM);
        int prevVao = GL30.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int prevActiveTexture = GL30.glGetInteger(GL30.GL_ACTIVE_TEXTURE);
        int prevTexture = GL30.glGetInteger(GL30.GL_TEXTURE_BINDING_2D);

        GL30.glEnable(GL30.GL_BLEND);
        GL30.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
        // Culling is off so quads draw whatever their winding. The ortho y flip reverses winding.
        GL30.glDisable(GL30.GL_CULL_FACE);
        GL30.glUseProgram(program);

        // Bind font atlas texture to unit 3
        GL30.glActiveTexture(GL30.GL_TEXTURE3);
        int prevUnit3Texture = GL30.glGetInteger(GL30.GL_TEXTURE_BINDING_2D);
        int texId = atlas.getGlTextureId();
        GL30.glBindTexture(GL30.GL_TEXTURE_2D, texId);
        // The sampler takes the unit index 3, not the GL_TEXTURE3 enum.
        GL30.glUniform1i(fontAtlasLoc, 3);

        if (!loggedOnce) {
            loggedOnce = true;
        }

        // This converts the range to the value passed to the shader. For example, a range of 4
        // with an atlas width of 512 gives 0.0078125, blending between 0.4921875 and 0.5078125.
        float sdfSmoothing = atlas.getSdfRange() / atlas.getAtlasWidth();
        GL30.glUniform1f(sdfRangeLoc, sdfSmoothing);

        GL30.glBindVertexArray(vao);

        // -- Pass 1: Depth-tested world text --
        // Snapshot the current view-projection matrix into a local copy.
        System.arraycopy(BaxOpenGLRenderer.getVpFloats(), 0, vpFloats, 0, 16);

        // vpFloats is filled once and shared by both world passes.
        if (buf.hasDepthGeometry()) {
            GL30.glUniformMatrix4fv(viewProjLoc, false, vpFloats);
            GL30.glEnable(GL30.GL_DEPTH_TEST);
            // LEQUAL lets text pass at a depth equal to what is already drawn.
            GL30.glDepthFunc(GL30.GL_LEQUAL);
            uploadAndDraw(buf.getDepthVertexData(), buf.getDepthIndexData(), buf.getDepthIndexCount());
        }

        // -- Pass 2: X-ray world text (same matrix, depth test off) --
        if (buf.hasXrayGeometry()) {
            GL30.glUniformMatrix4fv(viewProjLoc, false, vpFloats);
            GL30.glDisable(GL30.GL_DEPTH_TEST);
            uploadAndDraw(buf.getXrayVertexData(), buf.getXrayIndexData(), buf.getXrayIndexCount());
        }

        // -- Pass 3: Screen-space text (ortho, depth off) --
        if (buf.hasScreenGeometry()) {
            computeOrtho();
            // This overwrites the world matrix, which is why screen text is the last pass.
            GL30.glUniformMatrix4fv(viewProjLoc, false, orthoFloats);
            GL30.glDisable(GL30.GL_DEPTH_TEST);
            uploadAndDraw(buf.getScreenVertexData(), buf.getScreenIndexData(), buf.getScreenIndexCount());
        }

        // Restore GL state
        GL30.glBindVertexArray(prevVao);
        // Unit 3 is still active here, so its own binding is put back first; then the texture is
        // restored on the previously active unit, matching how it was queried.
        GL30.glBindTexture(GL30.GL_TEXTURE_2D, prevUnit3Texture);
        GL30.glActiveTexture(prevActiveTexture);
        GL30.glBindTexture(GL30.GL_TEXTURE_2D, prevTexture);
        GL30.glUseProgram(prevProgram);
        if (!wasBlend) GL30.glDisable(GL30.GL_BLEND);
        if (wasCullFace) GL30.glEnable(GL30.GL_CULL_FACE);

        if (wasDepthTest) GL30.glEnable(GL30.GL_DEPTH_TEST);
        else GL30.glDisable(GL30.GL_DEPTH_TEST);

        // All three geometry sets are consumed by each flush.
        buf.clear();
    }

    /**
     * Caller must have vao bound, or the element buffer binding lands in another VAO. Indices are
     * 32-bit, so indexData holds indexCount * 4 bytes, and both buffers are reallocated on every
     * call.
     */
    private static void uploadAndDraw(ByteBuffer vertexData, ByteBuffer indexData, int indexCount) {
        GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, vbo);
        GL30.glBufferData(GL30.GL_ARRAY_BUFFER, vertexData, GL30.GL_DYNAMIC_DRAW);
        GL30.glBindBuffer(GL30.GL_ELEMENT_ARRAY_BUFFER, ibo);
        GL30.glBufferData(GL30.GL_ELEMENT_ARRAY_BUFFER, indexData, GL30.GL_DYNAMIC_DRAW);
        GL30.glDrawElements(GL30.GL_TRIANGLES, indexCount, GL30.GL_UNSIGNED_INT, 0L);
    }

    /**
     * Computes a simple orthographic projection matrix mapping (0,0) top-left
     * to (screenW, screenH) bottom-right, suitable for 2D screen overlays.
     */
    private static void computeOrtho() {
        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getWidth();
        int h = mc.getWindow().getHeight();

        // Column-major ortho: maps [0,w]x[0,h] to [-1,1]x[1,-1]
        Arrays.fill(orthoFloats, 0f);
        // With w = 1920, x = 0 maps to -1 and x = 1920 maps to 1. A zero width or height makes the
        // scale infinite.
        orthoFloats[0] = 2f / w;    // m[0][0] — x scale
        orthoFloats[5] = -2f / h;   // m[1][1] — y scale (flip y)
        // z is negated, so values in [-1, 1] stay inside the clip range.
        orthoFloats[10] = -1f;      // m[2][2]
        orthoFloats[12] = -1f;      // m[3][0] — x translate
        orthoFloats[13] = 1f;       // m[3][1] — y translate
        orthoFloats[14] = 0f;       // m[3][2]
        orthoFloats[15] = 1f;       // m[3][3]
    }

    // ------------------------------------------------------------------
    // Dispose
    // ------------------------------------------------------------------

    public static void dispose() {
        // Does nothing if init never succeeded. After disposal the next flush() initialises again.
        if (!ready) return;
        GL30.glDeleteProgram(program);
        GL30.glDeleteVertexArrays(vao);
        GL30.glDeleteBuffers(vbo);
        GL30.glDeleteBuffers(ibo);
        ready = false;
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private static int compileShader(int type, String source) {
        int shader = GL30.glCreateShader(type);
        GL30.glShaderSource(shader, source);
        GL30.glCompileShader(shader);
        if (GL30.glGetShaderi(shader, GL30.GL_COMPILE_STATUS) == GL30.GL_FALSE) {
            LOGGER.error("text shader compile fail: {}", GL30.glGetShaderInfoLog(shader));
        }
        // The handle is returned even when compilation failed.
        return shader;
    }
}
