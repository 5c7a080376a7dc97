// Stand-in for Mojang's PoseStack (host not served here): a stack of 2D offsets; depth is ignored.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[2]);
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        poses.pop();
    }

    /**
     * z is ignored; the real PoseStack translates in 3D.
     */
    public void m_252880_(float x, float y, float z) {
        poses.peek()[0] += x;
        poses.peek()[1] += y;
    }

    public int x() {
        return (int) poses.peek()[0];
    }

    public int y() {
        return (int) poses.peek()[1];
    }
}
