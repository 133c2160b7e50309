package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: dragging the CPS slider sets the rate, saves it, and the clicker follows it. */
public class ClickRateTest {

    @Test
    public void sliderDragSetsSavesAndDrivesTheRate() throws Exception {
        Game game = new Game();
        game.openMenu();
        /* The track starts at x 49 and is 300 wide: 1 + round(9 * 73 / 300) = 3. */
        game.run("press 300 174", "move 150 174", "move 122 174", "release 122 174");
        assertEquals(3, game.mod.leftClickCPS);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("cps=3"));
        // The wait lets the menu's fade end so the screen is gone before R turns the clicker on.
        game.run("key ESCAPE", "wait 1000", "key R");
        // 40 ticks at 3 CPS add 120 twentieths, which is 6 clicks.
        assertTrue(game.run("wait 2000").contains("clicks: left 6, right 0"));
    }
}
