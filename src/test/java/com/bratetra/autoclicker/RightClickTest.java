package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Job 5: Right mode uses an item every tick, whatever the CPS; the slider is dimmed and takes no drags. */
public class RightClickTest {

    @Test
    public void rightClicksEveryTickAndSliderIsDimmed() throws Exception {
        File dir = Game.newDir();
        Game.write(dir, "config/saicoautoclicker.cfg", "cps=3\nmode=RIGHT\n");
        Game game = new Game(dir);
        game.run("key R");
        // 20 use-item clicks in 1000 ms, one per tick, even with cps=3.
        assertTrue(game.run("wait 1000").contains("clicks: left 0, right 20"));

        game.openMenu();
        // A drag across the dimmed slider leaves CPS at 3.
        game.run("press 60 174", "move 300 174", "release 300 174");
        assertEquals(3, game.mod.leftClickCPS);
    }
}
