/*
 * Turns the clicker on and off with the R key and then with the menu's status pill, button 8,
 * checking the enabled flag, the action bar text and the pill's label.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: Toggle Clicker and the status pill turn the clicker on and off, shown on the action bar. */
public class ToggleTest {

    @Test
    public void toggleKeyAndStatusPill() throws Exception {
        Game game = new Game();
        String out = game.run("key R", "wait 4000");
        assertTrue(game.mod.isIntendedEnabled());
        // The 4000 ms wait outlasts the game's 60-tick fade, but updateActionBar resends the text
        // each tick, so no fade is reported.
        assertFalse("the status outlasts the game's 60-tick fade", out.contains("faded"));
        assertEquals("Auto-Clicker: Active (Left Click, 10 CPS)", game.mc.field_71456_v.shownText());
        game.run("key R", "wait 100");
        assertFalse(game.mod.isIntendedEnabled());
        // Once the clicker is off, the next tick's updateActionBar sees actionBarShown and clears
        // the text.
        assertEquals("", game.mc.field_71456_v.shownText());

        game.openMenu();
        game.click(8);
        assertTrue(game.mod.isIntendedEnabled());
        assertEquals("Active", game.button(8).field_146126_j);
        game.click(8);
        assertFalse(game.mod.isIntendedEnabled());
        assertEquals("Inactive", game.button(8).field_146126_j);
    }
}
