package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft 1.8.9's DefaultVertexFormats: position, position+colour, position+texture. */
public class DefaultVertexFormats {
    public static final VertexFormat field_181705_e = new VertexFormat();
    public static final VertexFormat field_181706_f = new VertexFormat();
    public static final VertexFormat field_181707_g = new VertexFormat();
}
