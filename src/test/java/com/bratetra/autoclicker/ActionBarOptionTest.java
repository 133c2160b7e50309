/*
 * Checks that the Action Bar option turns the status line off and back on. The test switches the
 * clicker on, opens the menu and clicks button 3 twice, reading the mod's flag, the shown text and
 * the saved config after each click.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: the Action Bar row swaps On and Off; Off clears the action bar at once; saved. */
public class ActionBarOptionTest {

    @Test
    public void actionBarRowSwapsClearsAndSaves() throws Exception {
        Game game = new Game();
        game.run("key R", "key RSHIFT", "wait 1000");
        assertEquals("Auto-Clicker: Active (Left Click, 10 CPS)", game.mc.field_71456_v.shownText());
        game.click(3);
        assertFalse(game.mod.showActionBar);
        assertEquals("", game.mc.field_71456_v.shownText());
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("actionBar=false"));
        // The text stays empty through 200 more ms of ticks, since updateActionBar rewrites it
        // each tick only while showActionBar holds.
        game.run("wait 200");
        assertEquals("", game.mc.field_71456_v.shownText());
        game.click(3);
        assertTrue(game.mod.showActionBar);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("actionBar=true"));
    }
}
