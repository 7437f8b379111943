package brinerix.bax.utils.render;

import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The animated backdrop behind the config window: a full-screen quad with a slowly drifting dark
 * gradient, drawn with raw GL inside the ImGui frame before any ImGui window, so ImGui's draw data
 * lands on top of it.
 */
public final class BaxMenuShaderGL {

    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    private static int program;
    private static int vao;
    private static int timeLoc;
    private static int resolutionLoc;
    /** Set once init() succeeds; after a failure it is not retried, so a broken shader logs once. */
    private static boolean ready;
    private static boolean failed;
    private static final long START = System.nanoTime();

    private BaxMenuShaderGL() {
    }

    /**
     * The quad comes from gl_VertexID, so no vertex buffer is needed; a core context still wants a
     * VAO bound for the draw.
     */
    private static final String VERT_SHADER = """
        #version 330 core
        out vec2 uv;
        void main() {
            vec2 corner = vec2(gl_VertexID & 1, gl_VertexID >> 1);
            uv = corner;
            gl_Position = vec4(corner * 2.0 - 1.0, 0.0, 1.0);
        }
        """;

    /**
     * Two soft light spots drift over a diagonal blue-to-violet gradient; alpha below one lets the
     * game show through faintly.
     */
    private static final String FRAG_SHADER = """
        #version 330 core
        in vec2 uv;
        uniform float time;
        uniform vec2 resolution;
        out vec4 outColor;
        void main() {
            vec2 aspect = vec2(resolution.x / max(resolution.y, 1.0), 1.0);
            vec2 p = uv * aspect;
            vec3 base = mix(vec3(0.04, 0.05, 0.10), vec3(0.10, 0.05, 0.16), uv.x * 0.6 + uv.y * 0.4);
            vec2 a = vec2(0.5 + 0.35 * sin(time * 0.21), 0.5 + 0.30 * cos(time * 0.17)) * aspect;
            vec2 b = vec2(0.5 + 0.40 * cos(time * 0.13 + 1.7), 0.5 + 0.35 * sin(time * 0.19 + 0.6)) * aspect;
            base += vec3(0.10, 0.22, 0.30) * exp(-4.0 * dot(p - a, p - a));
            base += vec3(0.22, 0.10, 0.28) * exp(-5.0 * dot(p - b, p - b));
            outColor = vec4(base, 0.88);
        }
        """;

    private static void init() {
        try {
            program = BaxOpenGLRenderer.linkProgram("menu", VERT_SHADER, FRAG_SHADER);
            if (program == 0) {
                failed = true;
                return;
            }
            timeLoc = GL30.glGetUniformLocation(program, "time");
            resolutionLoc = GL30.glGetUniformLocation(program, "resolution");
            vao = GL30.glGenVertexArrays();
            ready = true;
        } catch (Exception e) {
            LOGGER.error("menu shader init fail", e);
            failed = true;
        }
    }

    /**
     * Draws the backdrop over the whole window, {@code width} by {@code height} pixels, and leaves
     * the GL state it touches as it found it.
     */
    public static void render(int width, int height) {
        if (width <= 0 || height <= 0 || failed) return;
        if (!ready) {
            init();
            if (!ready) return;
        }

        int prevProgram = GL30.glGetInteger(GL30.GL_CURRENT_PROGRAM);
        int prevVao = GL30.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        boolean wasBlend = GL30.glIsEnabled(GL30.GL_BLEND);
        boolean wasDepthTest = GL30.glIsEnabled(GL30.GL_DEPTH_TEST);
        boolean wasCullFace = GL30.glIsEnabled(GL30.GL_CULL_FACE);
        boolean wasScissor = GL30.glIsEnabled(GL30.GL_SCISSOR_TEST);
        int prevBlendSrc = GL30.glGetInteger(GL30.GL_BLEND_SRC_RGB);
        int prevBlendDst = GL30.glGetInteger(GL30.GL_BLEND_DST_RGB);
        int[] prevViewport = new int[4];
        GL30.glGetIntegerv(GL30.GL_VIEWPORT, prevViewport);

        GL30.glViewport(0, 0, width, height);
        GL30.glEnable(GL30.GL_BLEND);
        GL30.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
        GL30.glDisable(GL30.GL_DEPTH_TEST);
        GL30.glDisable(GL30.GL_CULL_FACE);
        GL30.glDisable(GL30.GL_SCISSOR_TEST);
        GL30.glUseProgram(program);
        GL30.glUniform1f(timeLoc, (System.nanoTime() - START) / 1e9f);
        GL30.glUniform2f(resolutionLoc, width, height);
        GL30.glBindVertexArray(vao);
        GL30.glDrawArrays(GL30.GL_TRIANGLE_STRIP, 0, 4);

        GL30.glBindVertexArray(prevVao);
        GL30.glUseProgram(prevProgram);
        GL30.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
        GL30.glBlendFunc(prevBlendSrc, prevBlendDst);
        if (!wasBlend) GL30.glDisable(GL30.GL_BLEND);
        if (wasDepthTest) GL30.glEnable(GL30.GL_DEPTH_TEST);
        if (wasCullFace) GL30.glEnable(GL30.GL_CULL_FACE);
        if (wasScissor) GL30.glEnable(GL30.GL_SCISSOR_TEST);
    }
}
