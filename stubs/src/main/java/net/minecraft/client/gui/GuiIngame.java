package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Minecraft 1.8.9's GuiIngame, reduced to the action bar: a text shown for 60 ticks,
 * then faded. Each change of what is shown is printed.
 */
public class GuiIngame {

    private String recordPlaying = "";
    private int recordPlayingUpFor;

    /**
     * isPlaying is ignored; the game colours the text by it.
     */
    public void func_110326_a(String text, boolean isPlaying) {
        if (!text.equals(shownText())) Minecraft.log(text.isEmpty() ? "action bar cleared" : "action bar: " + text);
        recordPlaying = text;
        recordPlayingUpFor = 60;
    }

    /** The action bar text on screen now; empty once it has faded. */
    public String shownText() {
        return recordPlayingUpFor > 0 ? recordPlaying : "";
    }

    /** One game tick: the action bar fades after its 60 ticks. */
    public void updateTick() {
        if (recordPlayingUpFor > 0 && --recordPlayingUpFor == 0 && !recordPlaying.isEmpty()) {
            Minecraft.log("action bar faded");
        }
    }
}
