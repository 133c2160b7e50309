package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft 1.8.9's DynamicTexture: an image given a texture id. Nothing is uploaded. */
public class DynamicTexture {

    private static int nextId = 1;
    private int glTextureId;

    public DynamicTexture(BufferedImage image) {
        glTextureId = nextId++;
    }

    public int func_110552_b() {
        return glTextureId;
    }

    public void func_147631_c() {
        glTextureId = -1;
    }
}
