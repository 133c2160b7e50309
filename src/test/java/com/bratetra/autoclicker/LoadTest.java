/*
 * Prepares a game directory with saved key codes, a full settings file and three files in the
 * custom sound folder, then starts the game. It checks that the bindings are registered, the saved
 * keys and settings applied, and the custom sounds listed.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

import org.junit.Test;

/** Job 1: the game loads the mod with its bindings, saved keys, settings and custom sounds. */
public class LoadTest {

    @Test
    public void loadAppliesSavedKeysSettingsAndSounds() throws Exception {
        File dir = Game.newDir();
        // Open Menu gets 34 and Click Mode 0, so the loaded keys must come from options.txt rather
        // than from the defaults set in init.
        Game.write(dir, "options.txt", "key_Open Menu:34\nkey_Click Mode:0\n");
        Game.write(dir, "config/saicoautoclicker.cfg", "cps=4\nmode=RIGHT\nactionBar=false\nmuted=true\nsound=my_click\n");
        Game.ogg(new File(dir, "config/saicoautoclicker/my_click.ogg"));
        // Besides a valid .ogg, the folder holds a valid Vorbis file with no extension and a .ogg
        // file that is not a sound.
        Game.ogg(new File(dir, "config/saicoautoclicker/click"));
        Game.write(dir, "config/saicoautoclicker/broken.ogg", "not a sound");
        Game game = new Game(dir);

        List<String> bindings = new ArrayList<String>();
        for (KeyBinding b : game.mc.field_71474_y.field_74324_K) bindings.add(b.func_151464_g());
        assertTrue(bindings.contains("Open Menu") && bindings.contains("Toggle Clicker") && bindings.contains("Click Mode"));
        assertEquals(34, game.mod.guiKey.func_151463_i());
        assertEquals(0, game.mod.modeKey.func_151463_i());
        assertEquals(4, game.mod.leftClickCPS);
        assertEquals(AutoClickerMod.Mode.RIGHT, game.mod.currentMode);
        assertEquals(false, game.mod.showActionBar);
        assertEquals(true, game.mod.uiSoundsMuted);
        assertEquals("my_click", SaicoSounds.selectedId());
        // A fresh game lists 32 sounds, as CustomSoundTest shows, so 34 means two of the three
        // files were added.
        assertEquals(34, SaicoSounds.count());
        // G is code 34, the saved Open Menu key, so pressing it opens the menu.
        assertTrue(game.run("key G").contains("screen opened: AutoClickerGui"));
    }
}
