/*
 * Each method is empty, while the game's GlStateManager caches OpenGL state and calls OpenGL only
 * on a change.
 */
package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.8.9's GlStateManager: the GL state calls the mod makes. It renders nothing. */
public class GlStateManager {

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_179098_w() {
    }

    public static void func_179090_x() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179141_d() {
    }

    public static void func_179118_c() {
    }

    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179144_i(int texture) {
    }

    public static void func_179092_a(int func, float ref) {
    }

    public static void func_179103_j(int mode) {
    }
}
