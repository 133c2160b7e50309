/*
 * Tests two menu rules through reflection. keyName, a static method of the menu, turns key codes
 * into labels. Each key row's private conflict flag marks a key that another binding also uses.
 */
package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraft.client.settings.KeyBinding;

import org.junit.Test;

/** Key names and conflict detection in the menu's key rows. */
public class KeyRulesTest {

    @Test
    public void keyNames() throws Exception {
        new Game();
        Method keyName = AutoClickerGui.class.getDeclaredMethod("keyName", KeyBinding.class);
        keyName.setAccessible(true);
        // Codes pair with names by index: 0 is None, and negative codes are mouse buttons offset
        // by 100, so -100 is LMB and -96, button 4, is Mouse 5; a code with no known key falls
        // back to Key and its number.
        int[] codes = { 0, -100, -99, -98, -96, 50, 300 };
        String[] names = { "None", "LMB", "RMB", "MMB", "Mouse 5", "M", "Key 300" };
        for (int i = 0; i < codes.length; i++) {
            assertEquals(names[i], keyName.invoke(null, new KeyBinding("test", codes[i], "test")));
        }
    }

    @Test
    public void conflictsAreKeysSharedWithAnyOtherBindingButNone() throws Exception {
        File dir = Game.newDir();
        // Open Menu and Toggle Clicker both get 0, which counts as no conflict since None is
        // skipped; Click Mode gets 17, the code of the game's forward key.
        Game.write(dir, "options.txt", "key_Open Menu:0\nkey_Toggle Clicker:0\nkey_Click Mode:17\n");
        Game game = new Game(dir);
        game.mc.func_147108_a(new AutoClickerGui(game.mod));
        assertEquals(false, Game.field(game.button(5), "conflict"));
        assertEquals(false, Game.field(game.button(4), "conflict"));
        assertEquals("shared with the game's forward key", true, Game.field(game.button(6), "conflict"));
    }
}
