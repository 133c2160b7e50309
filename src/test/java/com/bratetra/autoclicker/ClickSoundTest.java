/*
 * Drives the sound page: clicking a sound row previews and saves it, and the mouse wheel scrolls
 * the list so other labels land on the same button ids.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: a sound row selects, previews and saves its sound, used for menu clicks; the list scrolls. */
public class ClickSoundTest {

    @Test
    public void rowSelectsPreviewsAndSavesAndListScrolls() throws Exception {
        Game game = new Game();
        game.openSoundPage();
        assertEquals("Air Sweep", game.button(21).field_146126_j);
        // The click prints exactly one sound line, the selected sound previewed.
        assertEquals("sound: saicoautoclicker:air_sweep\n", game.click(21));
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("sound=air_sweep"));
        // Another row's click now plays the new selection, so menu clicks use it.
        assertEquals("sound: saicoautoclicker:air_sweep\n", game.click(26));

        // After wheel -40 and the wait, button 23 holds a later sound; wheel 40 brings the first
        // label back to button 20.
        game.run("wheel -40", "wait 1000");
        assertEquals("Well Oiled", game.button(23).field_146126_j);
        game.run("wheel 40", "wait 1000");
        assertEquals("Baby Click", game.button(20).field_146126_j);
    }
}
