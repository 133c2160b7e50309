/*
 * Drags the CPS slider past both ends of its track, and scrolls the sound list to its end, reading
 * the menu's private soundScroll through reflection.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** The slider's value from the pointer, and how far the sound list scrolls. */
public class SliderScrollRulesTest {

    @Test
    public void sliderValueIsClampedToTheTrack() throws Exception {
        Game game = new Game();
        game.openMenu();
        // x 0 lies left of the track start at 49, so the value clamps to 1; at x 426, 1 + round(9
        // * 377 / 300) is 12, which clamps to 10.
        game.run("press 200 174", "move 0 174");
        assertEquals(1, game.mod.leftClickCPS);
        game.run("move 426 174", "release 426 174");
        assertEquals(10, game.mod.leftClickCPS);
    }

    @Test
    public void soundListScrollsNoFurtherThanItsLastRow() throws Exception {
        Game game = new Game();
        game.openSoundPage();
        game.run("wheel -40");
        // With 32 sounds the scroll stops at 29, and dragging cannot push it past that; one more
        // sound raises the limit to 30.
        assertEquals(29, Game.field(game.mc.field_71462_r, "soundScroll"));
        game.run("wheel 40", "press 372 125", "move 372 300", "release 372 300");
        assertEquals(29, Game.field(game.mc.field_71462_r, "soundScroll"));
        SaicoSounds.importCustom(Game.ogg(new File(Game.newDir(), "extra.ogg")));
        game.run("wheel -40");
        assertEquals(30, Game.field(game.mc.field_71462_r, "soundScroll"));
    }
}
