package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: Click Mode, by key or by the menu row, swaps Left and Right and saves it. */
public class ClickModeTest {

    @Test
    public void clickModeKeyAndRowSwapAndSave() throws Exception {
        Game game = new Game();
        // M is Click Mode's default key. The press saves the mode at once.
        game.run("key M");
        assertEquals(AutoClickerMod.Mode.RIGHT, game.mod.currentMode);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("mode=RIGHT"));
        game.openMenu();
        // Button 2 is the mode row. It swaps back and saves too.
        game.click(2);
        assertEquals(AutoClickerMod.Mode.LEFT, game.mod.currentMode);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("mode=LEFT"));
    }
}
