/*
 * A client-side GUI button that draws itself with a rounded outline, a fill that fades in on
 * selection, crossfading label and value text, a hover highlight that sweeps across the text,
 * optional drawn icons, and optional clipping to a list rectangle. The screen calls beginFrame
 * once per draw pass, which stores a clamped real-time step in the static frameDelta. Each
 * button's func_146112_a then eases hoverAnim, selectAnim, selectPulse, pressAnim, labelMix and
 * valueMix toward their targets by that step, and paints outline, divider, text or icon. The clip
 * rectangle, the frame timing and uiMuted are static and shared by every instance. The pressed
 * flag is set in func_146116_c and cleared in func_146118_a.
 */
package com.bratetra.autoclicker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class CustomGuiButton extends GuiButton {

    // ---- Timing ------------------------------------------------------------
    // Animations advance by real elapsed time, so their speed doesn't depend
    // on the frame rate.

    private static float frameDelta = 1f / 60f;

    /**
     * Shared by every button; stays at its 1/60 default until beginFrame has run once.
     */
    static float frameDeltaSeconds() {
        return frameDelta;
    }

    /**
     * Takes one real-time sample per frame. Call once, at the start of the
     * screen's draw pass -- every animator below reads it.
     */
    public static void beginFrame() {
        // Worked clamp: on the very first call lastFrameNanos is still 0, so dt is 0 and is raised
        // to the 0.001 floor. A 200 ms stall gives 0.2, which is capped at 0.05 so animations
        // don't jump. A 144 fps frame of about 0.0069 s passes through unchanged.
        long now = System.nanoTime();
        if (lastFrameNanos == 0L) {
            lastFrameNanos = now;
        }
        float dt = (now - lastFrameNanos) / 1_000_000_000f;
        lastFrameNanos = now;
        frameDelta = Math.max(0.001f, Math.min(0.05f, dt));
    }

    private static long lastFrameNanos;

    /**
     * Outline color the edge blends toward on hover and selection, and the color of the listening
     * pulse.
     */
    private int accentColor = SaicoGuiTheme.HOVER;
    private Integer textColorOverride;
    private boolean selected = false;
    private boolean conflict = false;
    private static boolean uiMuted = false;
    private boolean closeIcon = false;
    private boolean backIcon = false;
    private boolean muteIcon = false;
    private boolean soundOff = false;
    private boolean leftAlign = false;
    private boolean silentPress = false;
    /**
     * Scales the intro appear factor; below 0.9 the button neither reports hover nor accepts
     * presses.
     */
    private float reveal = 1f;
    private boolean clipList = false;

    private String fromLabel = "";
    private String fromValue = "";
    private String trackedLabel = "";
    private String trackedValue = "";
    private float labelMix = 1f;
    private float valueMix = 1f;

    // Decays back to zero over a few frames.
    private float selectPulse;

    /**
     * Right and bottom are exclusive edges computed by setListClipRect, shared by every button
     * with clipList set.
     */
    private static int clipX, clipY, clipRight, clipBottom;
    private boolean listening = false;
    private boolean split = false;
    private String valueText = "";
    private Integer valueColorOverride;
    private Integer dotColor;
    // Outgoing half of the color crossfades, so a recolor fades instead of snapping.
    private Integer fromTextColor, fromValueColor, fromDotColor;
    private static final int TEXT_PAD = 14;
    private static final int TEXT_PAD_LEFT = 8;
    private int cornerRadius = 6;
    private float textScale = 1f;
    private float hoverAnim, selectAnim, pressAnim;
    private boolean pressed;

    /**
     * Taken once at construction; SaicoGuiTheme.appearFor uses it to give this button its own
     * intro progress.
     */
    private final int introSlot = SaicoGuiTheme.claimSlot();

    public CustomGuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        super(buttonId, x, y, widthIn, heightIn, buttonText);
    }

    int introSlot() {
        return introSlot;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText == null ? "" : valueText;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setTextColor(int color) {
        // A fade source is recorded only when the color really changes, so repeating the same
        // color each frame doesn't restart a crossfade. On the first call the source is null, and
        // drawing then falls back to the current color.
        if (this.textColorOverride == null || this.textColorOverride != color) {
            this.fromTextColor = this.textColorOverride;
        }
        this.textColorOverride = color;
    }

    public void setValueColor(int color) {
        if (this.valueColorOverride == null || this.valueColorOverride != color) {
            this.fromValueColor = this.valueColorOverride;
        }
        this.valueColorOverride = color;
    }

    public void setDotColor(int color) {
        if (this.dotColor == null || this.dotColor != color) {
            this.fromDotColor = this.dotColor;
        }
        this.dotColor = color;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    /**
     * Whether mouseX falls inside the value zone on the right of a split button.
     */
    public boolean hitValueText(int mouseX) {
        // Without a split or with an empty value the whole button counts as the label zone.
        if (!split || valueText == null || valueText.length() == 0) {
            return false;
        }
        // Example: with field_146128_h 10, field_146120_f 200 and a 64 px zone, any mouseX of 146
        // or more hits the value.
        return mouseX >= this.field_146128_h + this.field_146120_f - valueZone();
    }

    private int valueZone() {
        // The zone is at least 64 px wide, or the value width plus 20 px if that is larger. A 30
        // px value gives 64, an 80 px value gives 100. The divider in func_146112_a uses the same
        // width, so the line and the hit test stay aligned.
        int valueW = SaicoFont.width(valueText);
        return Math.max(64, valueW + 20);
    }

    public void setCloseIcon(boolean closeIcon) {
        this.closeIcon = closeIcon;
        // The label is cleared so only the icon shows. Turning the icon off again leaves the label
        // empty.
        if (closeIcon) {
            this.field_146126_j = "";
        }
    }

    public void setMuteIcon(boolean muteIcon) {
        this.muteIcon = muteIcon;
        if (muteIcon) {
            this.field_146126_j = "";
        }
    }

    public void setBackIcon(boolean backIcon) {
        this.backIcon = backIcon;
        if (backIcon) {
            this.field_146126_j = "";
        }
    }

    public void setLeftAlign(boolean leftAlign) {
        this.leftAlign = leftAlign;
    }

    public void setSilentPress(boolean silentPress) {
        this.silentPress = silentPress;
    }

    public void setReveal(float reveal) {
        this.reveal = reveal;
    }

    public void setListClip(boolean clipList) {
        this.clipList = clipList;
    }

    /**
     * Takes x, y, width and height and stores x+w and y+h as exclusive edges. clippedOut and
     * clipBegin both read them, so it must be set before clipped buttons are drawn or clicked.
     */
    public static void setListClipRect(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipRight = x + w;
        clipBottom = y + h;
    }

    /**
     * Sets the button's label immediately, without a crossfade.
     */
    public void setPlainText(String text) {
        String value = text == null ? "" : text;
        this.field_146126_j = value;
        // Setting trackedLabel to the new text before the next frame makes trackCrossfade see no
        // change, so no fade starts.
        this.trackedLabel = value;
        this.fromLabel = "";
        this.labelMix = 1f;
    }

    public void pulse() {
        // Snaps to 1 and is eased back to 0 each frame in func_146112_a, flashing the outline
        // toward TEXT.
        selectPulse = 1f;
    }

    public void setSoundOff(boolean soundOff) {
        this.soundOff = soundOff;
    }

    public static void setUiMuted(boolean muted) {
        uiMuted = muted;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void func_146113_a(SoundHandler soundHandler) {
        // silentPress lets a caller play its own feedback instead of the standard click.
        if (!silentPress) {
            playUiClick(soundHandler);
        }
    }

    public static void playUiClick(SoundHandler soundHandler) {
        SaicoSounds.playUi(soundHandler);
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        // A button that is still mostly hidden by reveal, or whose point lies outside the shared
        // list clip, rejects the press before the superclass check runs.
        if (reveal < 0.9f || clippedOut(mouseX, mouseY)) {
            return false;
        }
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            // pressAnim jumps to 1 at once for an immediate dip. pressed holds it there until
            // func_146118_a clears the flag and the value eases back down.
            pressed = true;
            pressAnim = 1f;
            return true;
        }
        return false;
    }

    @Override
    public void func_146118_a(int mouseX, int mouseY) {
        pressed = false;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!this.field_146125_m) {
            return;
        }

        // Draw alpha is the product of this button's intro progress and reveal. Under 0.02 the
        // button is skipped entirely and also reports no hover.
        float intro = SaicoGuiTheme.appearFor(introSlot);
        float appear = intro * reveal;
        if (appear < 0.02f) {
            this.field_146123_n = false;
            return;
        }
        // Hover is a half-open bounds test, so the right and bottom edge pixels count as outside.
        this.field_146123_n = reveal > 0.9f && mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                && mouseX < this.field_146128_h + this.field_146120_f
                && mouseY < this.field_146129_i + this.field_146121_g;
        // Each value eases toward its target at its own rate. Press is fastest at 18, then
        // selection at 12, hover at 9 and the pulse decay at 7.
        hoverAnim = SaicoGuiTheme.approach(hoverAnim, this.field_146123_n ? 1f : 0f, 9f, frameDelta);
        selectAnim = SaicoGuiTheme.approach(selectAnim, selected ? 1f : 0f, 12f, frameDelta);
        selectPulse = SaicoGuiTheme.approach(selectPulse, 0f, 7f, frameDelta);
        pressAnim = SaicoGuiTheme.approach(pressAnim, pressed ? 1f : 0f, 18f, frameDelta);

        trackCrossfade();

        int x = this.field_146128_h;
        int y = this.field_146129_i;
        int w = this.field_146120_f;
        int h = this.field_146121_g;
        // At intro 0 the button sits 6 px lower and rises to its place. A full press adds a 1.15
        // px dip.
        float rise = (1f - intro) * 6f;
        float dip = pressAnim * 1.15f;

        // The button rises in during the intro and dips slightly while pressed.
        GlStateManager.func_179094_E();
        // Scissoring starts before drawing and ends in the finally block, so an early return still
        // turns it off. The matrix push above has no such guard, so each early return below pops
        // it by hand before returning.
        clipBegin(mc);
        try {
            GlStateManager.func_179109_b(0f, rise + dip, 0f);

            float saved = SaicoGuiTheme.contentAlpha;
            // contentAlpha is shared theme state. It is set to this button's appear value only for
            // the outline, divider and hover spot, then restored before the text colors are worked
            // out.
            SaicoGuiTheme.contentAlpha = appear;

            // The outline blends toward the accent on hover or selection and
            // flashes light on a pulse or press.
            int edge = SaicoGuiTheme.lerpColor(SaicoGuiTheme.OUTLINE, accentColor, Math.max(hoverAnim, selectAnim));
            if (selectPulse > 0.02f) {
                edge = SaicoGuiTheme.lerpColor(edge, SaicoGuiTheme.TEXT, selectPulse * 0.85f);
            }
            if (pressAnim > 0.02f) {
                edge = SaicoGuiTheme.lerpColor(edge, SaicoGuiTheme.TEXT, pressAnim * 0.28f);
            }
            if (listening) {
                // A sine of the wall clock with a period of about 898 ms, so the edge pulses
                // between 20% and 100% of the accent. It replaces any hover, pulse or press tint,
                // and listening takes priority over conflict.
                float wave = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() * 0.007));
                edge = SaicoGuiTheme.lerpColor(SaicoGuiTheme.OUTLINE, accentColor, 0.2f + 0.8f * wave);
            } else if (conflict) {
                edge = SaicoGuiTheme.RED;
            }
            int radius = corner();

            if (selectAnim > 0.04f) {
                // Fill alpha follows selectAnim, so the fill fades in and out with selection and
                // is skipped below 0.04.
                int fill = SaicoGuiTheme.scaleAlpha(0xFF7436C2, selectAnim);
                SaicoGuiTheme.fillRound(x, y, w, h, fill, radius);
            }
            SaicoGuiTheme.strokeRound(x, y, w, h, edge, radius);

            if (split && valueText.length() > 0) {
                int splitX = x + w - valueZone();
                // A 1 px vertical divider at the left edge of the value zone, in the edge color.
                func_73734_a(splitX, y, splitX + 1, y + h, SaicoGuiTheme.scaleAlpha(edge, appear));
            }

            // Centers one text line vertically. With h 20 and a 9 px line, textY is y + 5.
            int textY = y + (h - textLine()) / 2;

            // The hover wave runs across label and value; not for the close
            // icon, or while listening or in conflict.
            boolean wave = !closeIcon && !listening && !conflict && hoverAnim > 0.02f;
            // The wave indexes glyphs as the label followed by the value, so its count is the two
            // lengths together.
            int waveCount = valueText.length() == 0
                    ? this.field_146126_j.length()
                    : this.field_146126_j.length() + valueText.length();
            float[] motion = wave ? waveMotion(waveCount) : new float[]{0f, 0f};
            float head = motion[0];
            float presence = motion[1] * hoverAnim;

            if (wave && presence > 0.03f && waveCount > 0) {
                float spot = wavePixel(x, w, head);
                SaicoGuiTheme.hoverSpot(spot, y + h * 0.5f, Math.max(5f, h * 0.40f), presence);
            }

            SaicoGuiTheme.contentAlpha = saved;

            // idleText favors conflict red over the override, while hotText favors the override.
            // With both set, hover blends the text from red toward the override color. When
            // field_146124_l is false the text is TEXT_DIM no matter what.
            int idleText = conflict ? SaicoGuiTheme.RED
                    : textColorOverride != null ? textColorOverride : SaicoGuiTheme.TEXT;
            int hotText = textColorOverride != null ? textColorOverride
                    : conflict ? SaicoGuiTheme.RED : SaicoGuiTheme.TEXT;
            int textColor = this.field_146124_l
                    ? SaicoGuiTheme.lerpColor(idleText, hotText, hoverAnim)
                    : SaicoGuiTheme.TEXT_DIM;
            textColor = SaicoGuiTheme.scaleAlpha(textColor, appear);

            if (closeIcon) {
                drawCloseMark(x + w / 2, y + h / 2, SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.TEXT, appear));
                GlStateManager.func_179121_F();
                return;
            }

            if (backIcon) {
                drawBackMark(x + w / 2, y + h / 2, SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.TEXT, appear));
                GlStateManager.func_179121_F();
                return;
            }

            if (muteIcon) {
                drawMuteIcon(x + w / 2f, y + h / 2f, SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.TEXT, appear));
                GlStateManager.func_179121_F();
                return;
            }

            // Label and value each crossfade when their text changes.
            if (valueText.length() == 0) {
                float textW = textSpan(this.field_146126_j);
                // The optional 4 px dot and its 4 px gap are part of the centered width, so label
                // and dot are centered as one group.
                int dot = dotColor != null ? 4 : 0;
                int gap = dotColor != null ? 4 : 0;
                float start = leftAlign ? x + TEXT_PAD_LEFT
                        : x + (w - textW - dot - gap) / 2f;
                if (fromLabel.length() > 0 && labelMix < 0.98f) {
                    int fading = fromTextColor != null
                            ? SaicoGuiTheme.scaleAlpha(fromTextColor, appear) : textColor;
                    float oldW = textSpan(fromLabel);
                    // The outgoing label is centered on the incoming one. Example: a 40 px new
                    // label and a 20 px old one put the old text 10 px right of start.
                    drawFadedString(fromLabel, start + (textW - oldW) / 2f, textY, fading, 1f - labelMix);
                }
                // Below 6% mix the new label is not drawn at all. The wave presence is scaled by
                // labelMix, so the highlight fades in with the text.
                if (labelMix >= 0.06f) {
                    drawLitString(this.field_146126_j, start, textY,
                            SaicoGuiTheme.scaleAlpha(textColor, labelMix), 0, head, presence * labelMix);
                }
                if (dotColor != null) {
                    int dotPaint = fromDotColor != null && labelMix < 0.98f
                            ? SaicoGuiTheme.lerpColor(fromDotColor, dotColor, labelMix)
                            : dotColor;
                    // The dot sits just past the label end and is vertically centered on the text
                    // line. dot / 2 rounds it into a circle.
                    int dotX = Math.round(start + textW + gap);
                    int dotY = textY + Math.max(0, (textLine() - dot) / 2);
                    SaicoGuiTheme.fillRound(dotX, dotY, dot, dot,
                            SaicoGuiTheme.scaleAlpha(dotPaint, appear), dot / 2);
                }
            } else {
                int valueColor = SaicoGuiTheme.TEXT;
                // Value color priority: listening, then conflict, then the override, then TEXT.
                if (listening) {
                    valueColor = SaicoGuiTheme.HOVER;
                } else if (conflict) {
                    valueColor = SaicoGuiTheme.RED;
                } else if (valueColorOverride != null) {
                    valueColor = valueColorOverride;
                }
                valueColor = SaicoGuiTheme.scaleAlpha(valueColor, appear);

                if (fromLabel.length() > 0 && labelMix < 0.98f) {
                    drawFadedString(fromLabel, x + TEXT_PAD_LEFT, textY, textColor, 1f - labelMix);
                }
                if (labelMix >= 0.06f) {
                    drawLitString(this.field_146126_j, x + TEXT_PAD_LEFT, textY,
                            SaicoGuiTheme.scaleAlpha(textColor, labelMix), 0, head, presence * labelMix);
                }

                if (fromValue.length() > 0 && valueMix < 0.98f) {
                    float oldW = textSpan(fromValue);
                    int fading = fromValueColor != null
                            ? SaicoGuiTheme.scaleAlpha(fromValueColor, appear) : valueColor;
                    // Old and new values are both right-aligned TEXT_PAD from the right edge, each
                    // by its own width, so a value of a different length still lines up on the
                    // right.
                    drawFadedString(fromValue, x + w - TEXT_PAD - oldW, textY, fading, 1f - valueMix);
                }
                if (valueMix >= 0.06f) {
                    float valueW = textSpan(valueText);
                    drawLitString(valueText, x + w - TEXT_PAD - valueW, textY,
                            SaicoGuiTheme.scaleAlpha(valueColor, valueMix),
                            this.field_146126_j.length(), head, presence * valueMix);
                }
            }
            GlStateManager.func_179121_F();
        } finally {
            clipEnd();
        }
    }

    // Tracks the displayed label and value and starts a crossfade when either
    // changes.
    private void trackCrossfade() {
        String label = this.field_146126_j == null ? "" : this.field_146126_j;
        if (!label.equals(trackedLabel)) {
            fromLabel = trackedLabel;
            trackedLabel = label;
            // Nothing was shown before, so there is nothing to fade from.
            labelMix = fromLabel.length() == 0 ? 1f : 0f;
        }
        // Eased every frame whether or not the text changed, so an ongoing fade keeps moving
        // toward 1.
        labelMix = SaicoGuiTheme.approach(labelMix, 1f, 10f, frameDelta);

        String value = valueText == null ? "" : valueText;
        if (!value.equals(trackedValue)) {
            fromValue = trackedValue;
            trackedValue = value;
            valueMix = fromValue.length() == 0 ? 1f : 0f;
        }
        valueMix = SaicoGuiTheme.approach(valueMix, 1f, 10f, frameDelta);
    }

    // The outgoing half of a crossfade, drawn as a plain string.
    private void drawFadedString(String text, float x, int y, int color, float mix) {
        if (text == null || text.length() == 0 || mix < 0.04f) {
            return;
        }
        drawText(text, x, y, SaicoGuiTheme.scaleAlpha(color, mix));
    }

    private void drawLitString(String text, float x, int y, int color, int indexOffset, float head, float presence) {
        if (text == null || text.length() == 0) {
            return;
        }
        // With the wave too faint, or while listening or in conflict, the string is drawn in one
        // call. Otherwise it is drawn glyph by glyph.
        if (presence < 0.04f || listening || conflict) {
            drawText(text, x, y, color);
            return;
        }

        float cursor = x;
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            float width = textSpan(glyph);

            float dist = (indexOffset + i) - head;
            // Gaussian falloff around the head. A glyph 1 index away gets about 0.49 of presence,
            // 2 away about 0.06, so roughly three letters glow at once.
            float hot = (float) Math.exp(-dist * dist * 0.72) * presence;

            int waved = SaicoGuiTheme.lerpColor(color, SaicoGuiTheme.HOVER, Math.min(1f, hot));
            // Only the RGB comes from the blend. The alpha of the incoming color is kept, so
            // crossfade and appear transparency survive the tint.
            drawText(glyph, cursor, y, (color & 0xFF000000) | (waved & 0x00FFFFFF));
            cursor += width;
        }
    }

    private float textSpan(String text) {
        return SaicoFont.widthF(text) * textScale;
    }

    private int textLine() {
        // At least 1 px, so the centering in func_146112_a never works with a zero line height.
        return Math.max(1, Math.round(SaicoFont.height() * textScale));
    }

    private void drawText(String text, float x, float y, int color) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (textScale == 1f) {
            SaicoFont.draw(text, x, y, color);
            return;
        }
        GlStateManager.func_179094_E();
        // Translating before scaling makes the text scale about its own top-left corner, so x and
        // y stay in unscaled screen units.
        GlStateManager.func_179109_b(x, y, 0f);
        GlStateManager.func_179152_a(textScale, textScale, 1f);
        SaicoFont.draw(text, 0f, 0f, color);
        GlStateManager.func_179121_F();
    }

    // Draws through the shared font renderer (see SaicoFont); the font
    // argument is not used.
    static void drawAlphaText(FontRenderer font, String text, int x, int y, int color) {
        SaicoFont.draw(text, x, y, color);
    }

    private int corner() {
        if (cornerRadius < 0) {
            // A negative radius means a fully rounded end of half the height. Otherwise the radius
            // is capped at half the height: with height 20, a radius of 6 stays 6 and 15 becomes
            // 10.
            return Math.max(1, this.field_146121_g / 2);
        }
        return Math.min(cornerRadius, Math.max(1, this.field_146121_g / 2));
    }

    private boolean clippedOut(int mouseX, int mouseY) {
        // Buttons outside a list never count as clipped out.
        return clipList && (mouseX < clipX || mouseX >= clipRight || mouseY < clipY || mouseY >= clipBottom);
    }

    private void clipBegin(Minecraft mc) {
        if (!clipList) {
            return;
        }
        // The clip rectangle is in scaled GUI units and glScissor takes window pixels, so every
        // edge is multiplied by the scale factor.
        ScaledResolution scaled = new ScaledResolution(mc);
        int factor = scaled.func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        int x = clipX * factor;
        // glScissor measures y from the bottom of the window, so the clip bottom is subtracted
        // from mc.field_71440_d. Example: factor 2 and a clip from y 40 to 140 give y =
        // field_71440_d - 280 and a height of 200.
        int y = mc.field_71440_d - clipBottom * factor;
        // Negative sizes from an inverted rectangle become 0, which hides the button.
        int w = Math.max(0, (clipRight - clipX) * factor);
        int h = Math.max(0, (clipBottom - clipY) * factor);
        GL11.glScissor(x, y, w, h);
    }

    private void clipEnd() {
        if (clipList) {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }
    }

    // A highlight sweeps left to right across the text, then pauses before
    // the next pass.
    // Returns {headGlyphIndex, presence}. The head indexes into the label
    // followed by the value.
    private float[] waveMotion(int count) {
        if (count <= 0) {
            return new float[]{0f, 0f};
        }

        // Travel time scales with the text so the spot crosses at a steady rate.
        int travelMs = Math.max(420, count * 64);
        int duration = travelMs + 240;
        long now = System.currentTimeMillis() % duration;
        if (now >= travelMs) {
            // Held idle between passes. presence is parked at zero here so the
            // head can jump back to the start invisibly.
            return new float[]{count + 2f, 0f};
        }
        float u = now / (float) travelMs;
        float eased = u * u * (3f - 2f * u);   // smoothstep: soft at both ends
        // Eased from -1.1 to count + 1.1, so the glow enters and leaves just beyond the first and
        // last glyph. For 10 glyphs at u = 0.5 the head is at 5.0.
        float head = -1.1f + eased * (count + 2.2f);

        // Presence tracks the sweep, easing in and out near the ends.
        float edge = 0.14f;
        float presence = 1f;
        if (u < edge) {
            // Presence ramps up over the first 14% of the sweep and down over the last 14%, then
            // gets the same smoothstep curve.
            presence = u / edge;
        } else if (u > 1f - edge) {
            presence = (1f - u) / edge;
        }
        presence = presence * presence * (3f - 2f * presence);
        return new float[]{head, presence};
    }

    // Converts a wave head (in glyph units) to a screen x, so the hover spot
    // follows the highlighted letters.
    private float wavePixel(int x, int w, float head) {
        if (valueText.length() == 0) {
            float textW = textSpan(this.field_146126_j);
            int dot = dotColor != null ? 4 : 0;
            int gap = dotColor != null ? 4 : 0;
            float start = leftAlign ? x + TEXT_PAD_LEFT : x + (w - textW - dot - gap) / 2f;
            // Uses the same start position as the centered label in func_146112_a, so the spot and
            // the glowing letters line up.
            return glyphCenter(this.field_146126_j, start, head);
        }
        float leftX = x + TEXT_PAD_LEFT;
        float valueW = textSpan(valueText);
        float rightX = x + w - TEXT_PAD - valueW;
        int leftCount = this.field_146126_j.length();
        // Within 0.35 glyph of the label/value boundary the spot glides across the gap between the
        // two text blocks instead of jumping.
        if (head <= leftCount - 0.35f) {
            return glyphCenter(this.field_146126_j, leftX, head);
        }
        if (head >= leftCount + 0.35f) {
            return glyphCenter(valueText, rightX, head - leftCount);
        }
        // u runs from 0 to 1 over the 0.7-wide zone and is smoothstepped, taking the spot from
        // near the end of the label to the first value glyph.
        float u = (head - (leftCount - 0.35f)) / 0.7f;
        u = u * u * (3f - 2f * u);
        float from = glyphCenter(this.field_146126_j, leftX, leftCount - 0.2f);
        float to = glyphCenter(valueText, rightX, 0f);
        return from + (to - from) * u;
    }

    // X position within the glyph at the given index. The fractional part
    // moves across that glyph's own span. The index is clamped into the string.
    private float glyphCenter(String text, float x, float charIndex) {
        if (text == null || text.length() == 0) return x;
        // Clamped to just under the length so whole is always a valid index. Example: "abc" with 6
        // px glyphs at index 1.5 gives cursor x + 6 plus 6 × (0.15 + 0.35) = 3, so x + 9.
        float index = Math.max(0f, Math.min(text.length() - 0.01f, charIndex));
        int whole = (int) index;
        float frac = index - whole;
        float cursor = x;
        for (int i = 0; i < whole && i < text.length(); i++) {
            cursor += textSpan(text.substring(i, i + 1));
        }
        float glyphW = textSpan(text.substring(whole, whole + 1));
        return cursor + glyphW * (0.15f + 0.70f * frac);
    }

    // A speaker drawn from quads; muted shows a slash across it, otherwise
    // two sound arcs.
    private void drawMuteIcon(float cx, float cy, int color) {
        // With sound off no arcs are drawn, so the speaker shifts 1.3 px right to stay visually
        // centered.
        float shift = soundOff ? 1.3f : 0f;
        float bodyLeft = cx - 4.15f + shift;
        float bodyRight = cx - 2.15f + shift;
        float bodyTop = cy - 1.7f;
        float bodyBottom = cy + 1.7f;
        float mouthX = cx + 1.15f + shift;
        float mouthTop = cy - 3.6f;
        float mouthBottom = cy + 3.6f;
        fillQuad(bodyLeft, bodyBottom, bodyRight, bodyBottom, bodyRight, bodyTop, bodyLeft, bodyTop, color);
        // The second quad widens from the body's right edge out to the taller mouth edge.
        fillQuad(bodyRight, bodyBottom, mouthX, mouthBottom, mouthX, mouthTop, bodyRight, bodyTop, color);

        if (soundOff) {
            // Keeps the incoming alpha so the slash fades with the rest of the icon, but uses its
            // own fixed RGB.
            int slash = (color & 0xFF000000) | 0xFF5C6A;
            drawStroke(bodyLeft - 0.15f, mouthTop + 0.4f,
                    mouthX + 0.55f, mouthBottom - 0.4f, 1.05f, slash);
            return;
        }

        // Angle 0 points along +x, so both arcs open to the right of the mouth. The second arc is
        // larger and set further back.
        drawArc(mouthX - 1.14f, cy, 2.55f, 0.90f, -42f, 42f, color);
        drawArc(mouthX - 1.70f, cy, 4.70f, 0.90f, -40f, 40f, color);
    }

    private void fillQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int color) {
        int alpha = (color >>> 24) & 0xFF;
        // Nearly invisible colors skip the draw and all of the render state changes.
        if (alpha < 8) {
            return;
        }
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        // Texturing and alpha testing are switched off for the flat colored quad and switched back
        // on after drawing. The color is reset to opaque white so later draws are not tinted.
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer buffer = tessellator.func_178180_c();
        // Quads with position and color per vertex.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(x1, y1, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x4, y4, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    // A line segment of the given thickness, drawn as a quad.
    private void drawStroke(float x1, float y1, float x2, float y2, float thickness, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float len = (float) Math.hypot(dx, dy);
        if (len < 0.001f) {
            return;
        }
        // Unit normal times half the thickness. For a horizontal segment from (0,0) to (10,0) with
        // thickness 1.05, the quad spans y from -0.525 to 0.525.
        float nx = -dy / len * thickness * 0.5f;
        float ny = dx / len * thickness * 0.5f;
        fillQuad(x1 + nx, y1 + ny, x2 + nx, y2 + ny, x2 - nx, y2 - ny, x1 - nx, y1 - ny, color);
    }

    private void drawArc(float cx, float cy, float radius, float thickness, float startDeg, float endDeg, int color) {
        int alpha = (color >>> 24) & 0xFF;
        if (alpha < 8) {
            return;
        }
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        int steps = 8;
        float half = thickness * 0.5f;
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Eight quads between the inner and outer radii approximate the curved band, each spanning
        // an equal share of the angle.
        for (int i = 0; i < steps; i++) {
            float t0 = (float) Math.toRadians(startDeg + (endDeg - startDeg) * i / steps);
            float t1 = (float) Math.toRadians(startDeg + (endDeg - startDeg) * (i + 1) / steps);
            float c0 = (float) Math.cos(t0), s0 = (float) Math.sin(t0);
            float c1 = (float) Math.cos(t1), s1 = (float) Math.sin(t1);
            float inner = radius - half;
            float outer = radius + half;
            buffer.func_181662_b(cx + c0 * inner, cy + s0 * inner, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(cx + c1 * inner, cy + s1 * inner, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(cx + c1 * outer, cy + s1 * outer, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(cx + c0 * outer, cy + s0 * outer, 0.0D).func_181669_b(red, green, blue, alpha).func_181675_d();
        }
        tessellator.func_78381_a();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    // A left-pointing chevron, stroked at the same weight as the close mark.
    private void drawBackMark(int cx, int cy, int color) {
        float tipX = cx - 2.15f;
        float tailX = cx + 2.05f;
        float wing = 2.7f;
        // Two strokes meet at the tip to the left, each reaching 2.7 px above or below center at
        // the tail.
        drawStroke(tailX, cy - wing, tipX, cy, 1.05f, color);
        drawStroke(tipX, cy, tailX, cy + wing, 1.05f, color);
    }

    // An X made of two strokes.
    private void drawCloseMark(int cx, int cy, int color) {
        float arm = 3.05f;
        // Two diagonals 3.05 px out from center in each direction cross at the center.
        drawStroke(cx - arm, cy - arm, cx + arm, cy + arm, 1.05f, color);
        drawStroke(cx - arm, cy + arm, cx + arm, cy - arm, 1.05f, color);
    }
}
