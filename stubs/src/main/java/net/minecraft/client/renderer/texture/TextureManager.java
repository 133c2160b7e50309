package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's TextureManager: binding a texture looks for its file under
 * assets/ on the classpath and warns once, as the game does, when it is missing.
 */
public class TextureManager {

    private final Set<String> missing = new HashSet<String>();

    public void func_110577_a(ResourceLocation location) {
        String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        if (TextureManager.class.getResource(path) == null && missing.add(location.toString())) {
            Minecraft.log("Failed to load texture: " + location);
        }
    }
}
