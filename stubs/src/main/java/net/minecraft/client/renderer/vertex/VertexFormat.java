package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft 1.8.9's VertexFormat: names what each vertex holds. */
public class VertexFormat {
}
