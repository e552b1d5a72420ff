// Stand-in for the game's PoseStack: a stack of 2D translations and scales (no matrices are rendered).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1}; // x, y, scale x, scale y

    public void m_85836_() {
        poses.push(pose.clone());
    }

    public void m_85849_() {
        pose = poses.pop();
    }

    public void m_85841_(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public void m_252880_(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public float x(float x) {
        return pose[0] + x * pose[2];
    }

    public float y(float y) {
        return pose[1] + y * pose[3];
    }

    public float scale() {
        return pose[2];
    }
}
