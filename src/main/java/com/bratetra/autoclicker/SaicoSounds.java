/*
 * Manages the click sound for the mod's interface: a fixed set of built-in sounds loaded as game
 * resources, plus user-added Ogg Vorbis files kept in a config folder. The library list holds
 * id/label pairs in display order and diskFiles maps custom ids to their files. The selected id
 * and the mute flag are stored in one properties file, which also holds gameplay settings. load
 * must run first: it scans the folder, reads the config and falls back to the default id when the
 * saved choice no longer exists. Playback tries the selected custom file through the game's sound
 * system and otherwise plays a built-in resource.
 */
package com.bratetra.autoclicker;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.audio.SoundManager;
import net.minecraft.util.ResourceLocation;

import paulscode.sound.SoundSystem;

final class SaicoSounds {

    /**
     * Each row is {id, label}; the id names a sound resource in the saicoautoclicker domain and
     * also reserves that id so no custom file can take it.
     */
    private static final String[][] BUILTIN = {
        { "air_sweep", "Air Sweep" }, { "baby_click", "Baby Click" },
        { "big_toggle", "Big Toggle" }, { "bleepy_toggle", "Bleepy Toggle" },
        { "button_solid", "Button Solid" }, { "buzz_snap", "Buzz Snap" },
        { "chunk_key", "Chunk Key" }, { "digi_chunk_3", "Digital Chunk" },
        { "digi_select", "Digital Select" }, { "glass_beads", "Glass Beads" },
        { "glitch_flam", "Glitch Flam" }, { "hightech", "High Tech" },
        { "key_chonk", "Key Chonk" }, { "keyboard_snap", "Keyboard Snap" },
        { "keycap_roll", "Keycap Roll" }, { "keypad_click", "Keypad Click" },
        { "lazer_click", "Lazer Click" }, { "lazer_click_2", "Lazer Click 2" },
        { "low_profi_2", "Low Profile" }, { "mechanism", "Mechanism" },
        { "old_keycap", "Old Keycap" }, { "old_tech_click", "Old Tech Click" },
        { "percussive_2", "Percussive" }, { "radio_button", "Radio Button" },
        { "rubber_duck_clicks_5", "Rubber Duck Click" }, { "rubber_duck_clicks_6", "Rubber Duck Click 2" },
        { "super_switch", "Super Switch" }, { "swish_2", "Swish" },
        { "switch_throw", "Switch Throw" }, { "synth_sweep", "Synth Sweep" },
        { "typewriter_double", "Typewriter Double" }, { "well_oiled", "Well Oiled" }
    };

    private static final String DEFAULT_ID = "baby_click";
    /**
     * Built-ins come first in BUILTIN order and custom entries are appended; the indices into this
     * list are what selectLibrary, idAt and labelAt take.
     */
    private static final List<String[]> library = new ArrayList<String[]>();
    /**
     * Insertion order matters: selectCustom picks the last key, which is the most recently
     * discovered or imported file.
     */
    private static final Map<String, File> diskFiles = new LinkedHashMap<String, File>();
    private static boolean muted;
    private static String selected = DEFAULT_ID;

    static {
        for (String[] e : BUILTIN) library.add(new String[] { e[0], e[1] });
    }

    private SaicoSounds() {}

    /**
     * Discovery runs before the config is read so that a saved custom id can be matched against
     * files found on disk; gameplay values are applied only when the config file exists, otherwise
     * the mod's fields keep their current values.
     */
    static void load(AutoClickerMod mod) {
        discoverAddedSounds();
        File f = configFile();
        if (f.isFile()) {
            Properties p = readConfig();
            muted = Boolean.parseBoolean(p.getProperty("muted", "false"));
            selected = p.getProperty("sound", DEFAULT_ID);
            applyGameplay(mod, p);
        }
        pruneMissingFiles();
        // A saved id survives only if it is in the library and is either built-in or backed by a
        // valid Vorbis file; otherwise the default is chosen and written back.
        if (indexOf(selected) < 0 || (!isBuiltin(selected) && !hasDisk(selected))) { selected = DEFAULT_ID; save(); }

        mod.uiSoundsMuted = muted;
        CustomGuiButton.setUiMuted(muted);
    }

    static boolean isMuted() { return muted; }
    static void setMuted(boolean v) { muted = v; CustomGuiButton.setUiMuted(v); save(); }

    static int count() { return library.size(); }
    static String idAt(int index) { return library.get(index)[0]; }
    static String labelAt(int index) { return library.get(index)[1]; }
    static String selectedId() { return selected; }

    static String selectedLabel() {
        int i = indexOf(selected);
        if (i < 0) return "Baby Click";
        if (diskFiles.containsKey(selected)) {
            String n = customName();
            return n.length() == 0 ? "Custom Sound" : n;
        }
        return library.get(i)[1];
    }

    static int selectedIndex() { return indexOf(selected); }

    static boolean isCustomId(String id) { return id != null && diskFiles.containsKey(id); }

    /**
     * Deletes both the recorded file and the id.ogg copy, which can differ: a discovered "My
     * Click.OGG" has id my_click, so its copy path would be my_click.ogg.
     */
    static boolean deleteCustom(String id) {
        if (!isCustomId(id) || isBuiltin(id)) return false;
        File f = diskFiles.remove(id);
        if (f != null && f.isFile()) f.delete();
        File copy = new File(customDir(), id + ".ogg");
        if (copy.isFile()) copy.delete();
        removeFromLibrary(id);
        if (id.equals(selected)) selected = DEFAULT_ID;
        save();
        return true;
    }

    static boolean isCustomSelected() { return diskFiles.containsKey(selected); }

    static boolean hasCustom() { return !diskFiles.isEmpty(); }

    /**
     * A generic label maps to "Loaded", so an imported custom.ogg, labelled "Custom Sound", is
     * shown as "Loaded".
     */
    static String customName() {
        int i = indexOf(selected);
        if (i < 0 || !diskFiles.containsKey(selected)) return "";
        String label = library.get(i)[1];
        if (label.equalsIgnoreCase("custom") || label.equalsIgnoreCase("custom sound")) return "Loaded";
        return label;
    }

    static void selectLibrary(int index) {
        if (index >= 0 && index < library.size()) { selected = library.get(index)[0]; save(); }
    }

    static void selectCustom() {
        if (diskFiles.isEmpty()) return;
        String last = null;
        for (String id : diskFiles.keySet()) last = id;
        if (last != null) { selected = last; save(); }
    }

    /**
     * Honors the mute flag, whereas preview below plays even when muted so the user can audition a
     * choice.
     */
    static void playUi(SoundHandler handler) {
        if (muted || handler == null) return;
        playCurrent(handler);
    }

    static void preview(SoundHandler handler) {
        if (handler == null) return;
        playCurrent(handler);
    }

    /** Opens a native file picker so the user can add a custom click sound (.ogg). */
    static File chooseFile() {
        // The dialog is modal, so setVisible returns only after the user picks or cancels; on
        // cancel getFile is null and null is returned.
        FileDialog d = new FileDialog((Frame) null, "Add a click sound", FileDialog.LOAD);
        d.setFile("*.ogg");
        d.setVisible(true);
        String name = d.getFile();
        String dir  = d.getDirectory();
        d.dispose();
        if (name == null || dir == null) return null;
        return new File(dir, name);
    }

    /** Copies an .ogg into config/saicoautoclicker/ and selects it. Returns its library index, or -1. */
    static int importCustom(File source) {
        // Accepts only names ending in .ogg in any case whose contents also pass the Vorbis header
        // check.
        if (source == null || !source.isFile()) return -1;
        String lower = source.getName().toLowerCase(Locale.ROOT);
        String ext = lower.endsWith(".ogg") ? "ogg" : "";
        if (ext.isEmpty() || !isVorbis(source)) return -1;

        String base = source.getName();
        int dot = base.lastIndexOf('.');
        // The dot > 0 test keeps a name that starts with a dot intact instead of reducing it to an
        // empty base.
        if (dot > 0) base = base.substring(0, dot);
        // Example: "My Click!.ogg" gives base "My Click!", slug my_click and, if my_click.ogg
        // already exists in the folder, id my_click_2 with label "My Click!".
        String id = uniqueId(slug(base));
        String label = labelFrom(base);
        if (label.equalsIgnoreCase("custom")) label = "Custom Sound";

        File dest = new File(customDir(), id + "." + ext);
        if (!copyTo(source, dest)) return -1;
        diskFiles.put(id, dest);

        // An entry with this id can remain in the library even when no file claims it, so it is
        // replaced in place rather than duplicated.
        int existing = indexOf(id);
        if (existing >= 0) library.set(existing, new String[] { id, label });
        else { library.add(new String[] { id, label }); existing = library.size() - 1; }

        selected = id;
        save();
        return existing;
    }

    private static void playCurrent(SoundHandler handler) {
        // Pruning first drops a file that was deleted or damaged after load before any attempt to
        // play it.
        pruneMissingFiles();
        File f = diskFiles.get(selected);
        if (f != null && f.isFile() && playFile(f)) return;

        // A custom id whose file failed to play is dropped as the selection for good, and the
        // default is saved.
        if (!isBuiltin(selected)) { selected = DEFAULT_ID; save(); }
        String id = isBuiltin(selected) ? selected : DEFAULT_ID;
        try {
            // The built-in sound is requested by resource location; if that throws, the default
            // sound is tried once, unless it was already the one that failed.
            handler.func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("saicoautoclicker", id), 1.0F));
        } catch (Throwable ignored) {
            if (!DEFAULT_ID.equals(id))
                handler.func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("saicoautoclicker", DEFAULT_ID), 1.0F));
        }
    }

    private static boolean playFile(File f) {
        if (!isVorbis(f)) return false;
        try {
            // Reaches the game's SoundSystem through reflection so that a file outside the
            // registered resources can be streamed directly.
            SoundSystem sys = soundSystem(Minecraft.func_71410_x().func_147118_V());
            if (sys == null) return false;
            // The source name comes from the file name, so replaying the same file first removes
            // its earlier source; "My Click.ogg" becomes "saico-my_click_ogg".
            String src = "saico-" + slug(f.getName());
            sys.removeSource(src);
            sys.newSource(false, src, f.toURI().toURL(), f.getName(), false, 0, 0, 0, 0, 0);
            sys.setVolume(src, 1.0F);
            sys.play(src);
            return true;
        } catch (Throwable ignored) { return false; }
    }

    private static boolean hasDisk(String id) { return isVorbis(diskFiles.get(id)); }

    private static boolean isVorbis(File f) {
        // Files under 64 bytes are rejected, and at most the first 8192 bytes are read.
        if (f == null || !f.isFile() || f.length() < 64L) return false;
        byte[] head = new byte[(int) Math.min(f.length(), 8192L)];
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                int n = in.read(head);
                // Requires the "OggS" capture pattern at offset 0, then scans for the Vorbis
                // identification header, a byte 1 followed by "vorbis"; the n - 6 bound keeps i +
                // 6 inside the bytes actually read.
                if (n < 64 || head[0] != 'O' || head[1] != 'g' || head[2] != 'g' || head[3] != 'S') return false;
                for (int i = 0; i < n - 6; i++) {
                    if (head[i] == 1 && head[i + 1] == 'v' && head[i + 2] == 'o' && head[i + 3] == 'r'
                            && head[i + 4] == 'b' && head[i + 5] == 'i' && head[i + 6] == 's') return true;
                }
                return false;
            } finally { in.close(); }
        } catch (IOException e) { return false; }
    }

    private static void pruneMissingFiles() {
        boolean changed = false;
        List<String> dead = new ArrayList<String>();
        // Dead ids are collected first and removed in a second pass so the map is not changed
        // while it is being iterated.
        for (Map.Entry<String, File> e : new ArrayList<Map.Entry<String, File>>(diskFiles.entrySet())) {
            if (!isVorbis(e.getValue())) dead.add(e.getKey());
        }
        for (String id : dead) {
            if (isBuiltin(id)) continue;
            diskFiles.remove(id);
            deleteUnplayableCopy(id);
            if (removeFromLibrary(id)) changed = true;
            if (id.equals(selected)) { selected = DEFAULT_ID; changed = true; }
        }
        // The config is rewritten only when the library or the selection actually changed.
        if (changed) save();
    }

    private static boolean removeFromLibrary(String id) {
        boolean removed = false;
        // Iterating backwards means a removal never shifts an index still to be visited.
        for (int i = library.size() - 1; i >= 0; i--) {
            if (id.equals(library.get(i)[0]) && !isBuiltin(id)) { library.remove(i); removed = true; }
        }
        return removed;
    }

    private static SoundSystem soundSystem(SoundHandler handler) throws Exception {
        // Each field is looked up under two names in turn, since the game class may carry either
        // one.
        SoundManager mgr = (SoundManager) readField(handler, "sndManager", "field_147694_f");
        if (mgr == null) return null;
        return (SoundSystem) readField(mgr, "sndSystem", "field_148620_e");
    }

    private static Object readField(Object target, String mcp, String srg) throws Exception {
        Field field = findField(target.getClass(), mcp);
        if (field == null) field = findField(target.getClass(), srg);
        if (field == null) return null;
        field.setAccessible(true);
        return field.get(target);
    }

    private static Field findField(Class<?> start, String name) {
        Class<?> c = start;
        while (c != null) {
            // getDeclaredField sees only the class's own fields, so the search climbs superclasses
            // until one declares the name.
            try { return c.getDeclaredField(name); } catch (NoSuchFieldException ignored) { c = c.getSuperclass(); }
        }
        return null;
    }

    /** Finds valid Vorbis files in config/saicoautoclicker/ and adds them to the library. */
    private static void discoverAddedSounds() {
        File dir = customDir();
        File[] files = dir.listFiles();
        // listFiles returns null when the folder cannot be listed, which is treated as having no
        // files.
        if (files == null) return;
        for (File f : files) {
            if (!isVorbis(f)) continue;
            int dot = f.getName().lastIndexOf('.');
            // Example: "Big Toggle.ogg" slugs to big_toggle, matches a built-in and is skipped.
            String id = slug(dot < 0 ? f.getName() : f.getName().substring(0, dot));
            if (id.isEmpty() || isBuiltin(id)) continue;
            diskFiles.put(id, f);
            if (indexOf(id) < 0) {
                // The label is rebuilt from the id, so after a restart an import labelled "My
                // Click!" shows as "My Click".
                String label = labelFrom(id.replace('_', ' '));
                if (label.equalsIgnoreCase("custom")) label = "Custom Sound";
                library.add(new String[] { id, label });
            }
        }
    }

    /** Removes only a previously-copied file that is not a valid Vorbis OGG. */
    private static void deleteUnplayableCopy(String id) {
        File f = new File(customDir(), id + ".ogg");
        if (f.isFile() && !isVorbis(f)) f.delete();
    }

    private static boolean isBuiltin(String id) {
        for (String[] e : BUILTIN) if (e[0].equals(id)) return true;
        return false;
    }

    private static boolean copyTo(File source, File dest) {
        File parent = dest.getParentFile();
        // Fails when the target folder is missing and cannot be created.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try { Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING); return dest.isFile(); }
        catch (IOException ex) { return false; }
    }

    private static String uniqueId(String base) {
        String id = base;
        int n = 2;
        while (isBuiltin(id) || new File(customDir(), id + ".ogg").isFile()) id = base + "_" + n++;
        return id;
    }

    private static String slug(String name) {
        // Example: "Rubber Duck #5" becomes rubber_duck_5; a name made only of symbols becomes
        // "custom".
        String s = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        s = s.replaceAll("^_+|_+$", "");
        return s.isEmpty() ? "custom" : s;
    }

    private static String labelFrom(String name) {
        // Only the first letter of each word is raised and the rest is kept, so "my_click sound"
        // becomes "My Click Sound".
        String[] parts = name.trim().replace('_', ' ').split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String p : parts) {
            if (p.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(p.charAt(0)));
            if (p.length() > 1) out.append(p.substring(1));
        }
        return out.length() == 0 ? "Custom" : out.toString();
    }

    private static int indexOf(String id) {
        for (int i = 0; i < library.size(); i++) if (library.get(i)[0].equals(id)) return i;
        return -1;
    }

    static void saveGameplay(AutoClickerMod mod) {
        Properties p = readConfig();
        // CPS is clamped to 1..10 both when written here and when read back in applyGameplay.
        p.setProperty("cps", Integer.toString(Math.max(1, Math.min(10, mod.leftClickCPS))));
        p.setProperty("mode", mod.currentMode == AutoClickerMod.Mode.RIGHT ? "RIGHT" : "LEFT");
        p.setProperty("actionBar", Boolean.toString(mod.showActionBar));
        writeConfig(p);
    }

    private static void applyGameplay(AutoClickerMod mod, Properties p) {
        int cps = 10;
        // A missing or non-numeric cps falls back to 10; any mode other than RIGHT, in any case,
        // is LEFT; actionBar defaults to true.
        try { cps = Integer.parseInt(p.getProperty("cps", "10").trim()); } catch (NumberFormatException ignored) {}
        mod.leftClickCPS = Math.max(1, Math.min(10, cps));
        mod.currentMode = "RIGHT".equalsIgnoreCase(p.getProperty("mode", "LEFT")) ? AutoClickerMod.Mode.RIGHT : AutoClickerMod.Mode.LEFT;
        mod.showActionBar = Boolean.parseBoolean(p.getProperty("actionBar", "true"));
    }

    private static void save() {
        // Read-modify-write keeps the gameplay keys written by saveGameplay, just as saveGameplay
        // keeps these sound keys.
        Properties p = readConfig();
        p.setProperty("muted", Boolean.toString(muted));
        p.setProperty("sound", selected == null ? DEFAULT_ID : selected);
        writeConfig(p);
    }

    private static Properties readConfig() {
        Properties p = new Properties();
        File f = configFile();
        if (!f.isFile()) return p;
        try { FileInputStream in = new FileInputStream(f); try { p.load(in); } finally { in.close(); } }
        catch (IOException ignored) { p.clear(); }
        return p;
    }

    private static void writeConfig(Properties p) {
        File f = configFile();
        File dir = f.getParentFile();
        // Folder creation and write failures are ignored, so settings may silently not persist.
        if (dir != null && !dir.isDirectory()) dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            try { p.store(out, "SaiCo Auto-Clicker settings"); } finally { out.close(); }
        } catch (IOException ignored) {}
    }

    private static File configFile() { return new File(Minecraft.func_71410_x().field_71412_D, "config/saicoautoclicker.cfg"); }

    private static File customDir() {
        File d = new File(Minecraft.func_71410_x().field_71412_D, "config/saicoautoclicker");
        // Tries to create the folder on every call when it is missing, so import and discovery can
        // assume the path exists.
        if (!d.isDirectory()) d.mkdirs();
        return d;
    }
}
