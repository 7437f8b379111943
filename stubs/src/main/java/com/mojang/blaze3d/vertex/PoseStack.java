// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of 3D transforms for model rendering.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        stack.push(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
    }

    public Pose last() {
        return stack.peek();
    }

    /**
     * Holds only the pose matrix; the game's Pose also carries a normal matrix that push, scale
     * and pop keep alongside it.
     */
    public record Pose(Matrix4f pose) {}
}
