package com.bratetra.autoclicker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/**
 * The mod: three key bindings, the clicker, and the state the menu and the settings share. The
 * clicker clicks through the game's own attack and use-item bindings, only while it is on and no
 * screen is open.
 */
@SideOnly(Side.CLIENT)
@Mod(modid = "saicoautoclicker", name = "SaiCo Auto-Clicker", version = "1.0")
public class AutoClickerMod {

    public enum Mode { LEFT, RIGHT }

    private static final String CATEGORY = "SaiCo Auto-Clicker";

    public Mode currentMode = Mode.LEFT;
    /** Left clicks a second, 1 to 10. Right mode clicks every tick instead. */
    public int leftClickCPS = 10;
    public boolean showActionBar = true;
    public boolean uiSoundsMuted;
    public KeyBinding guiKey, toggleKey, modeKey;

    /**
     * The user's on/off choice. A screen pauses clicking without clearing it, and toggleIntended
     * does not save it.
     */
    private boolean intendedEnabled;
    private boolean keybindsHidden;
    private boolean keybindsSuspended;
    /** Left clicks owed, in twentieths: each tick adds leftClickCPS, each click takes 20. */
    private int clickCarry;
    /**
     * True only while this class's status text is on the action bar, so the bar is cleared once
     * and later messages are left alone.
     */
    private boolean actionBarShown;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        /* Open Menu gets a key none of the game's own bindings uses. */
        guiKey = new KeyBinding("Open Menu", Keyboard.KEY_RSHIFT, CATEGORY);
        toggleKey = new KeyBinding("Toggle Clicker", Keyboard.KEY_R, CATEGORY);
        modeKey = new KeyBinding("Click Mode", Keyboard.KEY_M, CATEGORY);
        ClientRegistry.registerKeyBinding(guiKey);
        ClientRegistry.registerKeyBinding(toggleKey);
        ClientRegistry.registerKeyBinding(modeKey);
        // Loads the saved settings into this instance before the bus registration below, so no
        // tick or key runs on the defaults.
        SaicoSounds.load(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        handleBindings();
    }

    /** A binding may be set to a mouse button. */
    @SubscribeEvent
    public void onMouseInput(InputEvent.MouseInputEvent event) {
        handleBindings();
    }

    private void handleBindings() {
        // All three are read before the early return, so presses made while suspended are drained
        // instead of firing once capture ends.
        boolean gui = guiKey.func_151468_f(), toggle = toggleKey.func_151468_f(), mode = modeKey.func_151468_f();
        /* While the menu captures a key, presses are used up without acting. */
        if (keybindsSuspended) return;
        // The menu opens first; a toggle or mode press in the same pass still applies.
        if (gui) Minecraft.func_71410_x().func_147108_a(new AutoClickerGui(this));
        if (toggle) toggleIntended();
        if (mode) toggleClickMode();
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire at START and END. Counting only START keeps the rate at 20 ticks a
        // second.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.func_71410_x();
        updateActionBar(mc);
        /* Any screen pauses the clicker without changing the user's choice. */
        if (!intendedEnabled || mc.field_71462_r != null) {
            // Dropping the carry means a fraction held while paused does not click the moment a
            // screen closes.
            clickCarry = 0;
            return;
        }
        if (currentMode == Mode.RIGHT) {
            // One use-item press per tick, so 20 a second whatever leftClickCPS is.
            KeyBinding.func_74507_a(mc.field_71474_y.field_74313_G.func_151463_i());
            return;
        }
        // At 3 CPS the carry runs 3, 6, ... 18, then 21 clicks and leaves 1: 60 twentieths in 20
        // ticks is 3 clicks. With leftClickCPS at most 10, this fires at most once a tick.
        for (clickCarry += leftClickCPS; clickCarry >= 20; clickCarry -= 20) {
            KeyBinding.func_74507_a(mc.field_71474_y.field_74312_F.func_151463_i());
        }
    }

    /** Shown again every tick while it holds, since the game fades the action bar after 60 ticks. */
    private void updateActionBar(Minecraft mc) {
        if (intendedEnabled && showActionBar) {
            String detail = currentMode == Mode.LEFT ? "Left Click, " + leftClickCPS + " CPS" : "Right Click";
            mc.field_71456_v.func_110326_a("Auto-Clicker: Active (" + detail + ")", false);
            actionBarShown = true;
        } else if (actionBarShown) {
            clearActionBar();
        }
    }

    public void clearActionBar() {
        // Empty text removes the status at once instead of waiting out the game's fade.
        Minecraft.func_71410_x().field_71456_v.func_110326_a("", false);
        actionBarShown = false;
    }

    public boolean isIntendedEnabled() { return intendedEnabled; }

    /**
     * The action bar follows on the next tick through updateActionBar.
     */
    public void toggleIntended() { intendedEnabled = !intendedEnabled; }

    public void toggleClickMode() {
        currentMode = currentMode == Mode.LEFT ? Mode.RIGHT : Mode.LEFT;
        SaicoSounds.saveGameplay(this);
    }

    public void setLeftClickCPS(int cps) {
        // Out-of-range values are pulled to the nearest end: 11 becomes 10, 0 becomes 1.
        leftClickCPS = Math.max(1, Math.min(10, cps));
        SaicoSounds.saveGameplay(this);
    }

    public void setShowActionBar(boolean show) {
        showActionBar = show;
        SaicoSounds.saveGameplay(this);
    }

    public boolean isKeybindsHidden() { return keybindsHidden; }

    public void setKeybindsHidden(boolean hidden) { keybindsHidden = hidden; }

    /**
     * Set while the menu captures a key, so the captured press does not also act as a binding.
     */
    public void setKeybindsSuspended(boolean suspended) { keybindsSuspended = suspended; }
}
