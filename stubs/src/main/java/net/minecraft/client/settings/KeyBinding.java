package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.8.9's KeyBinding. As in the game, every binding made is listed, and a
 * table from key code to binding (the last binding listed with a code wins) routes the game's
 * key and mouse events; it is rebuilt only by func_74508_b. Mouse button n is key code -100 + n.
 */
public class KeyBinding {

    private static final List<KeyBinding> keybindArray = new ArrayList<KeyBinding>();
    private static final Map<Integer, KeyBinding> hash = new HashMap<Integer, KeyBinding>();
    private final String keyDescription;
    private int keyCode;
    private int pressTime;

    /**
     * The category argument is ignored here; the game also records it in its set of categories.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        keybindArray.add(this);
        hash.put(keyCode, this);
    }

    /** A press of the key: the binding it routes to counts one more press. */
    public static void func_74507_a(int keyCode) {
        KeyBinding binding = keyCode == 0 ? null : hash.get(keyCode);
        if (binding != null) ++binding.pressTime;
    }

    /** Drops every binding's counted presses, as the game does when a screen opens. */
    public static void unPressAllKeys() {
        for (KeyBinding binding : keybindArray) binding.pressTime = 0;
    }

    public static void func_74508_b() {
        hash.clear();
        for (KeyBinding binding : keybindArray) hash.put(binding.keyCode, binding);
    }

    /** Takes one counted press; false when none is left. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        --pressTime;
        return true;
    }

    public String func_151464_g() {
        return keyDescription;
    }

    public int func_151463_i() {
        return keyCode;
    }

    public void func_151462_b(int keyCode) {
        this.keyCode = keyCode;
    }
}
