package com.bratetra.autoclicker;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * GUI style helpers: palette, anti-aliased rounded rects and outlines drawn from a baked mask
 * as 3x3 quads, decorative border/hover effects, and the intro/outro fade timing.
 */
@SideOnly(Side.CLIENT)
final class SaicoGuiTheme {

    // --- palette ---
    static final int BACKDROP = 0x33_00_00_00;  // 20%
    static final int PANEL = 0xF2_0E_0E_12;  // 95%
    static final int BUTTON = 0x66_00_00_00;
    static final int BUTTON_HOVER = 0x88_0E_0E_0E;
    static final int BUTTON_DOWN = 0x55_00_00_00;
    static final int LINE = 0x66_FF_FF_FF;
    /** Outer panel stroke. */
    static final int OUTLINE = 0xFF_8A_45_C8;
    /** Inner panel frame. */
    static final int FRAME = 0xFF_B1_4D_FF;
    /** Hover tint. */
    static final int HOVER = 0xFF_E0_B0_FF;
    /** Translucent white sheen for panels. */
    static final int GLASS_SHEEN = 0x28_FF_FF_FF;
    static final int TEXT = 0xFF_F4_F4_F4;
    static final int TEXT_MUTED = 0xFF_B0_B0_B0;
    static final int TEXT_DIM = 0xFF_A0_A0_A8;
    static final int PURPLE = 0xFF_B4_4D_FF;
    static final int PURPLE_SOFT = 0xFF_7A_3B_B8;
    static final int GREEN = 0xFF_3D_DC_6A;
    static final int RED = 0xFF_FF_5C_6A;

    // --- anti-aliased rounding ---
    private static final int MASK = 128;
    /** Corner radius baked into the mask, in mask pixels. */
    private static final int RADIUS = 48;
    private static final int STROKE = 4;
    private static DynamicTexture roundMask;
    private static DynamicTexture strokeMask;

    private SaicoGuiTheme() {
    }

    /** Rounded solid fill via AA mask — defaults to a 10px radius. */
    static void fillRound(int x, int y, int w, int h, int color) {
        fillRound(x, y, w, h, color, 10);
    }

    /** Rounded solid fill with an explicit corner radius. */
    static void fillRound(int x, int y, int w, int h, int color, int radius) {
        if (w < 2 || h < 2) {
            Gui.func_73734_a(x, y, x + w, y + h, scaleAlpha(color, contentAlpha));
            return;
        }
        ensureMasks();
        drawMask(roundMask, x, y, w, h, radius, color);
    }

    /** Rounded outline drawn from the stroke mask. */
    static void strokeRound(int x, int y, int w, int h, int color, int radius) {
        if (w < 2 || h < 2) {
            return;
        }
        ensureMasks();
        drawMask(strokeMask, x, y, w, h, radius, color);
    }

    private static void drawMask(DynamicTexture texture, int x, int y, int w, int h, int radius, int color) {
        // Capping r at half the shorter side keeps midW and midH at zero or more. For example,
        // w=30, h=20, radius 10 gives r=10, midW=10 and midH=0; blit then skips the zero-height W,
        // centre and E slices.
        int r = Math.max(1, Math.min(radius, Math.min(w, h) / 2));
        // keep the corner arc within the mask's baked radius
        r = Math.min(r, RADIUS);
        // Only alpha is scaled by contentAlpha; RGB stays as given. The mask's own alpha then
        // multiplies this in the texture stage.
        float a = ((color >> 24) & 0xFF) / 255.0f * contentAlpha;
        float rr = ((color >> 16) & 0xFF) / 255.0f;
        float gg = ((color >> 8) & 0xFF) / 255.0f;
        float bb = (color & 0xFF) / 255.0f;

        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179141_d();
        // Colour blends over what is already drawn, and destination alpha takes the source value.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179131_c(rr, gg, bb, a);
        GlStateManager.func_179144_i(texture.func_110552_b());

        // uv-space fractions of the mask where the flat centre starts (uniform corner radius)
        float lo = 0.375f;
        float hi = 0.625f;

        // Edge slices map 48 mask pixels onto r screen pixels across their thin axis. The 4-pixel
        // ring therefore draws about 4 * r / 48 pixels thick, e.g. 1 px at r=12.
        int midW = w - r * 2;
        int midH = h - r * 2;
        // 9-slice: corners keep the AA arc, edges stretch only their straight axis, centre fills.
        blit(x, y, r, r, 0, 0, lo, lo);                                      // NW
        blit(x + r, y, midW, r, lo, 0, hi, lo);                              // N
        blit(x + w - r, y, r, r, hi, 0, 1, lo);                              // NE
        blit(x, y + r, r, midH, 0, lo, lo, hi);                              // W
        blit(x + r, y + r, midW, midH, lo, lo, hi, hi);                      // centre
        blit(x + w - r, y + r, r, midH, hi, lo, 1, hi);                      // E
        blit(x, y + h - r, r, r, 0, hi, lo, 1);                              // SW
        blit(x + r, y + h - r, midW, r, lo, hi, hi, 1);                      // S
        blit(x + w - r, y + h - r, r, r, hi, hi, 1, 1);                      // SE

        // The GL colour persists across draws, so it is reset to white. Otherwise the next
        // textured draw would inherit this tint and alpha.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    private static void ensureMasks() {
        // Both masks are built together, so checking roundMask alone covers strokeMask. They are
        // built once on first use, which must happen while a GL context is current.
        if (roundMask != null) {
            return;
        }
        BufferedImage fill = new BufferedImage(MASK, MASK, BufferedImage.TYPE_INT_ARGB);
        BufferedImage stroke = new BufferedImage(MASK, MASK, BufferedImage.TYPE_INT_ARGB);

        for (int py = 0; py < MASK; py++) {
            for (int px = 0; px < MASK; px++) {
                float outer = sampleCoverage(px, py, RADIUS, true);
                float inner = sampleCoverage(px, py, RADIUS, false);
                int fa = Math.round(outer * 255f);
                // The ring is the outer shape minus the inner shape. Clamping to 0..1 keeps the
                // alpha byte within 0..255.
                int sa = Math.round(clamp(outer - inner, 0f, 1f) * 255f);
                // pure white RGB so the per-call GL colour drives the final hue
                fill.setRGB(px, py, (fa << 24) | 0x00FFFFFF);
                stroke.setRGB(px, py, (sa << 24) | 0x00FFFFFF);
            }
        }

        roundMask = new DynamicTexture(fill);
        strokeMask = new DynamicTexture(stroke);
        // Linear filtering matters because the masks are always drawn scaled to r rather than at
        // 1:1.
        smoothTexture(roundMask.func_110552_b());
        smoothTexture(strokeMask.func_110552_b());
    }

    /** Linear filtering so the scaled AA mask renders smooth. */
    private static void smoothTexture(int textureId) {
        GlStateManager.func_179144_i(textureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
    }

    private static float sampleCoverage(int px, int py, float radius, boolean outer) {
        float total = 0f;
        // This takes 4x4 supersamples per mask pixel at offsets 0.125, 0.375, 0.625 and 0.875.
        // Coverage is the mean of 16 hits, so edges get 17 alpha levels before the +0.5 ramp
        // smooths them.
        final int ss = 4;
        for (int sy = 0; sy < ss; sy++) {
            for (int sx = 0; sx < ss; sx++) {
                float x = px + (sx + 0.5f) / ss;
                float y = py + (sy + 0.5f) / ss;
                total += outer ? roundCoverage(x, y, radius) : innerCoverage(x, y, radius, STROKE);
            }
        }
        return total / (ss * ss);
    }

    /** Coverage of the MASK-sized rounded rect inset by {@code stroke} — the hole of the ring mask. */
    private static float innerCoverage(float px, float py, float radius, float stroke) {
        float left = stroke;
        float top = stroke;
        float right = MASK - stroke;
        float bottom = MASK - stroke;
        if (px < left || py < top || px > right || py > bottom) {
            return 0f;
        }
        // The inner radius is radius minus stroke (48 - 4 = 44) around centres inset by stroke.
        // Both arcs share the same corner centre, so the ring stays 4 px wide through the corners.
        float ir = Math.max(0f, radius - stroke);
        boolean lc = px < left + ir;
        boolean rc = px > right - ir;
        boolean tc = py < top + ir;
        boolean bc = py > bottom - ir;
        if ((lc || rc) && (tc || bc)) {
            float ccx = px < left + ir ? left + ir : right - ir;
            float ccy = py < top + ir ? top + ir : bottom - ir;
            float dist = (float) Math.hypot(px - ccx, py - ccy);
            return clamp(ir - dist + 0.5f, 0f, 1f);
        }
        return 1f;
    }

    /** Coverage of the MASK-sized rounded rect with corner {@code radius}. */
    private static float roundCoverage(float px, float py, float radius) {
        boolean lc = px < radius;
        boolean rc = px > MASK - radius;
        boolean tc = py < radius;
        boolean bc = py > MASK - radius;
        if ((lc || rc) && (tc || bc)) {
            float cx = px < radius ? radius : MASK - radius;
            float cy = py < radius ? radius : MASK - radius;
            float dist = (float) Math.hypot(px - cx, py - cy);
            // The +0.5 gives a one-pixel linear ramp centred on the arc: full inside at dist <=
            // radius - 0.5, and zero at dist >= radius + 0.5.
            return clamp(radius - dist + 0.5f, 0f, 1f);
        }
        return 1f;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Draw an axis-aligned quad with the given UV sub-rect onto the mask texture (screen size w×h). */
    private static void blit(int x, int y, int w, int h, float u0, float v0, float u1, float v1) {
        // Zero or negative slices are skipped, which happens whenever a side equals exactly 2r.
        if (w <= 0 || h <= 0) {
            return;
        }
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer vb = tessellator.func_178180_c();
        vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        vb.func_181662_b(x, y + h, 0.0D).func_181673_a(u0, v1).func_181675_d();
        vb.func_181662_b(x + w, y + h, 0.0D).func_181673_a(u1, v1).func_181675_d();
        vb.func_181662_b(x + w, y, 0.0D).func_181673_a(u1, v0).func_181675_d();
        vb.func_181662_b(x, y, 0.0D).func_181673_a(u0, v0).func_181675_d();
        tessellator.func_78381_a();
    }

    /** Length of the intro fade. */
    private static final float INTRO_MS = 420.0f;

    private static long introStart;
    private static int nextSlot;
    private static boolean outro;
    private static long outroStart;
    /** The outro's content phase runs this much faster than the requested span. */
    private static final float CLOSE_SPEED = 1.8f;
    /** Tail of the outro in which only {@link #introFade} is still fading. */
    private static final float SHELL_MS = 100f;
    /** Length of the outro's content phase. */
    private static float contentSpan = 420f;
    /** Full outro length: content phase plus the shell tail. */
    private static float outroSpan = 580f;
    /** Scales the per-slot outro delays and fade window. */
    private static float outroScale = 1f;
    /** Maps a claimed slot to its position among the slots passed to beginOutro; -1 for slots
     * not listed. null = identity. */
    private static int[] outroIndex;
    /** Alpha multiplier applied by the mask and effect draws. */
    static float contentAlpha = 1f;

    /** Clear any previous run's state and restart the intro clock. */
    static void beginIntro() {
        introStart = System.currentTimeMillis();
        nextSlot = 0;
        // contentAlpha starts at 0 and only changes when something assigns it. Mask and effect
        // draws stay invisible until then.
        contentAlpha = 0f;
        outro = false;
        outroScale = 1f;
        outroIndex = null;
    }

    static void beginOutro(float finishMs) {
        beginOutro(finishMs, null);
    }

    /** Start the outro. Content fades over {@code finishMs / CLOSE_SPEED} (at least 160 ms), then
     * the shell fades over {@link #SHELL_MS}. When {@code openedSlots} is given, only those slots
     * take part in the cascade, renumbered 0..n-1 in the given order; the others vanish at once. */
    static void beginOutro(float finishMs, int[] openedSlots) {
        outro = true;
        outroStart = System.currentTimeMillis();
        // For example, finishMs 420 gives contentSpan 233.3 and outroSpan 333.3. finishMs 200
        // would give 111, which is raised to the 160 floor.
        contentSpan = Math.max(160f, finishMs / CLOSE_SPEED);
        outroSpan = contentSpan + SHELL_MS;
        outroScale = 1f;
        outroIndex = null;
        if (openedSlots == null || openedSlots.length == 0) {
            return; // identity map, natural cascade
        }
        // The map must cover every slot claimed so far. A listed slot beyond nextSlot still gets
        // an entry, so any claimed slot not listed maps to -1.
        int hiCap = nextSlot; // claimed so far, widened to cover every listed slot
        for (int s : openedSlots) {
            if (s >= hiCap) {
                hiCap = s + 1;
            }
        }
        outroIndex = new int[hiCap];
        for (int i = 0; i < hiCap; i++) {
            outroIndex[i] = -1; // not listed: appearFor returns 0
        }
        int n = 0;
        for (int i = 0; i < openedSlots.length; i++) {
            // Negative entries are ignored. Duplicates keep the index of their first occurrence,
            // so n counts distinct slots only.
            if (openedSlots[i] >= 0 && openedSlots[i] < hiCap && outroIndex[openedSlots[i]] < 0) {
                outroIndex[openedSlots[i]] = n++;
            }
        }
        if (n > 0) {
            // scale so the last listed slot's fade spans the whole content phase
            outroScale = finishMs / slotEnd(n - 1);
        }
    }

    /** True once the outro, including the shell tail, has fully played out. */
    static boolean outroDone() {
        // This is false while no outro has begun, even long after the intro.
        return outro && System.currentTimeMillis() - outroStart >= outroSpan;
    }

    /** End time (ms) of a slot's intro fade: 40 ms base, 42 ms per slot, then a 240 ms fade. */
    static float slotEnd(int slot) {
        float delay = 40f + slot * 42f;
        return delay + 240f;
    }

    /** Reserve the next cascade slot. */
    static int claimSlot() {
        // Slots count up from 0 after each beginIntro, in claim order. The claim order sets the
        // intro cascade order.
        return nextSlot++;
    }

    /** Outro clock: how far into the close the GUI is (ms). Call only when {@code outro}. */
    private static float outroTime() {
        return (float) (System.currentTimeMillis() - outroStart);
    }

    /** Overall fade: eases in over the intro; on outro holds full through the content phase,
     * then eases out over {@link #SHELL_MS}. */
    static float introFade() {
        if (!outro) {
            // Before introStart the ratio is negative, and easeOut clamps it to 0.
            return easeOut((System.currentTimeMillis() - introStart) / INTRO_MS);
        }
        float t = outroTime();
        if (t <= contentSpan) {
            return 1f;
        }
        return 1f - easeOut((t - contentSpan) / SHELL_MS);
    }

    /** Content fade: follows {@link #introFade} on intro; on outro eases to 0 over the content
     * phase. */
    static float contentFade() {
        if (!outro) {
            return introFade();
        }
        float t = outroTime();
        if (t >= contentSpan) {
            return 0f;
        }
        // Because easeOut is cubic, content is still at 0.875 halfway through and loses most of
        // its alpha near the end.
        return easeOut(1f - t / contentSpan);
    }

    /**
     * Per-slot fade. On intro each slot eases in over 240 ms starting {@code 40 + 42*slot} ms
     * after open; on outro the cascade runs in reverse within the content phase, sped up by
     * {@link #CLOSE_SPEED} and scaled by {@link #outroScale}.
     */
    static float appearFor(int slot) {
        if (!outro) {
            float start = 40f + slot * 42f;
            return easeOut(((System.currentTimeMillis() - introStart) - start) / 240f);
        }
        // Without a map, the claimed slot number is used as the cascade index directly.
        int index = slot;
        if (outroIndex != null) {
            index = slot >= 0 && slot < outroIndex.length ? outroIndex[slot] : -1;
            if (index < 0) {
                return 0f;
            }
        }
        float t = outroTime();
        if (t >= contentSpan) {
            return 0f;
        }
        // The cascade runs in reverse: larger indices have larger starts, so they fade first as
        // remaining shrinks. Slot 0 reaches zero 40 * outroScale / 1.8 ms before content ends.
        float start = (40f + index * 42f) * outroScale / CLOSE_SPEED;
        float window = 133.33334f * outroScale; // 240 ms / CLOSE_SPEED
        float remaining = contentSpan - t;
        return easeOut((remaining - start) / Math.max(1f, window));
    }

    private static float easeOut(float t) {
        t = Math.max(0f, Math.min(1f, t));
        float inv = 1f - t;
        // This is a cubic ease-out, 1 - (1 - t)^3; for example, t=0.5 gives 0.875.
        return 1f - inv * inv * inv;
    }

    /** Multiply a 0xAARRGGBB colour's alpha by {@code mul}. */
    static int scaleAlpha(int color, float mul) {
        // Alpha is truncated, not rounded; for example, 0x80 with mul 0.5 gives 0x40. mul is
        // clamped to 0..1, so alpha never rises.
        int a = (int) (((color >> 24) & 0xFF) * Math.max(0f, Math.min(1f, mul)));
        return (a << 24) | (color & 0xFFFFFF);
    }

    /** Decorative comet running clockwise around a rounded-rect border, one lap every 3.4 s. */
    static void chaseBorder(int x, int y, int w, int h, int radius) {
        int r = Math.max(1, Math.min(radius, Math.min(w, h) / 2));
        float straightX = w - 2f * r;
        float straightY = h - 2f * r;
        float arc = (float) (Math.PI / 2.0 * r);
        // Example: w=100, h=60, r=10 gives straightX 80, straightY 40 and arc 15.71. The perimeter
        // is 302.8 and the trail 90.8.
        float perimeter = straightX * 2f + straightY * 2f + arc * 4f;
        if (perimeter < 8f) {
            return;
        }
        float head = System.currentTimeMillis() % 3400L / 3400f * perimeter;
        float arcLen = perimeter * 0.30f; // trail length: 30% of the perimeter

        int samples = 64;
        float[] xs = new float[samples];
        float[] ys = new float[samples];
        float[] fade = new float[samples];
        for (int i = 0; i < samples; i++) {
            float u = (float) i / (samples - 1); // 0=head .. 1=tail
            // head - arcLen * u goes negative near the start of a lap. Java's % keeps the sign,
            // hence the extra wrap into 0..perimeter.
            float d = head - arcLen * u; // step back from the head, wrapping the perimeter
            d %= perimeter;
            if (d < 0f) {
                d += perimeter;
            }
            float[] pt = borderPoint(x, y, w, h, r, d, straightX, straightY, arc);
            xs[i] = pt[0];
            ys[i] = pt[1];
            float eased = 1f - u; // head 1 -> tail 0
            // Smoothstep keeps the slope flat at both ends. The head stays bright for a while, and
            // the tail fades out with no visible step.
            fade[i] = eased * eased * (3f - 2f * eased); // smoothstep: bright head, fading tail
        }

        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        chaseRibbon(xs, ys, fade, 0.25f, 2.4f, 80, 0xB14DFF); // wide faint violet glow
        chaseRibbon(xs, ys, fade, 0.20f, 1.05f, 220, 0xF4E8FF); // narrow bright core
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /** Quad strip along the path; width and per-vertex alpha follow {@code fade}. */
    private static void chaseRibbon(float[] xs, float[] ys, float[] fade, float tailWidth,
            float headWidth, int alpha, int rgb) {
        int cr = (rgb >> 16) & 0xFF;
        int cg = (rgb >> 8) & 0xFF;
        int cb = rgb & 0xFF;
        int samples = xs.length;
        float[] nx = new float[samples];
        float[] ny = new float[samples];
        for (int i = 0; i < samples; i++) {
            // This is a central difference for inner samples and one-sided at the two ends, so
            // every sample gets a tangent.
            int a = Math.max(0, i - 1);
            int b = Math.min(samples - 1, i + 1);
            float dx = xs[b] - xs[a];
            float dy = ys[b] - ys[a];
            float len = (float) Math.hypot(dx, dy);
            // Two samples landing on the same point would give a zero-length tangent. A fixed
            // normal avoids dividing by zero.
            if (len < 1.0e-3f) {
                nx[i] = 0f;
                ny[i] = 1f;
            } else {
                nx[i] = -dy / len; // unit normal
                ny[i] = dx / len;
            }
        }
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer vb = tessellator.func_178180_c();
        vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < samples - 1; i++) {
            // The width is split half to each side of the path, between tailWidth at fade 0 and
            // headWidth at fade 1.
            float wa = (tailWidth + (headWidth - tailWidth) * fade[i]) * 0.5f;
            float wb = (tailWidth + (headWidth - tailWidth) * fade[i + 1]) * 0.5f;
            // alpha is on a 0..255 scale and is further scaled by fade and contentAlpha. For
            // example, 220 at the head with contentAlpha 0.5 gives 110.
            int aA = (int) (alpha * fade[i] * contentAlpha);
            int aB = (int) (alpha * fade[i + 1] * contentAlpha);
            // Each segment's quad reuses the offset points of its neighbours, so the ribbon has no
            // gaps at sample joins.
            vb.func_181662_b(xs[i] + nx[i] * wa, ys[i] + ny[i] * wa, 0.0D).func_181669_b(cr, cg, cb, aA).func_181675_d();
            vb.func_181662_b(xs[i] - nx[i] * wa, ys[i] - ny[i] * wa, 0.0D).func_181669_b(cr, cg, cb, aA).func_181675_d();
            vb.func_181662_b(xs[i + 1] - nx[i + 1] * wb, ys[i + 1] - ny[i + 1] * wb, 0.0D).func_181669_b(cr, cg, cb, aB).func_181675_d();
            vb.func_181662_b(xs[i + 1] + nx[i + 1] * wb, ys[i + 1] + ny[i + 1] * wb, 0.0D).func_181669_b(cr, cg, cb, aB).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    /** Soft radial glow centred at ({@code cx}, {@code cy}); skipped when too faint or too small. */
    static void hoverSpot(float cx, float cy, float radius, float strength) {
        if (strength <= 0.02f || radius < 2f) {
            return;
        }
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179103_j(GL11.GL_SMOOTH); // smooth centre->edge fade
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f); // reset tint so per-vertex colours show as given
        // wide faint violet glow plus a brighter inner core
        spotDisc(cx, cy, radius * 1.05f, 0x2e, 0xB14DFF, strength);
        spotDisc(cx, cy, radius * 0.55f, 0x4e, 0xE7C6FF, strength);
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    private static void spotDisc(float cx, float cy, float radius, int centerAlpha, int rgb, float strength) {
        int cr = (rgb >> 16) & 0xFF;
        int cg = (rgb >> 8) & 0xFF;
        int cb = rgb & 0xFF;
        int a0 = (int) (centerAlpha * strength * contentAlpha);
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer vb = tessellator.func_178180_c();
        // A triangle fan: the centre vertex carries a0 and every rim vertex alpha 0.
        // Smooth shading fades it out radially.
        vb.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        vb.func_181662_b(cx, cy, 0.0D).func_181669_b(cr, cg, cb, a0).func_181675_d();
        int steps = 20;
        // i runs to steps inclusive, so the last rim vertex repeats the first and closes the fan.
        for (int i = 0; i <= steps; i++) {
            double angle = (double) i / steps * Math.PI * 2.0;
            vb.func_181662_b(cx + Math.cos(angle) * radius, cy + Math.sin(angle) * radius, 0.0D)
                    .func_181669_b(cr, cg, cb, 0).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    /** Point on the rounded-rect border at arc-length {@code d}, walked clockwise from the start
     * of the top edge; corner slices use {@link #arcPoint}. */
    private static float[] borderPoint(int x, int y, int w, int h, int r, float d,
            float straightX, float straightY, float arc) {
        float s = d;
        if (s <= straightX) { return new float[] { x + r + s, y }; } // TOP →
        s -= straightX;
        // Angles are in screen space with y down, so increasing the angle turns clockwise. -PI/2
        // points up, which is the start of the top-right corner.
        if (s <= arc) { return arcPoint(x + w - r, y + r, r, -Math.PI / 2.0, s / arc); } // TR ↓
        s -= arc;
        if (s <= straightY) { return new float[] { x + w, y + r + s }; } // RIGHT ↓
        s -= straightY;
        if (s <= arc) { return arcPoint(x + w - r, y + h - r, r, 0.0, s / arc); } // BR
        s -= arc;
        if (s <= straightX) { return new float[] { x + w - r - s, y + h }; } // BOTTOM ←
        s -= straightX;
        if (s <= arc) { return arcPoint(x + r, y + h - r, r, Math.PI / 2.0, s / arc); } // BL
        s -= arc;
        if (s <= straightY) { return new float[] { x, y + h - r - s }; } // LEFT ↑
        s -= straightY;
        // Float rounding can leave s slightly past arc on the last corner. Clamping t keeps the
        // point on the arc.
        return arcPoint(x + r, y + r, r, Math.PI, Math.max(0f, Math.min(1f, s / arc))); // TL
    }

    /** Point on a corner arc swept from {@code start} through +PI/2 by fraction {@code t}. */
    private static float[] arcPoint(float cx, float cy, float r, double start, float t) {
        double a = start + t * (Math.PI / 2.0);
        return new float[] { cx + (float) (Math.cos(a) * r), cy + (float) (Math.sin(a) * r) };
    }

    /** Opaque axis-aligned rectangle fill; the colour's alpha is ignored. */
    static void fillOpaque(int x1, int y1, int x2, int y2, int color) {
        // The corners are swapped so the fill draws the same whichever corner comes first.
        if (x1 > x2) { int t=x1; x1=x2; x2=t; }
        if (y1 > y2) { int t=y1; y1=y2; y2=t; }
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        GlStateManager.func_179090_x();
        GlStateManager.func_179084_k();
        GlStateManager.func_179118_c();
        GlStateManager.func_179131_c(r, g, b, 1f);
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer vb = tessellator.func_178180_c();
        vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
        vb.func_181662_b(x1, y2, 0.0D).func_181675_d();
        vb.func_181662_b(x2, y2, 0.0D).func_181675_d();
        vb.func_181662_b(x2, y1, 0.0D).func_181675_d();
        vb.func_181662_b(x1, y1, 0.0D).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /** Linear ARGB interpolation. */
    static int lerpColor(int from, int to, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int fa = (from >> 24) & 0xFF, fr = (from >> 16) & 0xFF, fgc = (from >> 8) & 0xFF, fb = from & 0xFF;
        int ta = (to >> 24) & 0xFF, tr = (to >> 16) & 0xFF, tgc = (to >> 8) & 0xFF, tb = to & 0xFF;
        // Each channel is interpolated separately and truncated; t is clamped, so results stay
        // within 0..255.
        int a = (int) (fa + (ta - fa) * t);
        int r = (int) (fr + (tr - fr) * t);
        int g = (int) (fgc + (tgc - fgc) * t);
        int b = (int) (fb + (tb - fb) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Frame-rate independent approach: step {@code current} toward {@code target} at
     * {@code speed} per second over {@code dt} elapsed seconds, using the exponential form
     * {@code k = 1 - exp(-speed*dt)}. Returns {@code current} unchanged when {@code dt <= 0}.
     */
    static float approach(float current, float target, float speed, float dt) {
        if (dt <= 0f) {
            return current;
        }
        // This form does not depend on frame rate. Two steps of dt 0.008 leave (1 - k)^2 = e^-0.16
        // of the gap, the same as one step of 0.016. With speed 10, k is 0.148 per 16 ms.
        float k = 1f - (float) Math.exp(-speed * dt);
        return current + (target - current) * k;
    }
}
