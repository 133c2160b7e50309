/*
 * Checks the mute row on the sound page by what each click prints: nothing while muted, the
 * default baby_click after unmuting, and the saved muted flag in each state.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: Mute stops the menu's click sounds; unmuting plays one; saved. */
public class MuteTest {

    @Test
    public void muteRowSilencesMenuClicksAndSaves() throws Exception {
        Game game = new Game();
        game.openSoundPage();
        game.click(26);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("muted=true"));
        // Neither the back arrow, button 29, nor the speaker icon, button 9, plays a sound while
        // muted.
        assertEquals("", game.click(29));
        game.run("wait 1500");
        assertEquals("", game.click(9));
        game.run("wait 1500");
        assertEquals("sound: saicoautoclicker:baby_click\n", game.click(26));
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("muted=false"));
        assertEquals("sound: saicoautoclicker:baby_click\n", game.click(29));
    }
}
