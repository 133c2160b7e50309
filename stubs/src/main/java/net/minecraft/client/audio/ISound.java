package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's ISound: a sound to play, named by its sound event. */
public interface ISound {
    ResourceLocation func_147650_b();
}
