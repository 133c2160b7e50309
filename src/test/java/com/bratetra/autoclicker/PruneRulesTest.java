/*
 * Loads one valid custom sound, then overwrites its file while the menu is open. The next menu
 * click prunes it: the default sound plays, the list shrinks, the file is deleted and the saved
 * selection becomes baby_click.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** A custom sound that becomes unplayable on disk is dropped, and the default sound takes over. */
public class PruneRulesTest {

    @Test
    public void corruptCustomFileIsPrunedAndDefaultPlays() throws Exception {
        File dir = Game.newDir();
        Game.write(dir, "config/saicoautoclicker.cfg", "sound=my_click\n");
        File custom = Game.ogg(new File(dir, "config/saicoautoclicker/my_click.ogg"));
        Game game = new Game(dir);
        // The 32 built-in sounds plus the one custom file give 33.
        assertEquals(33, SaicoSounds.count());
        game.openMenu();
        Game.write(dir, "config/saicoautoclicker/my_click.ogg", "overwritten");

        assertEquals("sound: saicoautoclicker:baby_click\n", game.click(9));
        assertEquals(32, SaicoSounds.count());
        assertFalse(custom.exists());
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("sound=baby_click"));
    }
}
