/*
 * Rebinds the three key rows through the menu, checking each captured key's label, conflict flag
 * and options.txt line. It then closes the menu and drives the clicker with the new bindings.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: a key row captures a key, a mouse button or Escape; saved to options; the new key works. */
public class RebindTest {

    @Test
    public void rowsCaptureKeysMouseButtonsAndEscape() throws Exception {
        Game game = new Game();
        game.openMenu();
        // Button 4 is the Toggle Clicker row; while it captures, keybindsSuspended makes
        // handleBindings drop the M press.
        game.click(4);
        game.run("key M");
        assertEquals(50, game.mod.toggleKey.func_151463_i());
        assertEquals("the captured press is not also Click Mode", AutoClickerMod.Mode.LEFT, game.mod.currentMode);
        // M is still the Click Mode key, so the row marks a conflict until G replaces it.
        assertEquals(true, Game.field(game.button(4), "conflict"));
        game.click(4);
        game.run("key G");
        assertEquals("G", Game.field(game.button(4), "valueText"));
        assertEquals(false, Game.field(game.button(4), "conflict"));
        game.click(6);
        // The third value picks mouse button 3, saved as -97 and shown as Mouse 4.
        game.run("click 10 10 3");
        assertEquals("Mouse 4", Game.field(game.button(6), "valueText"));
        game.click(5);
        // Escape while capturing sets the binding to 0, shown as None, and does not close the
        // menu.
        game.run("key ESCAPE");
        assertEquals("None", Game.field(game.button(5), "valueText"));
        assertTrue(game.read("options.txt").contains("key_Toggle Clicker:34"));
        assertTrue(game.read("options.txt").contains("key_Click Mode:-97"));
        assertTrue(game.read("options.txt").contains("key_Open Menu:0"));

        // R no longer toggles, since Toggle Clicker is now G.
        game.run("wait 100", "key ESCAPE", "wait 1000", "key R");
        assertFalse(game.mod.isIntendedEnabled());
        // G turns the clicker on, and mouse button 3, now Click Mode, reaches handleBindings
        // through onMouseInput and switches to Right.
        game.run("key G", "click 10 10 3");
        assertTrue(game.mod.isIntendedEnabled());
        assertEquals(AutoClickerMod.Mode.RIGHT, game.mod.currentMode);
    }
}
