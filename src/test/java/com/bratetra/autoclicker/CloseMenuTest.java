package com.bratetra.autoclicker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: the close X and Escape close the menu after its fade; a clicker that is on resumes. */
public class CloseMenuTest {

    @Test
    public void closeXAndEscapeFadeOutAndClickingResumes() throws Exception {
        Game game = new Game();
        game.openMenu();
        game.click(102);
        // The screen stays set while it fades out.
        assertNotNull("the fade runs first", game.mc.field_71462_r);
        game.run("wait 1000");
        assertNull(game.mc.field_71462_r);

        game.run("key R");
        game.openMenu();
        game.run("key ESCAPE", "wait 1000");
        assertNull(game.mc.field_71462_r);
        // The clicker was on, so the full second after closing gives all 10 clicks.
        assertTrue(game.run("wait 1000").contains("clicks: left 10, right 0"));
    }
}
