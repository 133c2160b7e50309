package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: Hide / Show folds the three key rows away and back; the choice holds for the next menu. */
public class HideKeybindsTest {

    @Test
    public void hideFoldsRowsAndHoldsAcrossMenus() throws Exception {
        Game game = new Game();
        game.openMenu();
        game.click(7);
        // Waits out the fold before checking visibility.
        game.run("wait 1000");
        assertFalse(game.button(4).field_146125_m);
        assertEquals("Show", game.button(7).field_146126_j);
        // Reopening shows the choice is held by the mod, not by the screen.
        game.run("key ESCAPE", "wait 1000");
        game.openMenu();
        assertFalse(game.button(4).field_146125_m);
        game.click(7);
        game.run("wait 1000");
        // All three key rows, 4 to 6, come back.
        assertTrue(game.button(4).field_146125_m && game.button(5).field_146125_m && game.button(6).field_146125_m);
        assertEquals("Hide", game.button(7).field_146126_j);
    }
}
