package net.minecraftforge.fml.client.registry;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

/** Stand-in for Forge's ClientRegistry: adds a mod's key binding to the game's key bindings. */
public class ClientRegistry {

    public static void registerKeyBinding(KeyBinding key) {
        GameSettings settings = Minecraft.func_71410_x().field_71474_y;
        KeyBinding[] all = Arrays.copyOf(settings.field_74324_K, settings.field_74324_K.length + 1);
        all[all.length - 1] = key;
        settings.field_74324_K = all;
    }
}
