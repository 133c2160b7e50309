package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Job 14: a picked Vorbis file is copied, listed, selected and previewed; anything else is refused;
 * Custom selects it; Delete removes it and falls back to the default. The picker itself needs a
 * display, so the test hands its answer to importCustom, where the picker's answer goes.
 */
public class CustomSoundTest {

    @Test
    public void importSelectCustomAndDelete() throws Exception {
        Game game = new Game();
        File picked = Game.ogg(new File(Game.newDir(), "My Click!.ogg"));
        File junk = new File(picked.getParentFile(), "junk.ogg");
        Game.write(junk.getParentFile(), "junk.ogg", "not a sound");
        // A file named .ogg that is not Vorbis gives -1 and leaves the list at its size.
        assertEquals(-1, SaicoSounds.importCustom(junk));
        // There are 32 sounds before any import, so the first import takes index 32.
        assertEquals(32, SaicoSounds.count());
        assertEquals(32, SaicoSounds.importCustom(picked));
        assertTrue(new File(game.dir, "config/saicoautoclicker/my_click.ogg").isFile());
        // Importing also selects the new sound and saves it.
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("sound=my_click"));

        game.openSoundPage();
        // Custom sounds list first, labelled with the picked name minus its extension.
        assertEquals("My Click!", game.button(20).field_146126_j);
        // Once a custom sound exists, button 28 reads Change instead of Add.
        assertEquals("Change", game.button(28).field_146126_j);
        game.click(21);
        // Custom (27) reselects the imported sound and plays it from its file.
        assertEquals("sound: file my_click.ogg\n", game.click(27));
        assertEquals("my_click", SaicoSounds.selectedId());

        // Button 30 deletes the file and falls back to baby_click, saved.
        game.click(30);
        assertFalse(new File(game.dir, "config/saicoautoclicker/my_click.ogg").exists());
        assertEquals("baby_click", SaicoSounds.selectedId());
        assertEquals("Add", game.button(28).field_146126_j);
        assertTrue(game.read("config/saicoautoclicker.cfg").contains("sound=baby_click"));
    }
}
