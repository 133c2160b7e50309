package com.bratetra.autoclicker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the Open Menu key opens the menu. */
public class OpenMenuTest {

    @Test
    public void openMenuKeyOpensTheMenu() throws Exception {
        Game game = new Game();
        // Right Shift is Open Menu's default key.
        game.run("key RSHIFT");
        assertTrue(game.mc.field_71462_r instanceof AutoClickerGui);
    }
}
