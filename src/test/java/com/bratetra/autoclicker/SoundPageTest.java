package com.bratetra.autoclicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the speaker icon opens the sound page; the back arrow and Escape return to the main page. */
public class SoundPageTest {

    @Test
    public void speakerOpensSoundPageAndBackOrEscapeReturn() throws Exception {
        Game game = new Game();
        game.openSoundPage();
        // The sound page's rows show, and the main page's status pill (8) is hidden.
        assertTrue(game.button(26).field_146125_m && game.button(27).field_146125_m);
        assertFalse(game.button(8).field_146125_m);
        // The back arrow returns once the page change has run.
        game.click(29);
        game.run("wait 1500");
        assertTrue(game.button(8).field_146125_m);
        assertFalse(game.button(26).field_146125_m);
        game.click(9);
        // Escape on the sound page goes back to the main page and keeps the menu open.
        game.run("wait 1500", "key ESCAPE", "wait 1500");
        assertTrue(game.mc.field_71462_r != null && game.button(8).field_146125_m);
    }
}
