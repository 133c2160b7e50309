package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Minecraft 1.8.9's ScaledResolution: the GUI scale factor the game computes from the
 * display size and its GUI scale setting (0 = auto, as large as keeps 320 x 240 GUI pixels), and
 * the display size in GUI pixels.
 */
public class ScaledResolution {

    private final int scaledWidth;
    private final int scaledHeight;
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc) {
        int width = mc.field_71443_c;
        int height = mc.field_71440_d;
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        while (scaleFactor < limit && width / (scaleFactor + 1) >= 320 && height / (scaleFactor + 1) >= 240) {
            ++scaleFactor;
        }
        // Skips the game's step to an even factor in Unicode mode.
        scaledWidth = (int) Math.ceil(width / (double) scaleFactor);
        scaledHeight = (int) Math.ceil(height / (double) scaleFactor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
