package com.bratetra.autoclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

/** The Vorbis check and the naming of imported sounds. */
public class ImportRulesTest {

    @Test
    public void onlyVorbisOggFilesAreImported() throws Exception {
        new Game();
        File dir = Game.newDir();
        Game.ogg(new File(dir, "sound.wav"));
        assertEquals("not named .ogg", -1, SaicoSounds.importCustom(new File(dir, "sound.wav")));
        Game.write(dir, "short.ogg", "OggS\u0001vorbis");
        assertEquals("under 64 bytes", -1, SaicoSounds.importCustom(new File(dir, "short.ogg")));
        File noMarker = Game.ogg(new File(dir, "nomarker.ogg"));
        RandomAccessFile f = new RandomAccessFile(noMarker, "rw");
        f.setLength(28);
        f.seek(28);
        f.write(new byte[100]);
        f.close();
        assertEquals("an Ogg stream without Vorbis", -1, SaicoSounds.importCustom(noMarker));
        File notOgg = Game.ogg(new File(dir, "notogg.ogg"));
        f = new RandomAccessFile(notOgg, "rw");
        f.write('X');
        f.close();
        assertEquals("no OggS header", -1, SaicoSounds.importCustom(notOgg));
    }

    @Test
    public void importedNamesAreSluggedAndNeverOverwrite() throws Exception {
        Game game = new Game();
        File dir = Game.newDir();
        File picked = Game.ogg(new File(dir, "My Click!.ogg"));
        assertEquals("my_click", SaicoSounds.idAt(SaicoSounds.importCustom(picked)));
        int second = SaicoSounds.importCustom(picked);
        assertEquals("my_click_2", SaicoSounds.idAt(second));
        assertEquals("My Click!", SaicoSounds.labelAt(second));
        assertTrue(new File(game.dir, "config/saicoautoclicker/my_click_2.ogg").isFile());
        assertEquals("Custom Sound", SaicoSounds.labelAt(SaicoSounds.importCustom(Game.ogg(new File(dir, "custom.ogg")))));
        assertEquals("baby_click_2", SaicoSounds.idAt(SaicoSounds.importCustom(Game.ogg(new File(dir, "Baby Click.ogg")))));
    }
}
