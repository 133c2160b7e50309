package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.8.9's Tessellator: hands out the vertex buffer; drawing does nothing. */
public class Tessellator {

    private static final Tessellator instance = new Tessellator();
    private final WorldRenderer worldRenderer = new WorldRenderer();

    public static Tessellator func_178181_a() {
        return instance;
    }

    public WorldRenderer func_178180_c() {
        return worldRenderer;
    }

    public void func_78381_a() {
    }
}
