package brinerix.bax.utils.render;

import java.nio.FloatBuffer;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.WorldRenderEvent;

/**
 * The per-frame world-render driver for the mod's raw-GL drawing.
 *
 * <p>Once a frame, after the world is drawn (main framebuffer and its depth bound), it:</p>
 * <ol>
 *   <li>captures the camera's right and up vectors (billboarding in {@link BaxTextRenderer}) and
 *       the camera-relative view-projection matrix (projection × view rotation, no translation:
 *       every vertex is already {@code world - cameraPosition});</li>
 *   <li>clears {@link BaxTextBuffer} and {@link BaxGeometryBuffer};</li>
 *   <li>posts {@code new WorldRenderEvent(camera, tickDelta)}, whose handlers fill the buffers;</li>
 *   <li>draws the geometry's depth bucket (depth test LEQUAL) and x-ray bucket (no depth test) with
 *       its own position+colour shader, then calls {@link BaxTextRendererGL#flush()}.</li>
 * </ol>
 * <p>GL state it changes is saved and restored, as BaxTextRendererGL does.</p>
 */
public final class BaxOpenGLRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    private static final float DEG = (float) (Math.PI / 180.0);
    /** Vanilla's near plane; the far plane only has to lie beyond anything the mod draws. */
    private static final float NEAR = 0.05f;
    private static final float FAR = 1024f;

    private static float camRightX = 1f, camRightY, camRightZ;
    private static float camUpX, camUpY = 1f, camUpZ;
    private static final float[] vpFloats = new float[16];

    private static final Matrix4f projection = new Matrix4f();
    private static final Matrix4f viewProj = new Matrix4f();
    private static final Quaternionf rotation = new Quaternionf();
    private static final Vector3f scratch = new Vector3f();

    private static int program;
    private static int vao;
    private static int vbo;
    private static int viewProjLoc;
    /** As in BaxTextRendererGL: false until GL setup succeeded; each frame retries. */
    private static boolean ready;
    private static boolean registered;

    private static final String VERT_SHADER = """
        #version 330 core
        layout(location=0) in vec3 inPos;
        layout(location=1) in vec4 inColor;
        uniform mat4 viewProj;
        out vec4 fragColor;
        void main() {
            gl_Position = viewProj * vec4(inPos, 1.0);
            fragColor = inColor;
        }
        """;

    private static final String FRAG_SHADER = """
        #version 330 core
        in vec4 fragColor;
        out vec4 outColor;
        void main() {
            outColor = fragColor;
        }
        """;

    private BaxOpenGLRenderer() {
    }

    /** Hooks the world-render event of Fabric API. Registers once, however often it is called. */
    public static void init() {
        if (registered) return;
        registered = true;
        WorldRenderEvents.LAST.register(context ->
                render(context.camera(), context.tickCounter().getGameTimeDeltaPartialTick(true)));
    }

    /** One world frame: matrices, cleared buffers, the event, then the GL passes. */
    public static void render(Camera camera, float tickDelta) {
        if (camera == null) return;
        updateCamera(camera);
        // The atlas must be loaded before handlers run, or the first frame's text is dropped.
        BaxFontAtlas.INSTANCE.init();
        BaxTextBuffer.INSTANCE.clear();
        BaxGeometryBuffer.INSTANCE.clear();

        EventBus.post(new WorldRenderEvent(camera, tickDelta));

        drawGeometry();
        BaxTextRendererGL.flush();
    }

    /**
     * The camera's orientation as vanilla builds it (yaw about Y turned by 180°, then pitch about
     * X): forward is -Z, up +Y and right +X rotated by it; the view matrix is its inverse.
     */
    private static void updateCamera(Camera camera) {
        rotation.rotationYXZ((float) Math.PI - camera.yRot() * DEG, -camera.xRot() * DEG, 0f);
        rotation.transform(scratch.set(1f, 0f, 0f));
        camRightX = scratch.x;
        camRightY = scratch.y;
        camRightZ = scratch.z;
        rotation.transform(scratch.set(0f, 1f, 0f));
        camUpX = scratch.x;
        camUpY = scratch.y;
        camUpZ = scratch.z;

        Minecraft mc = Minecraft.getInstance();
        float aspect = (float) mc.getWindow().getWidth() / Math.max(1, mc.getWindow().getHeight());
        projection.setPerspective(mc.options.fov().get() * DEG, aspect, NEAR, FAR);
        // projection × inverse(rotation): camera-relative positions need no translation.
        viewProj.set(projection).rotate(rotation.conjugate());
        rotation.conjugate();
        viewProj.get(vpFloats);
    }

    private static void drawGeometry() {
        BaxGeometryBuffer buf = BaxGeometryBuffer.INSTANCE;
        if (!buf.hasAnyGeometry()) return;
        // If setup fails the geometry is dropped; the next frame clears the buffers anyway.
        if (!ready) { setup(); if (!ready) return; }

        boolean wasDepthTest = GL30.glIsEnabled(GL30.GL_DEPTH_TEST);
        boolean wasBlend = GL30.glIsEnabled(GL30.GL_BLEND);
        boolean wasCullFace = GL30.glIsEnabled(GL30.GL_CULL_FACE);
        boolean depthMask = GL30.glGetBoolean(GL30.GL_DEPTH_WRITEMASK);
        int prevDepthFunc = GL30.glGetInteger(GL30.GL_DEPTH_FUNC);
        int prevProgram = GL30.glGetInteger(GL30.GL_CURRENT_PROGRAM);
        int prevVao = GL30.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int prevVbo = GL30.glGetInteger(GL30.GL_ARRAY_BUFFER_BINDING);

        GL30.glEnable(GL30.GL_BLEND);
        GL30.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
        GL30.glDisable(GL30.GL_CULL_FACE);
        // Translucent overlays: they test against the world's depth but do not write it.
        GL30.glDepthMask(false);
        GL30.glUseProgram(program);
        GL30.glUniformMatrix4fv(viewProjLoc, false, vpFloats);
        GL30.glBindVertexArray(vao);

        if (buf.hasDepthGeometry()) {
            GL30.glEnable(GL30.GL_DEPTH_TEST);
            GL30.glDepthFunc(GL30.GL_LEQUAL);
            uploadAndDraw(buf.getDepthVertexData(), buf.getDepthVertexCount());
        }
        if (buf.hasXrayGeometry()) {
            GL30.glDisable(GL30.GL_DEPTH_TEST);
            uploadAndDraw(buf.getXrayVertexData(), buf.getXrayVertexCount());
        }

        GL30.glBindVertexArray(prevVao);
        GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, prevVbo);
        GL30.glUseProgram(prevProgram);
        GL30.glDepthMask(depthMask);
        GL30.glDepthFunc(prevDepthFunc);
        if (!wasBlend) GL30.glDisable(GL30.GL_BLEND);
        if (wasCullFace) GL30.glEnable(GL30.GL_CULL_FACE);
        if (wasDepthTest) GL30.glEnable(GL30.GL_DEPTH_TEST);
        else GL30.glDisable(GL30.GL_DEPTH_TEST);
    }

    private static void uploadAndDraw(FloatBuffer vertexData, int vertexCount) {
        GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, vbo);
        GL30.glBufferData(GL30.GL_ARRAY_BUFFER, vertexData, GL30.GL_DYNAMIC_DRAW);
        GL30.glDrawArrays(GL30.GL_TRIANGLES, 0, vertexCount);
    }

    private static void setup() {
        try {
            program = linkProgram("geometry", VERT_SHADER, FRAG_SHADER);
            if (program == 0) return;
            viewProjLoc = GL30.glGetUniformLocation(program, "viewProj");

            int prevVao = GL30.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
            int prevVbo = GL30.glGetInteger(GL30.GL_ARRAY_BUFFER_BINDING);
            vao = GL30.glGenVertexArrays();
            vbo = GL30.glGenBuffers();
            GL30.glBindVertexArray(vao);
            GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, vbo);
            // BaxGeometryBuffer's layout: position 3 floats at 0, colour 4 floats (RGBA) at 12.
            GL30.glVertexAttribPointer(0, 3, GL30.GL_FLOAT, false, BaxGeometryBuffer.VERTEX_BYTES, 0L);
            GL30.glEnableVertexAttribArray(0);
            GL30.glVertexAttribPointer(1, 4, GL30.GL_FLOAT, false, BaxGeometryBuffer.VERTEX_BYTES, 12L);
            GL30.glEnableVertexAttribArray(1);
            GL30.glBindVertexArray(prevVao);
            GL30.glBindBuffer(GL30.GL_ARRAY_BUFFER, prevVbo);
            ready = true;
        } catch (RuntimeException e) {
            LOGGER.error("geometry renderer init fail", e);
        }
    }

    /**
     * Compiles and links a vertex and fragment shader; 0 when linking failed, which is logged with
     * what the program is for. A shader that failed to compile shows up as a link failure.
     */
    static int linkProgram(String what, String vertSource, String fragSource) {
        int vert = compileShader(what, GL30.GL_VERTEX_SHADER, vertSource);
        int frag = compileShader(what, GL30.GL_FRAGMENT_SHADER, fragSource);
        int program = GL30.glCreateProgram();
        GL30.glAttachShader(program, vert);
        GL30.glAttachShader(program, frag);
        GL30.glLinkProgram(program);
        GL30.glDeleteShader(vert);
        GL30.glDeleteShader(frag);
        if (GL30.glGetProgrami(program, GL30.GL_LINK_STATUS) == GL30.GL_FALSE) {
            LOGGER.error("{} shader link fail: {}", what, GL30.glGetProgramInfoLog(program));
            GL30.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(String what, int type, String source) {
        int shader = GL30.glCreateShader(type);
        GL30.glShaderSource(shader, source);
        GL30.glCompileShader(shader);
        if (GL30.glGetShaderi(shader, GL30.GL_COMPILE_STATUS) == GL30.GL_FALSE) {
            LOGGER.error("{} shader compile fail: {}", what, GL30.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public static float getCamRightX() { return camRightX; }
    public static float getCamRightY() { return camRightY; }
    public static float getCamRightZ() { return camRightZ; }
    public static float getCamUpX() { return camUpX; }
    public static float getCamUpY() { return camUpY; }
    public static float getCamUpZ() { return camUpZ; }

    /** The camera-relative view-projection of the current frame: 16 floats, column-major. */
    public static float[] getVpFloats() { return vpFloats; }
}
