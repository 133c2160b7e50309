package com.bratetra.autoclicker;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Smooth anti-aliased UI text using the bundled Inter Medium font.
 *
 *  - LINEAR texture filtering, so glyph edges blend smoothly.
 *  - Glyphs are white ink with coverage in alpha, tinted by the current GL
 *    colour at draw time, so one atlas serves any colour.
 *  - Rasterised at the current MC GUI scale and rebuilt when it changes.
 */
@SideOnly(Side.CLIENT)
final class SaicoFont {

    /** Target on-screen glyph size in GUI px (pre GUI-scale). */
    private static final float GUI_SIZE = 9.0f;

    /** Transparent margin in px left of/above the ink inside each atlas cell. */
    private static final int PAD = 2;

    private static Font source;          // bundled TTF (Inter) or fallback
    private static Font activeFont;      // the GUI_SIZE*scale derived font
    private static FontRenderContext frc;
    private static BufferedImage atlasImage;
    private static DynamicTexture atlas;
    private static int atlasW, atlasH;

    private static int scale = -1;       // GUI scale the atlas was built for
    private static int penX, penY, rowH;
    private static float ascent;
    private static int lineHeight = 12;
    private static boolean failed;

    private static final Map<Integer, Glyph> glyphs = new HashMap<Integer, Glyph>();

    private SaicoFont() {}

    static int height() { ensure(); return lineHeight; }

    /**
     * The vertical centre of a string's INK bounding box in GUI units — not the
     * box centre. For text with no ascenders/descenders the ink sits lower than
     * the geometric centre, so drawing with the string's own bounds centres it
     * optically. Falls back to height()/2 off the smooth path.
     */
    static float inkCenter(String text) {
        ensure();
        if (failed || activeFont == null || frc == null
                || text == null || text.isEmpty() || scale < 1) return height() * 0.5f;
        Rectangle2D r = activeFont.createGlyphVector(frc, text).getVisualBounds();
        float top = ascent + (float) r.getY() / scale;
        float bot = ascent + (float) Math.min(0, r.getMaxY()) / scale;
        return (top + bot) * 0.5f;
    }

    /** Advance width of the string in GUI units, rounded. */
    static int width(String s) { return Math.round(widthF(s)); }

    static float widthF(String s) {
        if (s == null || s.isEmpty()) return 0f;
        ensure();
        if (failed) return s.length() * 6f;
        float w = 0;
        for (int i = 0; i < s.length(); i++) w += glyph(s.charAt(i)).advance;
        return w;
    }

    /**
     * Draw {@code s} with its line top-left at ({@code x}, {@code y}) in an ARGB
     * colour. Glyphs are emitted as position+UV textured quads; the colour and
     * alpha come from the current GL colour.
     */
    static void draw(String s, int x, int y, int argb) {
        draw(s, (float) x, (float) y, argb);
    }

    static void draw(String s, float x, float y, int argb) {
        if (s == null || s.isEmpty()) return;
        // Treat alpha < ~3% as invisible.
        if (((argb >>> 24) & 0xFF) < 8) return;
        ensure();
        if (failed || atlas == null) return;

        final float cr = ((argb >> 16) & 0xFF) / 255f;
        final float cg = ((argb >> 8) & 0xFF) / 255f;
        final float cb = (argb & 0xFF) / 255f;

        // Set the state the quads read immediately before drawing.
        GlStateManager.func_179098_w();          // textures on
        GlStateManager.func_179147_l();          // blend on
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179141_d();          // alpha test on
        // Near-zero cutoff so faint anti-aliased edges still draw.
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.01f);
        GlStateManager.func_179131_c(cr, cg, cb, ((argb >>> 24) & 0xFF) / 255f);   // tints the white atlas
        GlStateManager.func_179144_i(atlas.func_110552_b());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

        // Resolve every glyph before drawing; missing ones are appended to the atlas.
        Glyph[] g = new Glyph[s.length()];
        for (int i = 0; i < s.length(); i++) g[i] = glyph(s.charAt(i));

        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer vb = t.func_178180_c();
        boolean began = false;

        float px = x;
        for (int i = 0; i < s.length(); i++) {
            Glyph ch = g[i];
            if (ch.quadW > 0.2f && ch.quadH > 0.2f) {
                if (!began) {
                    vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
                    began = true;
                }
                // Quad anchors to the pen x and line top; the glyph offsets
                // already include the transparent pad around the ink.
                float gx = px + ch.offsetX;
                float gy = y + ch.offsetY;
                vb.func_181662_b(gx, gy + ch.quadH, 0).func_181673_a(ch.u0, ch.v1).func_181675_d();
                vb.func_181662_b(gx + ch.quadW, gy + ch.quadH, 0).func_181673_a(ch.u1, ch.v1).func_181675_d();
                vb.func_181662_b(gx + ch.quadW, gy, 0).func_181673_a(ch.u1, ch.v0).func_181675_d();
                vb.func_181662_b(gx, gy, 0).func_181673_a(ch.u0, ch.v0).func_181675_d();
            }
            px += ch.advance;
        }

        if (began) t.func_78381_a();

        // Restore the default alpha cutoff and colour.
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1f);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

    }

    /* ------------------------------------------------- build / rebuild */

    private static void ensure() {
        if (failed) return;
        int s = 1;
        try {
            s = new ScaledResolution(Minecraft.func_71410_x()).func_78325_e();
        } catch (Throwable t) { s = 1; }
        if (s < 1) s = 1;
        if (atlas != null && s == scale) return;
        try {
            rebuild(s);
        } catch (Throwable t) {
            failed = true;
            lineHeight = 9;
        }
    }

    private static void rebuild(int s) throws Exception {
        Font ui = load().deriveFont(GUI_SIZE * s);

        // Measure to size the atlas (16 columns, 95 printable glyphs plus spare rows).
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(ui);
        FontMetrics fm = pg.getFontMetrics();
        int asc = fm.getAscent(), desc = fm.getDescent();
        pg.dispose();

        int maxCell = (int) Math.ceil(GUI_SIZE * s * 1.5f) + PAD_TOTAL + PAD;
        int cols = 16, rows = (95 + cols - 1) / cols;
        int aw = pow2(Math.max(256, cols * maxCell));
        int ah = pow2(Math.max(128, (rows + 6) * maxCell));

        BufferedImage img = new BufferedImage(aw, ah, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(ui);
        g.setColor(Color.WHITE);

        activeFont = ui;
        frc = g.getFontRenderContext();
        atlasImage = img;
        atlasW = aw;
        atlasH = ah;
        penX = 0;
        penY = 0;
        rowH = 0;
        ascent = (float) asc / s;
        lineHeight = Math.max(8, Math.round((float) (asc + desc) / s));
        glyphs.clear();
        scale = s;

        for (int c = 32; c < 127; c++) place(g, (char) c, s);

        g.dispose();
        whiten(img, 0, 0, aw, ah);
        upload();
    }

    /** Resolve a glyph, appending it to the atlas on first use. */
    private static Glyph glyph(char c) {
        Glyph found = glyphs.get((int) c);
        if (found == null && !failed && activeFont != null) {
            // Runtime append (e.g. a UI glyph not pre-built).
            Graphics2D g = atlasImage.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setFont(activeFont);
            g.setColor(Color.WHITE);
            frc = g.getFontRenderContext();
            Glyph ng = place(g, c, scale);
            g.dispose();
            if (ng != null && ng.quadW > 0f) {   // re-upload only if ink was added
                whiten(atlasImage, 0, 0, atlasW, atlasH);
                upload();
            }
            return ng == null ? Glyph.EMPTY : ng;
        }
        if (found != null) return found;
        return glyphs.containsKey(32) ? glyphs.get(32) : Glyph.EMPTY;
    }

    /** Total px of transparent padding added to each glyph cell (PAD on each side). */
    private static final int PAD_TOTAL = 4;

    /**
     * Rasterise one glyph into the atlas and record its metrics. The ink is drawn
     * PAD px inside a transparent cell so GL_LINEAR never samples a neighbour;
     * the sample quad covers the whole cell.
     */
    private static Glyph place(Graphics2D g, char c, int s) {
        GlyphVector gv = activeFont.createGlyphVector(frc, new char[]{c});
        GlyphMetrics gm = gv.getGlyphMetrics(0);
        Rectangle2D vb = gv.getVisualBounds();

        float advance = gm.getAdvance() / s;
        double bw = vb.getWidth();
        double bh = vb.getHeight();
        boolean hasInk = bw >= 0.5 && bh >= 0.5;

        // Spaces/zero-size: record advance only, sample nothing.
        int cellW = hasInk ? (int) Math.ceil(bw) + PAD_TOTAL + 1 : 0;
        int cellH = hasInk ? (int) Math.ceil(bh) + PAD_TOTAL + 1 : 0;

        Glyph out = new Glyph();
        out.advance = advance;
        if (hasInk && cellW > 0 && cellH > 0 && claim(cellW, cellH)) {
            // Cell origin; claim() has already advanced the pen past it.
            int drawX = penX - cellW;
            int drawY = penY;
            // Draw so the ink box sits at (PAD, PAD) inside the cell.
            float bx0 = PAD - (float) vb.getX();
            float by0 = PAD - (float) vb.getY();
            g.drawString(String.valueOf(c), drawX + bx0, drawY + by0);

            // Sample window = the whole cell, offset so the ink lands at the glyph's position.
            out.offsetX = (float) vb.getX() / s - PAD / (float) s;
            out.offsetY = ascent + (float) vb.getY() / s - PAD / (float) s;
            out.quadW = (float) cellW / s;
            out.quadH = (float) cellH / s;
            out.u0 = (float) drawX / atlasW;
            out.v0 = (float) drawY / atlasH;
            out.u1 = (float) (drawX + cellW) / atlasW;
            out.v1 = (float) (drawY + cellH) / atlasH;
        }
        glyphs.put((int) c, out);
        return out;
    }

    /** Simple row packer; returns false if the atlas is full. */
    private static boolean claim(int cellW, int cellH) {
        if (cellW > atlasW || cellH > atlasH) return false;
        if (penX + cellW > atlasW) {
            penX = 0;
            penY += rowH;
            rowH = 0;
        }
        if (penY + cellH > atlasH) return false;
        rowH = Math.max(rowH, cellH);
        penX += cellW;
        return true;
    }

    /**
     * Turn the rasterised coverage into white-with-varying-alpha:
     * RGB = 255, A = coverage, so anti-aliased edges blend without colour fringing.
     */
    private static void whiten(BufferedImage img, int x0, int y0, int w, int h) {
        int ex = Math.min(img.getWidth(), x0 + w), ey = Math.min(img.getHeight(), y0 + h);
        for (int y = y0; y < ey; y++) {
            for (int x = x0; x < ex; x++) {
                int px = img.getRGB(x, y);
                int a = (px >>> 24) & 0xFF;
                img.setRGB(x, y, (a << 24) | 0x00FFFFFF);
            }
        }
    }

    private static void upload() {
        if (atlas != null) {
            atlas.func_147631_c();
            atlas = null;   // force a fresh GL texture id
        }
        atlas = new DynamicTexture(atlasImage);
        // Bind and set LINEAR for smooth minification/magnification.
        GlStateManager.func_179144_i(atlas.func_110552_b());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
    }

    private static Font load() throws Exception {
        if (source != null) return source;
        InputStream in = SaicoFont.class.getResourceAsStream(
                "/assets/saicoautoclicker/font/Inter-Medium.ttf");
        if (in == null) {
            // Fall back to a system font if the asset is missing.
            source = new Font("SansSerif", Font.PLAIN, 12);
            return source;
        }
        try {
            source = Font.createFont(Font.TRUETYPE_FONT, in);
        } finally {
            in.close();
        }
        return source;
    }

    private static int pow2(int v) {
        int p = 1;
        while (p < v) p <<= 1;
        return p;
    }

    /** Per-glyph sample quad in GUI units (relative to the pen and line top) + atlas UVs. */
    private static final class Glyph {
        static final Glyph EMPTY = new Glyph();
        float advance;
        float offsetX, offsetY;   // top-left of the sample box from the pen and line top
        float quadW, quadH;       // size of the sample box
        float u0, v0, u1, v1;
    }
}
