/*
 * Runs the clicker in Left mode at a saved rate of 3, counting the left clicks the game reports
 * per wait, including a span with the menu open.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Job 4: in Left mode the game gets CPS left clicks a second, none while a screen is open. */
public class LeftClickTest {

    @Test
    public void leftClicksAtTheRateAndPauseForScreens() throws Exception {
        File dir = Game.newDir();
        Game.write(dir, "config/saicoautoclicker.cfg", "cps=3\n");
        Game game = new Game(dir);
        game.run("key R");
        // At 3 CPS the carry adds 3 each tick and clicks at 20, so 20 ticks give 3 clicks and 2000
        // ms gives 6.
        assertTrue(game.run("wait 2000").contains("clicks: left 6, right 0"));
        game.run("key RSHIFT");
        assertTrue(game.run("wait 3000").contains("clicks: left 0, right 0"));
        String closing = game.run("key ESCAPE", "wait 1000");
        assertNull(game.mc.field_71462_r);
        // clickCarry resets to 0 while a screen is open, so the second after closing gives at most
        // the normal 3.
        assertTrue("no burst of clicks held back while open", Integer.parseInt(closing.replaceAll("(?s).*left (\\d+).*", "$1")) <= 3);
        assertTrue(game.run("wait 2000").contains("clicks: left 6, right 0"));
    }
}
