/*
 * Feeds settings files to SaicoSounds.load and checks how each value is read. CPS is clamped to
 * 1..10, unparsable values are replaced, and a saved sound with no file falls back to baby_click.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Settings parsing: CPS is clamped to 1..10, unknown values fall back to the defaults. */
public class SettingsRulesTest {

    /**
     * Rewrites the config and reloads it into the running mod, so each call starts from the given
     * text.
     */
    private static AutoClickerMod load(Game game, String settings) throws Exception {
        Game.write(game.dir, "config/saicoautoclicker.cfg", settings);
        SaicoSounds.load(game.mod);
        return game.mod;
    }

    @Test
    public void cpsIsClampedAndUnknownValuesFallBack() throws Exception {
        Game game = new Game();
        assertEquals(10, load(game, "cps=25\n").leftClickCPS);
        assertEquals(1, load(game, "cps=0\n").leftClickCPS);
        // A non-numeric CPS gives 10, the field's starting value.
        assertEquals(10, load(game, "cps=fast\n").leftClickCPS);
        AutoClickerMod mod = load(game, "mode=SIDEWAYS\nactionBar=maybe\nsound=no_such_sound\n");
        assertEquals(AutoClickerMod.Mode.LEFT, mod.currentMode);
        // An unparsable actionBar value reads as false, though the field starts true.
        assertEquals(false, mod.showActionBar);
        assertEquals("baby_click", SaicoSounds.selectedId());
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("sound=baby_click"));
        // setLeftClickCPS clamps 11 to 10 before saving.
        game.mod.setLeftClickCPS(11);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("cps=10"));
    }

    @Test
    public void aSavedCustomSoundWithoutItsFileFallsBack() throws Exception {
        File dir = Game.newDir();
        Game.write(dir, "config/saicoautoclicker.cfg", "sound=gone\n");
        new Game(dir);
        assertEquals("baby_click", SaicoSounds.selectedId());
    }
}
