package com.bratetra.autoclicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.main.Main;

/**
 * The game stand-in with the mod loaded by Forge's part of the start, in its own game directory,
 * played by the start's commands. Each test class runs in its own JVM, as the mod's sounds are
 * static state.
 */
final class Game {

    final File dir;
    final Main main;
    final Minecraft mc;
    final AutoClickerMod mod;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Game() throws Exception {
        this(newDir());
    }

    Game(File dir) throws Exception {
        this.dir = dir;
        // Each Game replaces System.out for the whole JVM, so only the latest one's output is
        // captured.
        System.setOut(new PrintStream(out, true));
        main = new Main(dir, AutoClickerMod.class.getName());
        mc = main.mc;
        // The mod is the only one loaded, so it is first.
        mod = (AutoClickerMod) main.mods.get(0);
    }

    static File newDir() throws IOException {
        return Files.createTempDirectory("game").toFile();
    }

    /** Runs the start's commands; returns what the game printed meanwhile. */
    String run(String... commands) {
        // Cleared per call so the result holds only this call's output.
        out.reset();
        for (String command : commands) main.execute(command);
        return out.toString();
    }

    /** Opens the menu with its key and waits out its intro. */
    void openMenu() {
        // 1000 ms outlasts the opening animation, so buttons are placed before a test clicks them.
        run("key RSHIFT", "wait 1000");
    }

    /** Opens the sound page from the menu's speaker icon and waits out the page change. */
    void openSoundPage() {
        openMenu();
        click(9);
        run("wait 1500");
    }

    /** Clicks the middle of the open screen's button with this id. */
    String click(int id) {
        GuiButton b = button(id);
        return run("click " + (b.field_146128_h + b.field_146120_f / 2) + " " + (b.field_146129_i + b.field_146121_g / 2));
    }

    GuiButton button(int id) {
        // A missing id fails the test with the id named.
        for (GuiButton b : mc.field_71462_r.field_146292_n) if (b.field_146127_k == id) return b;
        throw new AssertionError("no button " + id);
    }

    /** A private field of the mod's own code, where no caller reads it. */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        // Needed for private fields. getDeclaredField finds only fields declared on the object's
        // own class.
        f.setAccessible(true);
        return f.get(target);
    }

    /** A file of the game directory; empty when it is missing. */
    String read(String path) throws IOException {
        File f = new File(dir, path);
        // A missing file reads as empty, so a contains check fails instead of throwing.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    static void write(File dir, String path, String text) throws IOException {
        File f = new File(dir, path);
        // Creates parent folders so nested config paths can be written into a fresh directory.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the mod's own placeholder click sound, a valid Ogg Vorbis file. */
    static File ogg(File dest) throws IOException {
        dest.getParentFile().mkdirs();
        InputStream in = Game.class.getResourceAsStream("/assets/saicoautoclicker/sounds/blank.ogg");
        try {
            // Replacing lets a test rewrite the same destination.
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
        return dest;
    }
}
