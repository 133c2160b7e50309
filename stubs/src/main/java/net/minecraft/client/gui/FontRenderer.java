package net.minecraft.client.gui;

/** Stand-in for Minecraft 1.8.9's FontRenderer: the mod passes it along but draws its own text. */
public class FontRenderer {
}
