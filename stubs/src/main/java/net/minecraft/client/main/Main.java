package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

import org.lwjgl.input.Keyboard;

/**
 * Stand-in for the game's start: {@code Main MODCLASS... [--gameDir DIR]} creates the game stand-in,
 * loads each named mod as Forge does, and lets a person or a script play it by commands on
 * standard input, one a line:
 * <pre>
 * key NAME                 press and release a key by its LWJGL name (G, ESCAPE, RSHIFT)
 * click X Y [BUTTON]       press and release a mouse button (0 left, the default, 1 right, 2 middle)
 * press X Y [BUTTON]       press a mouse button
 * move X Y                 move the pointer (a held button drags)
 * release X Y [BUTTON]     release a mouse button
 * wheel N                  turn the wheel N notches, up positive
 * wait MS                  let the game run MS milliseconds, then print the clicks it performed
 * screen                   print the open screen and each visible button: id, label, x, y, width, height
 * quit
 * </pre>
 * Points are in GUI pixels; with no screen open, mouse buttons go to the game.
 */
public final class Main {

    public final Minecraft mc;
    public final List<Object> mods = new ArrayList<Object>();

    /**
     * Forge's part: creates the game in gameDir, instantiates each named {@code @Mod} class and calls
     * its {@code @Mod.EventHandler} methods with the init event, then reads options.txt so that saved
     * key bindings apply.
     */
    public Main(File gameDir, String... modClasses) throws Exception {
        mc = new Minecraft(gameDir);
        // Each mod is built and gets init before the next is loaded; Forge builds all mods, then
        // sends pre-init, init and post-init to each in turn. No @Mod.Instance field is filled.
        for (String name : modClasses) {
            Class<?> type = Class.forName(name);
            Mod info = type.getAnnotation(Mod.class);
            if (info == null) throw new IllegalArgumentException(name + " is not a @Mod class");
            Object mod = type.newInstance();
            for (Method m : type.getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class)
                        && m.getParameterTypes()[0] == FMLInitializationEvent.class) {
                    m.invoke(mod, new FMLInitializationEvent());
                }
            }
            mods.add(mod);
            Minecraft.log("loaded mod " + info.modid() + " (" + info.name() + " " + info.version() + ")");
        }
        mc.field_71474_y.func_74300_a();
    }

    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        List<String> modClasses = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = new File(args[++i]);
            else modClasses.add(args[i]);
        }
        gameDir.mkdirs();
        Main main = new Main(gameDir, modClasses.toArray(new String[modClasses.size()]));
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    for (String line; (line = in.readLine()) != null;) lines.add(line);
                } catch (Exception ignored) {
                }
                lines.add("quit");
            }
        }, "Command reader");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll();
            if (line == null) main.mc.runTicks(1);
            else if (!main.execute(line)) break;
        }
        System.exit(0);
    }

    /** Runs one command line; false for quit. */
    public boolean execute(String line) {
        String[] a = line.trim().split("\\s+");
        int[] n = new int[a.length];
        try {
            for (int i = 1; i < a.length; i++) n[i] = a[0].equals("key") ? 0 : Integer.parseInt(a[i]);
        } catch (NumberFormatException e) {
            Minecraft.log("not a number in: " + line);
            return true;
        }
        int button = a.length > 3 ? n[3] : 0;
        String command = a[0];
        if (command.equals("quit") && a.length == 1) {
            return false;
        } else if (command.equals("key") && a.length == 2) {
            int code = Keyboard.getKeyIndex(a[1].toUpperCase());
            if (code == Keyboard.KEY_NONE) {
                Minecraft.log("unknown key: " + a[1]);
                return true;
            }
            char typed = a[1].length() == 1 ? Character.toLowerCase(a[1].charAt(0)) : 0;
            mc.keyEvent(code, typed, true);
            mc.keyEvent(code, typed, false);
        } else if ((command.equals("click") || command.equals("press") || command.equals("release"))
                && (a.length == 3 || a.length == 4) && button >= 0) {
            if (!command.equals("release")) mc.mouseEvent(button, true, n[1], n[2], 0);
            if (!command.equals("press")) mc.mouseEvent(button, false, n[1], n[2], 0);
        } else if (command.equals("move") && a.length == 3) {
            mc.mouseEvent(-1, false, n[1], n[2], 0);
        } else if (command.equals("wheel") && a.length == 2) {
            for (int i = 0; i < Math.abs(n[1]); i++) mc.mouseWheel(n[1] > 0 ? 120 : -120);
        } else if (command.equals("wait") && a.length == 2 && n[1] >= 0) {
            mc.leftClicks = mc.rightClicks = 0;
            mc.runTicks(n[1] / 50);
            Minecraft.log("clicks: left " + mc.leftClicks + ", right " + mc.rightClicks);
            return true;
        } else if (command.equals("screen") && a.length == 1) {
            printScreen();
            return true;
        } else {
            Minecraft.log("unknown command: " + line);
            return true;
        }
        mc.runTicks(1);
        return true;
    }

    private void printScreen() {
        if (mc.field_71462_r == null) {
            Minecraft.log("no screen");
            return;
        }
        Minecraft.log(mc.field_71462_r.getClass().getSimpleName());
        for (GuiButton b : mc.field_71462_r.field_146292_n) {
            if (b.field_146125_m) {
                Minecraft.log("  " + b.field_146127_k + " \"" + b.field_146126_j + "\" " + b.field_146128_h + " "
                        + b.field_146129_i + " " + b.field_146120_f + " " + b.field_146121_g);
            }
        }
    }
}
