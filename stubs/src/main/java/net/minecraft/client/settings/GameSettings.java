/*
 * Unlike the game's constructor, which loads options.txt at once, this one leaves it unread, so
 * func_74300_a must be called, as Main does after loading the mods.
 */
package net.minecraft.client.settings;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Minecraft 1.8.9's GameSettings, reduced to the key bindings (the game's own, with
 * their default keys, and those mods register) and the GUI scale. options.txt in the game
 * directory keeps each binding's key as a line "key_DESCRIPTION:CODE".
 */
public class GameSettings {

    public KeyBinding field_74312_F = new KeyBinding("key.attack", -100, "key.categories.gameplay");
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding[] field_74324_K;
    /** The GUI scale; 0 is auto. */
    public int field_74335_Z;
    private final File optionsFile;

    public GameSettings(File gameDir) {
        this.optionsFile = new File(gameDir, "options.txt");
        List<KeyBinding> all = new ArrayList<KeyBinding>();
        all.add(field_74312_F);
        all.add(field_74313_G);
        all.add(new KeyBinding("key.pickItem", -98, "key.categories.gameplay"));
        String[] movement = { "key.forward", "key.left", "key.back", "key.right", "key.jump", "key.sneak", "key.sprint" };
        int[] movementKeys = { 17, 30, 31, 32, 57, 42, 29 };
        for (int i = 0; i < movement.length; i++) all.add(new KeyBinding(movement[i], movementKeys[i], "key.categories.movement"));
        all.add(new KeyBinding("key.inventory", 18, "key.categories.inventory"));
        all.add(new KeyBinding("key.drop", 16, "key.categories.gameplay"));
        all.add(new KeyBinding("key.chat", 20, "key.categories.multiplayer"));
        all.add(new KeyBinding("key.playerlist", 15, "key.categories.multiplayer"));
        all.add(new KeyBinding("key.command", 53, "key.categories.multiplayer"));
        all.add(new KeyBinding("key.screenshot", 60, "key.categories.misc"));
        all.add(new KeyBinding("key.togglePerspective", 63, "key.categories.misc"));
        all.add(new KeyBinding("key.fullscreen", 87, "key.categories.misc"));
        for (int i = 1; i <= 9; i++) all.add(new KeyBinding("key.hotbar." + i, i + 1, "key.categories.inventory"));
        field_74324_K = all.toArray(new KeyBinding[all.size()]);
    }

    /** Reads options.txt, if there is one: each binding named there takes its saved key. */
    public void func_74300_a() {
        if (!optionsFile.isFile()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.lastIndexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                for (KeyBinding binding : field_74324_K) {
                    if (line.substring(4, colon).equals(binding.func_151464_g())) {
                        try {
                            binding.func_151462_b(Integer.parseInt(line.substring(colon + 1)));
                        } catch (NumberFormatException e) {
                            Minecraft.log("Skipping bad option: " + line);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Minecraft.log("Failed to load options: " + e);
        }
        KeyBinding.func_74508_b();
    }

    /** Writes options.txt. */
    public void func_74303_b() {
        try {
            PrintWriter out = new PrintWriter(optionsFile, "UTF-8");
            try {
                // Only key lines are written, and only key lines are read above; the game's
                // options.txt also holds its other settings, guiScale among them, which this stub
                // neither saves nor loads.
                for (KeyBinding binding : field_74324_K) out.println("key_" + binding.func_151464_g() + ":" + binding.func_151463_i());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Minecraft.log("Failed to save options: " + e);
        }
    }
}
