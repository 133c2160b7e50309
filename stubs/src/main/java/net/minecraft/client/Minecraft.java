package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Mouse;

/**
 * Stand-in for Minecraft 1.8.9's client: the game object the mod reaches through func_71410_x, and
 * a plain game loop. Each tick (20 a second in real time) runs the scheduled tasks, posts
 * ClientTickEvent START, fades the action bar, hands the input events to the open screen or, with
 * none open, to the bindings and Forge's input events, performs the presses of the attack and
 * use-item bindings as left and right clicks while no screen is open, and posts
 * END; frames in between draw the open screen. It renders nothing: what a player would notice is
 * printed.
 */
public class Minecraft {

    private static final long TICK_NANOS = 50000000L;
    private static final long FRAME_NANOS = 16000000L;
    private static Minecraft theMinecraft;

    public final File field_71412_D;
    public final GameSettings field_71474_y;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GuiIngame field_71456_v = new GuiIngame();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GuiScreen field_71462_r;
    /** Left and right clicks the game has performed. */
    public int leftClicks, rightClicks;
    private final SoundHandler mcSoundHandler = new SoundHandler();
    private final TextureManager renderEngine = new TextureManager();
    private final Queue<Runnable> scheduledTasks = new ConcurrentLinkedQueue<Runnable>();
    private final Queue<int[]> keyEvents = new ArrayDeque<int[]>();
    private int mouseX, mouseY;
    private long nextTick;

    public Minecraft(File gameDir) {
        theMinecraft = this;
        this.field_71412_D = gameDir;
        this.field_71474_y = new GameSettings(gameDir);
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** Prints what a player would notice, or what the game would log. */
    public static void log(String message) {
        System.out.println(message);
    }

    public SoundHandler func_147118_V() {
        return mcSoundHandler;
    }

    public TextureManager func_110434_K() {
        return renderEngine;
    }

    /** Runs the task on the game thread at the next tick; any thread may call it. */
    public void func_152344_a(Runnable task) {
        // Always queued, even from the game thread, where the game runs the task at once and
        // returns a future.
        scheduledTasks.add(task);
    }

    /**
     * Shows a screen, or none: the old one is told it closed; a new one drops the presses counted so
     * far and gets its size and initGui.
     */
    public void func_147108_a(GuiScreen screen) {
        // No GuiOpenEvent is posted, so Forge handlers cannot swap or cancel the screen, as they
        // can in the game.
        GuiScreen old = field_71462_r;
        if (old != null) old.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            KeyBinding.unPressAllKeys();
            ScaledResolution scaled = new ScaledResolution(this);
            screen.func_146280_a(this, scaled.func_78326_a(), scaled.func_78328_b());
            log("screen opened: " + screen.getClass().getSimpleName());
        } else if (old != null) {
            log("screen closed: " + old.getClass().getSimpleName());
        }
    }

    /** Queues a key going down or up, for the next tick. */
    public void keyEvent(int keyCode, char typedChar, boolean down) {
        keyEvents.add(new int[] { keyCode, typedChar, down ? 1 : 0 });
    }

    /** Queues a mouse event at a point in GUI pixels, for the next tick: button -1 is a move. */
    public void mouseEvent(int button, boolean down, int guiX, int guiY, int dwheel) {
        int scale = new ScaledResolution(this).func_78325_e();
        mouseX = guiX;
        mouseY = guiY;
        Mouse.addEvent(button, down, guiX * scale, field_71440_d - guiY * scale - 1, dwheel);
    }

    /** Queues a turn of the wheel at the pointer, for the next tick. */
    public void mouseWheel(int dwheel) {
        mouseEvent(-1, false, mouseX, mouseY, dwheel);
    }

    /** Lets the game run for n ticks in real time, drawing frames in between. */
    public void runTicks(int n) {
        for (int i = 0; i < n; i++) {
            long now = System.nanoTime();
            if (nextTick < now - TICK_NANOS) nextTick = now;
            while ((now = System.nanoTime()) < nextTick) {
                if (field_71462_r != null) field_71462_r.func_73863_a(mouseX, mouseY, 0f);
                sleepNanos(Math.min(FRAME_NANOS, nextTick - now));
            }
            runTick();
            nextTick += TICK_NANOS;
        }
    }

    private void runTick() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        field_71456_v.updateTick();
        try {
            while (Mouse.next()) {
                if (field_71462_r != null) {
                    field_71462_r.func_146274_d();
                    continue;
                }
                // Bindings get no held state here, unlike the game.
                if (Mouse.getEventButton() >= 0 && Mouse.getEventButtonState()) KeyBinding.func_74507_a(Mouse.getEventButton() - 100);
                MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent());
            }
            int[] key;
            while ((key = keyEvents.poll()) != null) {
                if (field_71462_r != null) {
                    if (key[2] != 0) field_71462_r.handleKeyboardInput((char) key[1], key[0]);
                    continue;
                }
                if (key[2] != 0) KeyBinding.func_74507_a(key[0]);
                MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (field_71462_r == null) {
            while (field_71474_y.field_74312_F.func_151468_f()) leftClicks++;
            while (field_71474_y.field_74313_G.func_151468_f()) rightClicks++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static void sleepNanos(long nanos) {
        try {
            Thread.sleep(nanos / 1000000L, (int) (nanos % 1000000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
