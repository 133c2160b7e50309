package com.bratetra.autoclicker;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Custom-drawn menu over the vanilla GUI pipeline: vanilla keeps the mouse
 * handling and hit-testing, the widgets draw themselves.
 */
@SideOnly(Side.CLIENT)
public class AutoClickerGui extends GuiScreen {

    private final AutoClickerMod mod;

    /* --------------------------------------------------------------------- */
    /* Layout                                                                */
    /* --------------------------------------------------------------------- */

    private static final ResourceLocation LOGO = new ResourceLocation(
            "saicoautoclicker", "textures/gui/saico_logo.png");
    private static final int LOGO_TEX_W = 886, LOGO_TEX_H = 657;

    private static final int PANEL_W = 360, PAD = 16, TOP = 12, ROW_H = 22, ROW_GAP = 6;
    private int panelX, panelY, panelH;
    private int headerH;
    private int logoDrawW, logoDrawH;
    private CPSSlider cpsSlider;

    /* --------------------------------------------------------------------- */
    /* Widgets                                                               */
    /* --------------------------------------------------------------------- */

    private CustomGuiButton
        modeButton, actionBarButton,
        bindToggleKeyButton, bindGuiKeyButton, bindModeKeyButton,
        keybindsToggle, statusButton, muteButton, backButton,
        soundMuteButton, customButton, customAddButton, closeButton;
    private CustomGuiButton[] soundRows;
    private CustomGuiButton[] soundDeleteButtons;

    /** Sound page is a built-in screen of the same menu (content crossfade). */
    private enum Page { MAIN, SOUND }
    private Page page = Page.MAIN;
    private int soundScroll;
    private float soundScrollVisual;
    private int[] soundOrder;
    private int soundWindow = 3;
    private int listX, listY, listW, listH;
    private int soundLabelX, soundLabelY, clickLabelX, clickLabelY;
    private boolean scrollDrag;
    private boolean pickingSound;
    private Page pendingPage;
    private float pageBlend;

    private boolean closing;

    /** What (if anything) the GUI is currently capturing a key for. */
    private enum KeybindTarget { TOGGLE, GUI, MODE }
    private KeybindTarget waitingForBind;

    /* --------------------------------------------------------------------- */
    /* Keybinds fold                                                         */
    /* --------------------------------------------------------------------- */

    private boolean keybindsOpen = true;
    /** 0 = open, 1 = folded; the fold is driven by this and never snaps. */
    private float fold;
    /** 0..1 reveal timeline: rows reappear in sequence when opening. */
    private float rowPhase;
    private int keybindLabelX, keybindLabelY, titleX, titleY;

    public AutoClickerGui(AutoClickerMod mod) {
        this.mod = mod;
        // The fold starts at rest in the saved state, so opening the menu does not animate the
        // keybind section.
        this.keybindsOpen = !mod.isKeybindsHidden();
        this.fold = keybindsOpen ? 0.0f : 1.0f;
        this.rowPhase = keybindsOpen ? 1.0f : 0.0f;
        CustomGuiButton.setUiMuted(mod.uiSoundsMuted);
    }

    @Override
    public void func_73866_w_() {
        // Init can run again (for example on resize), so the list is cleared and every widget
        // rebuilt.
        this.field_146292_n.clear();
        SaicoGuiTheme.beginIntro();

        // A capture left from a previous init is dropped and keybinds are re-enabled.
        this.waitingForBind = null;
        this.mod.setKeybindsSuspended(false);

        int size = Math.max(18, SaicoFont.height() + 6);

        /* Logo size shrinks to whatever body the screen can fit, so the panel
         * never exceeds the window. */
        this.logoDrawH = 50;
        // Integer division keeps the logo's aspect ratio. Example: 50 × 886 / 657 = 67 px wide.
        this.logoDrawW = logoDrawH * LOGO_TEX_W / LOGO_TEX_H;
        // The header is as tall as the larger of the logo and the title-plus-icon block, plus TOP
        // above and 10 below.
        this.headerH = TOP + Math.max(logoDrawH, SaicoFont.height() + 4 + size) + 10;

        /* Worst case (main page, keybinds open) must fit on screen. */
        int PAD_T = 8;
        // Height of the main page with the keybinds open. Example: with a font height of 9,
        // labelStride is 17, the keybind stage is 17+56+22+16 = 111 and the mode stage is
        // 17+14+16+22+6+22+16 = 113, so fullH is 224.
        int fullH = labelStride() + 56 + ROW_H + 16          /* keybind stage    */
                + labelStride() + 14 + 16 + ROW_H + ROW_GAP + ROW_H + 16; /* mode stage */
        if (headerH + fullH > this.field_146295_m - PAD_T) {
            // The logo shrinks by exactly the overflow, but never below 36 px tall. The header and
            // the logo width are then recomputed from the new height.
            this.logoDrawH = Math.max(36, logoDrawH - (headerH + fullH - (this.field_146295_m - PAD_T)));
            this.logoDrawW = logoDrawH * LOGO_TEX_W / LOGO_TEX_H;
            this.headerH = TOP + Math.max(logoDrawH, SaicoFont.height() + 4 + size) + 10;
        }
        int CW = PANEL_W - PAD * 2;

        /* Close button (top-right). */
        closeButton = new CustomGuiButton(102, 0, 0, size, size, "");
        closeButton.setCloseIcon(true);
        closeButton.setCornerRadius(5);
        this.field_146292_n.add(closeButton);

        /* Mute icon opens the sound page. */
        muteButton = new CustomGuiButton(9, 0, 0, size, size, "");
        muteButton.setMuteIcon(true);
        muteButton.setCornerRadius(5);
        this.field_146292_n.add(muteButton);

        int statusW = SaicoFont.width("Inactive") + 26;
        statusButton = new CustomGuiButton(8, 0, 0, statusW, size, "Inactive");
        statusButton.setCornerRadius(-1);
        this.field_146292_n.add(statusButton);

        final float KB = 0.84f;
        int kbW = Math.round(Math.max(SaicoFont.widthF("Hide"), SaicoFont.widthF("Show")) * KB) + 8;
        int kbH = Math.round(SaicoFont.height() * KB) + 2;
        keybindsToggle = new CustomGuiButton(7, 0, 0, kbW, kbH, "Hide");
        keybindsToggle.setTextScale(KB);
        keybindsToggle.setCornerRadius(-1);
        keybindsToggle.setTextColor(SaicoGuiTheme.TEXT_DIM);
        this.field_146292_n.add(keybindsToggle);

        bindGuiKeyButton = new CustomGuiButton(5, 0, 0, CW, ROW_H, "Open Menu");
        bindGuiKeyButton.setValueText(keyName(mod.guiKey));
        this.field_146292_n.add(bindGuiKeyButton);

        bindToggleKeyButton = new CustomGuiButton(4, 0, 0, CW, ROW_H, "Toggle Clicker");
        bindToggleKeyButton.setValueText(keyName(mod.toggleKey));
        this.field_146292_n.add(bindToggleKeyButton);

        bindModeKeyButton = new CustomGuiButton(6, 0, 0, CW, ROW_H, "Click Mode");
        bindModeKeyButton.setValueText(keyName(mod.modeKey));
        this.field_146292_n.add(bindModeKeyButton);

        // CPS is clamped to the slider's 1..10 range and written back, so the mod and the slider
        // agree.
        int initialCPS = Math.max(1, Math.min(mod.leftClickCPS, 10));
        mod.leftClickCPS = initialCPS;
        cpsSlider = new CPSSlider(1, 0, 0, CW, 14, 1, 10, initialCPS);
        this.field_146292_n.add(cpsSlider);

        modeButton = new CustomGuiButton(2, 0, 0, CW, ROW_H, "Click Mode");
        modeButton.setValueText(modeLabel());
        this.field_146292_n.add(modeButton);

        actionBarButton = new CustomGuiButton(3, 0, 0, CW, ROW_H, "Action Bar");
        actionBarButton.setValueText(actionBarLabel());
        this.field_146292_n.add(actionBarButton);

        backButton = new CustomGuiButton(29, 0, 0, size, size, "");
        backButton.setBackIcon(true);
        backButton.setCornerRadius(5);
        this.field_146292_n.add(backButton);

        soundMuteButton = new CustomGuiButton(26, 0, 0, CW, ROW_H, "Mute");
        soundMuteButton.setValueText("Off");
        this.field_146292_n.add(soundMuteButton);

        /* The library scrolls: 4 buttons cover the three visible rows plus
         * one for rows sliding in or out; the panel height never depends on
         * the library size. */
        soundRows = new CustomGuiButton[4];
        // Four buttons are always created, whatever the library size; only three rows are visible
        // at once.
        for (int i = 0; i < soundRows.length; i++) {
            CustomGuiButton b = new CustomGuiButton(20 + i, 0, 0, CW, ROW_H, "");
            b.setLeftAlign(true);
            b.setSilentPress(true);
            soundRows[i] = b;
            this.field_146292_n.add(b);
        }
        customButton = new CustomGuiButton(27, 0, 0, CW, ROW_H, "Custom");
        customButton.setValueText("None");
        customButton.setSilentPress(true);
        this.field_146292_n.add(customButton);

        /* One "Delete" per list slot; refreshSoundRows shows it only beside
         * custom sounds. */
        int delW = SaicoFont.width("Delete") + 16;
        soundDeleteButtons = new CustomGuiButton[soundRows.length];
        for (int i = 0; i < soundDeleteButtons.length; i++) {
            CustomGuiButton del = new CustomGuiButton(30 + i, 0, 0, delW, ROW_H, "Delete");
            del.setTextColor(SaicoGuiTheme.RED);
            del.setSilentPress(true);
            soundDeleteButtons[i] = del;
            this.field_146292_n.add(del);
        }
        /* The Custom row's trailing button reads "Add" until a custom sound
         * exists, then "Change". */
        int aw = Math.max(SaicoFont.width("Add"), SaicoFont.width("Change")) + 16;
        customAddButton = new CustomGuiButton(28, 0, 0, aw, ROW_H, "Add");
        customAddButton.setSilentPress(true);
        this.field_146292_n.add(customAddButton);

        layout();
        refreshSwitches();
        updateKeybindConflictStyles();
    }

    /* --------------------------------------------------------------------- */
    /* Layout / page                                                         */
    /* --------------------------------------------------------------------- */

    private void layout() {
        int mainH = mainPanelHeight(), soundH = soundPanelHeight();
        float t = pageResize();

        /* Panel height blends between the two pages; it stays centered. */
        this.panelH = Math.round(mainH + (soundH - mainH) * t);
        // Integer centering. An odd leftover width puts the extra pixel on the right.
        this.panelX = (this.field_146294_l - PANEL_W) / 2;
        this.panelY = (this.field_146295_m - this.panelH) / 2;

        layoutMain();
        layoutSound();
        // The fade runs last so it can hide widgets the two layout passes just marked visible. A
        // faded-out page takes no clicks.
        applyPageFade();
    }

    /** 0 page A → 1 page B. Most transition time is text exchange; resize is
     *  a short bridge in the middle. */
    private float pageResize() {
        float t = pageBlend;
        // Smoothstep over pageBlend 0.32..0.68. mainText() fades over 0..0.32 and soundText() over
        // 0.68..1, so text out, resize and text in never overlap. Example: pageBlend 0.5 gives u
        // 0.5 and a resize of 0.5.
        if (t <= 0.32f) return 0f;
        if (t >= 0.68f) return 1f;
        float u = (t - 0.32f) / 0.36f;
        return u * u * (3f - 2f * u);
    }

    /** Page-A visibility: full at rest, fades out over the first part. */
    private float mainText() {
        // At pageBlend 0.16 this gives u 0.5, smoothed 0.5, so the main page is half visible.
        if (pageBlend >= 0.32f) return 0f;
        float u = pageBlend / 0.32f;
        u = u * u * (3f - 2f * u);
        return 1f - u;
    }

    /** Page-B visibility: fades in after the resize bridge. */
    private float soundText() {
        // Mirror of mainText(): 0 up to 0.68, then smoothstep to 1 at pageBlend 1.
        if (pageBlend <= 0.68f) return 0f;
        float u = (pageBlend - 0.68f) / 0.32f;
        return u * u * (3f - 2f * u);
    }

    /** Offered once; the outro owns the drawing and input once it starts. */
    private void requestClose() {
        if (closing) return;
        closing = true;
        // On the sound page the outro covers both the main-page widgets and the visible sound
        // widgets.
        if (page == Page.SOUND) {
            SaicoGuiTheme.beginOutro(mainPageCloseSpan(), visibleSlots());
            return;
        }
        /* The outro lasts at least until the latest visible widget's slot ends. */
        float span = 420f;
        // Only visible widgets extend the outro. The span never drops below 420.
        for (Object o : this.field_146292_n) {
            if (!(o instanceof CustomGuiButton)) continue;
            CustomGuiButton b = (CustomGuiButton) o;
            if (b.field_146125_m) span = Math.max(span, SaicoGuiTheme.slotEnd(b.introSlot()));
        }
        if (cpsSlider != null && cpsSlider.field_146125_m) {
            span = Math.max(span, SaicoGuiTheme.slotEnd(cpsSlider.introSlot()));
        }
        SaicoGuiTheme.beginOutro(span);
    }

    /** Outro span covering the main-page widgets. */
    private float mainPageCloseSpan() {
        float span = 420f;
        CustomGuiButton[] widgets = {
            closeButton, muteButton, statusButton, keybindsToggle,
            bindGuiKeyButton, bindToggleKeyButton, bindModeKeyButton,
            modeButton, actionBarButton
        };
        for (CustomGuiButton b : widgets) {
            if (b != null) span = Math.max(span, SaicoGuiTheme.slotEnd(b.introSlot()));
        }
        if (cpsSlider != null) span = Math.max(span, SaicoGuiTheme.slotEnd(cpsSlider.introSlot()));
        return span;
    }

    private int[] visibleSlots() {
        int n = 0;
        for (Object o : this.field_146292_n) {
            if (o instanceof CustomGuiButton && ((CustomGuiButton) o).field_146125_m) n++;
        }
        // Two passes: count first to size the array, then fill it in button-list order.
        int[] slots = new int[n];
        int i = 0;
        for (Object o : this.field_146292_n) {
            if (o instanceof CustomGuiButton && ((CustomGuiButton) o).field_146125_m) {
                slots[i++] = ((CustomGuiButton) o).introSlot();
            }
        }
        /* The button list is not ordered by slot; sort ascending. */
        for (int a = 1; a < slots.length; a++) {
            // Insertion sort, fine for the few widgets on screen. It puts the slots ascending so
            // the outro can order them.
            int v = slots[a];
            int b = a;
            while (b > 0 && slots[b - 1] > v) {
                slots[b] = slots[b - 1];
                b--;
            }
            slots[b] = v;
        }
        return slots;
    }

    private int labelStride() { return SaicoFont.height() + 8; }

    private int mainPanelHeight() {
        /* Folding strips what the keybind stage owns — label plus its three
         * rows. The mode stage (label, slider, Click Mode, Action Bar) is
         * constant. keybindSpace() scales the keybind part so the panel never
         * jumps a full block. */
        float k = keybindSpace();
        int kb = labelStride() + 56 + ROW_H + 16, none = 18;
        // Folded, the keybind stage keeps 18 px for its label line; k scales only the part above
        // that. Example: kb 111 at k 0.5 gives 18 + round(46.5) = 65.
        int extra = none + Math.round((kb - none) * k);
        int modeStage = labelStride() + 14 + 16 + ROW_H + ROW_GAP + ROW_H + 16;
        return headerH + extra + modeStage;
    }

    /** Advance the fold: the height eases, then rows reveal in one short
     *  staggered wave. */
    private void stepKeybindFold(float dt) {
        /* While closing, the height holds until the rows have faded out. */
        boolean retracting = !keybindsOpen && rowPhase > 0.02f;
        // Closing holds the panel height until the rows fade out (rowPhase ≤ 0.02). Only then does
        // fold move. Opening moves fold at once.
        if (!retracting) {
            // keybindSpace() is 1 for any fold ≤ 0.42, so closing jumps straight to 0.42.
            // Otherwise the height would sit still while fold crossed that flat stretch.
            if (!keybindsOpen && fold < 0.42f) fold = 0.42f;
            float dur = 3.6f;
            // e = 1 − exp(−3.6) ≈ 0.9727, so 1/e − 1 ≈ 0.0281. The rate aims a little past the end
            // (−0.0281 when opening, 1.0281 when closing). fold therefore reaches 0 or 1 in finite
            // time instead of creeping in forever. A full 1 → 0 or 0 → 1 run takes about 1 second.
            float e = 1f - (float) Math.exp(-dur);
            float d = keybindsOpen
                    ? dur * (fold + (1f / e - 1f))
                    : dur * (1f / e - fold);
            // Both directions are clamped to [0, 1]. The eased rate would otherwise overshoot on
            // the last frame.
            fold = keybindsOpen ? Math.max(0f, fold - d * dt)
                                : Math.min(1f, fold + d * dt);
        }
        float running = 1.7f;
        if (keybindsOpen) {
            // Rows start revealing only once the height is fully open (fold ≤ 0.42 gives
            // keybindSpace() = 1). At 1.7 per second the reveal runs 0 → 1 in about 0.59 s.
            if (fold <= 0.42f) rowPhase = Math.min(1f, rowPhase + running * dt);
        } else {
            // Closing retracts the rows at once, whatever fold is, so they fade before the height
            // starts to shrink.
            rowPhase = Math.max(0f, rowPhase - running * dt);
        }
    }

    private float keybindSpace() {
        // Any fold in [0, 0.42] keeps the full keybind height. Past it, smoothstep over (0.42, 1]
        // eases the space to 0. Example: fold 0.71 gives u 0.5 and a space of 0.5.
        if (fold <= 0.42f) return 1f;
        float u = (fold - 0.42f) / 0.58f;
        u = u * u * (3f - 2f * u);
        return 1f - u;
    }

    private float keybindRowReveal(int row) {
        // Each row starts 0.16 of rowPhase after the one above and takes 0.62. Row 2 finishes at
        // 0.32 + 0.62 = 0.94, so every row is fully shown by rowPhase 1.
        float delay = row * 0.16f;
        float u = (rowPhase - delay) / 0.62f;
        if (u <= 0f) return 0f;
        if (u >= 1f) return 1f;
        return u * u * (3f - 2f * u);
    }

    private int soundPanelHeight() {
        /* Fixed at three library rows; more sounds scroll (see
         * soundScrollLimit) instead of growing the window off-screen. */
        int stride = ROW_H + ROW_GAP;
        int chrome = labelStride() + ROW_H + 8 + labelStride() + 8 + ROW_H + 16;
        soundWindow = 3;
        // Always three library rows: chrome + 3 × 28 − 6. The trailing gap after the last row is
        // dropped.
        return headerH + chrome + soundWindow * stride - ROW_GAP;
    }

    private void layoutMain() {
        float k = keybindSpace();
        int kb = labelStride() + 56 + ROW_H + 16, none = 18;
        int keybindH = none + Math.round((kb - none) * k);
        int CW = PANEL_W - PAD * 2;

        /* Header: chosen sound title, then mute + status beside the logo. */
        closeButton.field_146128_h = panelX + PANEL_W - PAD - closeButton.field_146120_f;
        closeButton.field_146129_i = panelY + TOP;

        int size = muteButton.field_146121_g;
        /* Vertically centered against the logo. */
        int blockH = SaicoFont.height() + 4 + size;
        int blockY = panelY + TOP + Math.max(0, (logoDrawH - blockH) / 2);
        titleX = panelX + PAD + logoDrawW + 10; titleY = blockY;
        muteButton.field_146128_h = titleX;
        muteButton.field_146129_i = blockY + SaicoFont.height() + 4;
        statusButton.field_146128_h = muteButton.field_146128_h + muteButton.field_146120_f + 6;
        statusButton.field_146129_i = muteButton.field_146129_i + (size - statusButton.field_146121_g) / 2;

        int y = panelY + headerH;
        keybindLabelX = panelX + PAD; keybindLabelY = y;
        int kbLabelW = SaicoFont.width("Keybinds");
        keybindsToggle.field_146128_h = panelX + PAD + kbLabelW + 8;
        keybindsToggle.field_146129_i = y + Math.round(
                SaicoFont.inkCenter("Keybinds") - keybindsToggle.field_146121_g * 0.5f);

        /* Keybind rows: Open Menu → Toggle → Click Mode. */
        int keybindY = y + labelStride();
        int topY = keybindY, midY = topY + ROW_H + ROW_GAP, bottomY = midY + ROW_H + ROW_GAP;
        placeRow(bindGuiKeyButton, panelX + PAD, topY, CW,
                keybindRowReveal(0) > 0.02f);
        placeRow(bindToggleKeyButton, panelX + PAD, midY, CW,
                keybindRowReveal(1) > 0.02f);
        placeRow(bindModeKeyButton, panelX + PAD, bottomY, CW,
                keybindRowReveal(2) > 0.02f);

        int CPSLBL = 14, PAD_LS = 16;
        cpsSlider.field_146128_h = panelX + PAD; cpsSlider.field_146129_i = y + keybindH + labelStride();
        cpsSlider.field_146120_f = CW; cpsSlider.field_146125_m = true;

        int y2 = cpsSlider.field_146129_i + CPSLBL + PAD_LS;
        placeRow(modeButton, panelX + PAD, y2, CW, true);
        placeRow(actionBarButton, panelX + PAD, y2 + ROW_H + ROW_GAP, CW, true);

        /* The back button belongs to the sound page; the header controls
         * here are shown (applyPageFade hides what is faded out). */
        if (backButton != null) backButton.field_146125_m = false;
        statusButton.field_146125_m = true;
        muteButton.field_146125_m = true;
        keybindsToggle.field_146125_m = true;
    }

    private void layoutSound() {
        int stride = ROW_H + ROW_GAP, CW = PANEL_W - PAD * 2;
        int shown = 3;
        soundWindow = shown;
        /* Close stays top-right; back sits just left of it. */
        closeButton.field_146128_h = panelX + PANEL_W - PAD - closeButton.field_146120_f;
        closeButton.field_146129_i = panelY + TOP;
        backButton.field_146125_m = true;
        backButton.field_146128_h = closeButton.field_146128_h - 6 - backButton.field_146120_f;
        backButton.field_146129_i = closeButton.field_146129_i;

        int y = panelY + headerH;
        soundLabelX = panelX + PAD; soundLabelY = y; y += labelStride();
        placeRow(soundMuteButton, panelX + PAD, y, CW, true); y = soundMuteButton.field_146129_i + ROW_H + 8;
        clickLabelX = panelX + PAD; clickLabelY = y; y += labelStride();

        listX = panelX + PAD; listY = y; listW = CW - 10;
        listH = shown * stride - ROW_GAP;
        for (int i = 0; i < soundRows.length; i++) {
            // Only three slots are placed here. refreshSoundRows places all four, including the
            // one sliding in or out.
            if (i < shown) placeRow(soundRows[i], listX, listY + i * stride, listW, true);
            else soundRows[i].field_146125_m = false;
        }
        /* One Custom row with its Add/Change button at the right. */
        int addW = customAddButton.field_146120_f;
        y += shown * stride - ROW_GAP + 8;
        customAddButton.field_146125_m = true;
        // Right-aligned to the panel edge. refreshSoundRows puts it on the same edge via pillR.
        customAddButton.field_146128_h = panelX + PANEL_W - PAD - addW;
        customAddButton.field_146129_i = y;
        placeRow(customButton, panelX + PAD, y, CW - addW - 6, true);

        // layout() runs every frame, so the list rows are rebuilt every frame from the current
        // scroll.
        refreshSoundRows();
    }

    /** Sound-page widgets are live once the sound text starts fading in. */
    private boolean soundContentLive() {
        return soundText() > 0.02f;
    }

    /** Fades each page's widgets with its page text; nearly invisible widgets
     *  are hidden so they take no clicks. */
    private void applyPageFade() {
        float m = mainText(), s = soundText();
        fade(statusButton, m);
        fade(muteButton, m);
        fade(keybindsToggle, m);
        fade(bindGuiKeyButton, m * keybindRowReveal(0));
        fade(bindToggleKeyButton, m * keybindRowReveal(1));
        fade(bindModeKeyButton, m * keybindRowReveal(2));
        fade(modeButton, m);
        fade(actionBarButton, m);
        if (cpsSlider != null) {
            cpsSlider.setReveal(m);
            if (m < 0.02f) cpsSlider.field_146125_m = false;
        }

        fade(backButton, s);
        fade(soundMuteButton, s);
        fade(customButton, s);
        fade(customAddButton, s);
        if (soundRows != null) for (CustomGuiButton b : soundRows) fade(b, s);
        if (soundDeleteButtons != null) for (CustomGuiButton b : soundDeleteButtons) fade(b, s);
        // The close button is shared by both pages, so it is never faded.
        if (closeButton != null) closeButton.setReveal(1f);
    }

    private void fade(CustomGuiButton b, float amount) {
        if (b == null) return;
        b.setReveal(amount);
        // The 0.02 cut-off matches the label and row thresholds elsewhere. A widget is never
        // clickable while nearly invisible.
        if (amount < 0.02f) b.field_146125_m = false;
    }

    /** Main → Sound: pin the list order, then show it from the top. */
    private void openSoundPage() {
        if (waitingForBind != null) {
            endKeyCapture();
            mod.setKeybindsSuspended(false);
        }
        page = Page.SOUND;
        layout();
        pinSoundOrder();
        soundScroll = 0;
        soundScrollVisual = 0f;
        refreshSoundRows();
    }

    /** The list order freezes when the page opens so selecting a row does not
     *  reorder it. The selected sound leads the list and the rest keep library
     *  order. */
    private void pinSoundOrder() {
        int n = SaicoSounds.count();
        int sel = SaicoSounds.selectedIndex();
        soundOrder = new int[n];
        int i = 0;
        // The selected sound leads, and the rest keep library order. Example: 5 sounds with 2
        // selected give [2, 0, 1, 3, 4]. An out-of-range selection leaves plain library order.
        if (sel >= 0 && sel < n) soundOrder[i++] = sel;
        for (int k = 0; k < n; k++) if (k != sel) soundOrder[i++] = k;
    }

    private int libraryIndexAt(int displayIndex) {
        // −1 means "no sound here". Every caller checks for it before touching the library.
        if (soundOrder == null || displayIndex < 0 || displayIndex >= soundOrder.length) return -1;
        return soundOrder[displayIndex];
    }

    /** A newly added sound is appended to the frozen order. */
    private void rememberAddedSound(int libraryIndex) {
        // With no pinned order yet, pinning picks up the new sound from the library itself.
        if (soundOrder == null) { pinSoundOrder(); return; }
        int[] next = new int[soundOrder.length + 1];
        System.arraycopy(soundOrder, 0, next, 0, soundOrder.length);
        next[soundOrder.length] = libraryIndex;
        soundOrder = next;
    }

    /** Deleting drops the sound and shifts every index past it down by one,
     *  so the deleted sound cannot linger as a ghost row. */
    private void rememberRemovedSound(int libraryIndex) {
        if (soundOrder == null || soundOrder.length == 0) return;
        int[] next = new int[soundOrder.length - 1];
        int out = 0;
        for (int v : soundOrder) {
            if (v == libraryIndex) continue;
            if (v > libraryIndex) v--;
            // Example: removing 1 from [2, 0, 1, 3, 4] gives [1, 0, 2, 3]. If the index is absent,
            // this guard stops the copy at the shorter length and the last entry is dropped.
            if (out < next.length) next[out++] = v;
        }
        soundOrder = next;
    }
    /** Display index shown by one fixed button on this rendered frame. */
    private int displayedIndex(int slot) {
        if (slot < 0) return -1;
        // Must match the window chosen in refreshSoundRows. Example: scroll 2.6 with slot 1 gives
        // display index 3.
        return (int) Math.floor(soundScrollVisual) + slot;
    }

    private int soundScrollLimit() {
        // Example: 7 sounds in a 3-row window can scroll 4 rows. With 3 or fewer sounds the limit
        // is 0 and no scrollbar is drawn.
        return Math.max(0, SaicoSounds.count() - soundWindow);
    }

    /** Fills every list button from the same fractional window used by the
     *  scrollbar. Out-of-range neighbors are retained but hidden. */
    private void refreshSoundRows() {
        if (soundRows == null) return;
        /* Mirror the mute state into the cached flag, the header icon and the
         * Mute switch. */
        mod.uiSoundsMuted = SaicoSounds.isMuted();
        CustomGuiButton.setUiMuted(mod.uiSoundsMuted);
        if (muteButton != null) muteButton.setSoundOff(mod.uiSoundsMuted);
        if (soundMuteButton != null) {
            boolean on = SaicoSounds.isMuted();
            soundMuteButton.field_146126_j = "Mute";
            soundMuteButton.setValueText(on ? "On" : "Off");
            soundMuteButton.setValueColor(on ? SaicoGuiTheme.RED : SaicoGuiTheme.GREEN);
        }

        int count = SaicoSounds.count();
        int rowSpace = ROW_H + ROW_GAP;
        // displayedIndex() uses the same floor of soundScrollVisual. A click on a slot therefore
        // maps to the sound drawn in it on this frame.
        int first = (int) Math.floor(soundScrollVisual);
        float subRow = soundScrollVisual - first;
        CustomGuiButton.setListClipRect(listX, listY, listW, listH);
        for (int i = 0; i < soundRows.length; i++) {
            int global = first + i;
            CustomGuiButton row = soundRows[i];
            CustomGuiButton del = soundDeleteButtons == null ? null : soundDeleteButtons[i];
            // Rows move by the fractional scroll. Example: soundScrollVisual 1.25 gives first 1
            // and subRow 0.25. Slot 0 lands 7 px above listY and is clipped; slot 3 lands at listY
            // + 77, inside the 78 px list. At scroll 0, slot 3 sits at listY + 84 and is hidden.
            int y = Math.round(listY + (i - subRow) * rowSpace);
            /* Rows outside the list viewport are hidden so they take no clicks. */
            boolean inListViewport = y + ROW_H > listY && y < listY + listH;
            // A row is shown only when the sound text is live, its display index exists and it
            // overlaps the list. Hidden rows take no clicks and never keep a stale clip.
            if (!soundContentLive() || global < 0 || global >= count || !inListViewport) {
                row.field_146125_m = false;
                row.setListClip(false);
                if (del != null) {
                    del.field_146125_m = false;
                    del.setListClip(false);
                }
                continue;
            }
            // Covers a display index past the pinned order, for example after a library change the
            // order has not seen.
            int index = libraryIndexAt(global);
            if (index < 0) {
                row.field_146125_m = false;
                row.setListClip(false);
                if (del != null) { del.field_146125_m = false; del.setListClip(false); }
                continue;
            }
            /* Custom sounds leave room for a Delete button beside the row. */
            boolean custom = SaicoSounds.isCustomId(SaicoSounds.idAt(index));
            // A custom row gives up the Delete width plus a 6 px gap. A built-in row spans the
            // whole list width.
            int nameW = custom && del != null
                    ? listW - del.field_146120_f - 6 : listW;
            placeRow(row, listX, y, nameW, true);
            row.setListClip(true);
            row.setPlainText(SaicoSounds.labelAt(index));
            row.setSelected(index == SaicoSounds.selectedIndex());

            /* Delete sits at the right end of a custom row. */
            if (del != null) {
                if (custom) {
                    placeRow(del, listX + listW - del.field_146120_f,
                            row.field_146129_i, del.field_146120_f, true);
                    del.setListClip(true);
                } else {
                    del.field_146125_m = false;
                    del.setListClip(false);
                }
            }
        }

        if (customButton != null) {
            String shown = SaicoSounds.customName();
            boolean none = shown.length() == 0;
            // Names over 22 characters become the first 20 plus "...", 23 characters in all.
            if (shown.length() > 22) shown = shown.substring(0, 20) + "...";
            int addW = customAddButton == null ? 0 : customAddButton.field_146120_f;
            int gap = 6;
            int customY = listY + listH + 8;
            // pillR = listX + listW + 10 = panelX + PANEL_W − PAD, because listW is CW − 10. The
            // Custom row thus spans under the scrollbar too.
            int pillR = listX + listW + 10;
            if (customAddButton != null) {
                customAddButton.field_146125_m = soundContentLive();
                customAddButton.field_146128_h = pillR - addW;
                customAddButton.field_146129_i = customY;
            }
            placeRow(customButton, listX, customY, (pillR - listX) - addW - gap,
                    soundContentLive());
            customButton.field_146126_j = "Custom Sound";
            customButton.setValueText(none ? "None" : shown);
            customButton.setValueColor(none ? SaicoGuiTheme.TEXT_DIM : SaicoGuiTheme.TEXT);
            customButton.setSelected(SaicoSounds.isCustomSelected());
        }
        if (customAddButton != null) {
            customAddButton.field_146126_j = SaicoSounds.hasCustom() ? "Change" : "Add";
        }
    }

    /** Thin scrollbar beside the sound list, faded with the sound page. */
    private void drawSoundScrollbar() {
        if (soundScrollLimit() <= 0 || listH <= 0) return;
        int x = listX + listW + 4;
        int max = soundScrollLimit();
        int trackH = listH;
        // The thumb scales with the visible share of the library, but is never under 14 px.
        // Example: 6 sounds in a 78 px track give 78 × 3 / 6 = 39.
        int thumbH = Math.max(14, trackH * soundWindow / SaicoSounds.count());
        int thumbY = listY + Math.round((trackH - thumbH)
                * soundScrollVisual / Math.max(1, max));
        float a = SaicoGuiTheme.contentFade() * soundText();
        int track = SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.LINE, a);
        int thumb = SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.PURPLE, a);
        GuiScreen.func_73734_a(x, listY, x + 2, listY + trackH, track);
        GuiScreen.func_73734_a(x, thumbY, x + 2, thumbY + thumbH, thumb);
    }

    private boolean hitScrollbar(int mouseX, int mouseY) {
        if (page != Page.SOUND || soundScrollLimit() <= 0) return false;
        int x = listX + listW + 4;
        return mouseX >= x - 4 && mouseX <= x + 8
                && mouseY >= listY && mouseY < listY + listH;
    }

    private void scrollToMouse(int mouseY) {
        int max = soundScrollLimit();
        float p = (mouseY - listY) / (float) Math.max(1, listH);
        // The pointer's share of the track picks a whole row, clamped to 0..limit. Example:
        // pointer at 50 % with limit 4 gives row 2.
        soundScroll = Math.max(0, Math.min(max, Math.round(p * max)));
        soundScrollVisual = soundScroll;
        refreshSoundRows();
    }

    private boolean isSoundDelete(GuiButton b) {
        if (soundDeleteButtons == null) return false;
        for (CustomGuiButton del : soundDeleteButtons) if (del == b) return true;
        return false;
    }

    private int soundDeleteIndex(GuiButton b) {
        for (int i = 0; i < soundDeleteButtons.length; i++) {
            if (soundDeleteButtons[i] == b) return i;
        }
        return -1;
    }

    private boolean isSoundRow(GuiButton b) {
        if (soundRows == null) return false;
        for (CustomGuiButton r : soundRows) if (r == b) return true;
        return false;
    }

    private int soundRowIndex(GuiButton b) {
        for (int i = 0; i < soundRows.length; i++) if (soundRows[i] == b) return i;
        return -1;
    }

    private void pickCustomSound() {
        if (pickingSound) return;
        pickingSound = true;
        /* The file chooser runs on the AWT thread; the result is applied back
         * on the client thread. */
        final Minecraft client = this.field_146297_k;
        new Thread(new Runnable() {
            public void run() {
                final File[] result = new File[1];
                try {
                    // invokeAndWait blocks this helper thread, not the client thread, while the
                    // dialog is open. Any failure or interruption counts as a cancelled pick.
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() { result[0] = SaicoSounds.chooseFile(); }
                    });
                } catch (Throwable ignored) {
                    result[0] = null;
                }
                final File file = result[0];
                // The import and the list update run on the client thread, where the rest of the
                // screen state lives.
                client.func_152344_a(new Runnable() { public void run() {
                    // Cleared only once the result is handled, so a second picker cannot open
                    // while one is pending. It is cleared on cancel too.
                    pickingSound = false;
                    if (file == null) return;
                    int index = SaicoSounds.importCustom(file);
                    // A negative index means the import failed; the list and selection stay
                    // unchanged.
                    if (index < 0) return;
                    rememberAddedSound(index);
                    refreshSoundRows();
                    SaicoSounds.preview(client.func_147118_V());
                }});
            }
        }, "Saico-Sound-Picker").start();
    }

    private static void placeRow(CustomGuiButton b, int x, int y, int w, boolean v) {
        b.field_146128_h = x; b.field_146129_i = y; b.field_146120_f = w; b.field_146125_m = v;
    }

    /* --------------------------------------------------------------------- */
    /* Drawing                                                               */
    /* --------------------------------------------------------------------- */

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        CustomGuiButton.beginFrame();
        /* Keybinds stay suspended only while a key is being captured. */
        if (waitingForBind == null) this.mod.setKeybindsSuspended(false);
        float dt = CustomGuiButton.frameDeltaSeconds();
        // Checked before any drawing. Once the outro ends, the screen closes without painting
        // another frame.
        if (SaicoGuiTheme.outroDone()) {
            /* Outro finished: close the screen. */
            this.field_146297_k.func_147108_a(null); return;
        }

        // The fold advances before layout() so the heights used this frame match the new fold.
        stepKeybindFold(dt);

        /* Wheel scrolling eases toward its target; dragging the scrollbar
         * binds the list directly to the pointer. */
        if (scrollDrag) soundScrollVisual = soundScroll;
        else soundScrollVisual = SaicoGuiTheme.approach(soundScrollVisual, soundScroll, 16f, CustomGuiButton.frameDeltaSeconds());

        float pt = page == Page.SOUND ? 1f : 0f;
        // pageBlend eases toward 0 (main) or 1 (sound). The three fade and resize phases are all
        // read from it.
        pageBlend = SaicoGuiTheme.approach(pageBlend, pt, 3.2f, CustomGuiButton.frameDeltaSeconds());
        layout();

        float fade = SaicoGuiTheme.introFade();
        SaicoGuiTheme.contentAlpha = fade;

        /* Dim the background. */
        this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m,
                SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.BACKDROP, fade));

        /* Everything rises into place as it fades in. */
        GlStateManager.func_179094_E();
        // The content sits up to 8 px low and rises as it fades in. Example: fade 0.5 gives a 4 px
        // offset.
        GlStateManager.func_179109_b(0.0f, (1f - fade) * 8f, 0.0f);

        SaicoGuiTheme.fillRound(panelX, panelY, PANEL_W, panelH, SaicoGuiTheme.PANEL, 12);
        SaicoGuiTheme.strokeRound(panelX, panelY, PANEL_W, panelH, SaicoGuiTheme.FRAME, 12);

        SaicoGuiTheme.chaseBorder(panelX, panelY, PANEL_W, panelH, 12);

        drawLogo();
        drawChosenClick();
        /* The CPS slider is dimmed in right-click mode. */
        if (cpsSlider != null) cpsSlider.animate(mod.currentMode == AutoClickerMod.Mode.RIGHT);
        drawSectionLabels();
        refreshSwitches();
        updateKeybindConflictStyles();

        // Reset before the buttons draw, so the screen-wide fade is not applied to them a second
        // time here.
        SaicoGuiTheme.contentAlpha = 1f;
        super.func_73863_a(mouseX, mouseY, partialTicks); // draws the buttons
        GlStateManager.func_179121_F();
    }

    /** Draws the logo with a light pulse during each sweep and a glow behind
     *  it. */
    private void drawLogo() {
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179141_d();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

        int x = logoX(), y = panelY + TOP;
        float f = SaicoGuiTheme.contentFade();
        long ms = System.currentTimeMillis();

        float[] anim = logoSweep(ms);
        float along = anim[0], amount = anim[1], breath = anim[2];

        /* The pulse lifts the scale slightly and brightens the glow. */
        float lift = (0.94f + 0.06f * f) * (1f + breath * 0.028f);
        // At full fade lift is 1.0, and up to 1.028 at the peak of the pulse. The glow rises from
        // 0.12 to 0.50.
        float ember = (0.12f + breath * 0.38f) * f;

        SaicoGuiTheme.hoverSpot(x + logoDrawW * 0.30f, y + logoDrawH * 0.48f,
                logoDrawH * 0.55f, ember);
        GlStateManager.func_179131_c(1f, 1f, 1f, f);
        field_146297_k.func_110434_K().func_110577_a(LOGO);
        GlStateManager.func_179094_E();
        // Translate to the logo center, scale texture pixels to draw pixels, then shift back by
        // half the texture. The whole 886 × 657 image is drawn at native size and mapped onto
        // logoDrawW × logoDrawH around that center.
        GlStateManager.func_179109_b(x + logoDrawW / 2f, y + logoDrawH / 2f, 0f);
        GlStateManager.func_179152_a(lift * logoDrawW / (float) LOGO_TEX_W,
                lift * logoDrawH / (float) LOGO_TEX_H, 1f);
        GlStateManager.func_179109_b(-LOGO_TEX_W / 2f, -LOGO_TEX_H / 2f, 0f);
        func_146110_a(0, 0, 0f, 0f, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        GlStateManager.func_179121_F();

        drawLogoSheen(x, y, f, lift, along, amount);

        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /** Phase, strength and pulse for this frame of the sweep loop. Returns
     *  {along, amount, breath}: along sweeps 0→1 across the logo; amount
     *  rises and falls at the ends of the sweep; breath peaks mid-sweep. */
    private float[] logoSweep(long ms) {
        int sweep = 1200, rest = 550;
        long span = sweep + rest;
        // One cycle is 1750 ms: a 1200 ms sweep, then a 550 ms rest with no sheen or pulse.
        long m = ms % span;
        if (m >= sweep) return new float[] { 1f, 0f, 0f };

        float u = (float) m / sweep;
        float along = u * u * (3f - 2f * u);

        /* Fade in over the first BAND of the track, hold, fade out over the
         * last BAND. */
        final float BAND = 0.18f;
        float amount;
        if (u < BAND) amount = u / BAND;
        else if (u > 1f - BAND) amount = (1f - u) / BAND;
        else amount = 1f;
        // Example: m 600 gives u 0.5, along 0.5 and amount 1. At u 0.09 the ramp is 0.5, which
        // smoothstep keeps at 0.5.
        amount = amount * amount * (3f - 2f * amount);   // ease the fade

        float sine = (float) Math.sin(u * Math.PI);
        // sin² of u·π is 0 at both ends of the sweep and 1 at its middle.
        float breath = sine * sine;
        return new float[] { along, amount, breath };
    }

    /** Light band drawn as additive vertical strips of the logo texture. */
    private void drawLogoSheen(int x, int y, float fade, float lift, float along,
            float t) {
        t *= fade;
        if (t < 0.02f || fade < 0.2f) return;
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179141_d();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ZERO); // additive blending
        field_146297_k.func_110434_K().func_110577_a(LOGO);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x + logoDrawW / 2f, y + logoDrawH / 2f, 0f);
        GlStateManager.func_179152_a(lift * logoDrawW / (float) LOGO_TEX_W,
                lift * logoDrawH / (float) LOGO_TEX_H, 1f);
        GlStateManager.func_179109_b(-LOGO_TEX_W / 2f, -LOGO_TEX_H / 2f, 0f);
        // 56 vertical strips. Each is 15 or 16 texture pixels wide, since 886 does not divide
        // evenly and the integer bounds absorb the remainder.
        int strips = 56;
        for (int i = 0; i < strips; i++) {
            float pos = (i + 0.5f) / strips;
            float d = Math.abs(pos - along);
            // The band reaches 0.13 of the logo width on each side, about 7 strips. Squaring gives
            // a soft edge; strips under 0.03 are skipped.
            float h = Math.max(0f, 1f - d / 0.13f);
            h = h * h * t;
            if (h < 0.03f) continue;
            int sx = LOGO_TEX_W * i / strips;
            int sw = LOGO_TEX_W * (i + 1) / strips - sx;
            if (sw <= 0) continue;
            GlStateManager.func_179131_c(0.970f, 0.930f, 1.000f, h);
            func_146110_a(sx, 0, sx, 0f, sw, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        }
        GlStateManager.func_179121_F();
        // Restores normal alpha blending so later drawing is not additive.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    private int logoX() {
        int shownX = panelX + PAD, mainX = panelX + (PANEL_W - logoDrawW) / 2;
        /* On the sound page the logo slides toward the center, stopping short
         * of the header buttons. */
        int backW = closeButton.field_146120_f + 6 + backButton.field_146120_f;
        // The slide stops 10 px short of the back and close buttons. It never moves left of the
        // resting position.
        int freeLimit = panelX + PANEL_W - PAD - backW - 10 - logoDrawW;
        if (freeLimit < shownX) freeLimit = shownX;
        if (mainX > freeLimit) mainX = freeLimit;
        // The slide uses the resize curve, so it moves only in the 0.32..0.68 middle of a page
        // switch.
        return Math.round(shownX + (mainX - shownX) * pageResize());
    }

    /** Draws the selected sound's name beside the logo. */
    private void drawChosenClick() {
        if (mainText() < 0.02f || muteButton == null || !muteButton.field_146125_m) return;
        /* The text fills up to just before the close control. */
        int maxW = (closeButton.field_146128_h - 8) - titleX;
        String dispSelected = fitText(SaicoSounds.selectedLabel(), maxW);
        if (dispSelected.length() == 0) return;
        drawWithButton(dispSelected, titleX, titleY, SaicoGuiTheme.TEXT,
                muteButton.introSlot(), mainText());
    }

    private String fitText(String text, int maxW) {
        if (text == null || maxW <= 0) return "";
        if (SaicoFont.width(text) <= maxW) return text;
        final String ell = "...";
        int ew = SaicoFont.width(ell);
        if (maxW <= ew) return "";
        // Characters drop from the end until text plus "..." fits. Nothing fits, or maxW no wider
        // than "...", gives an empty string and no title.
        int n = text.length();
        while (n > 0 && SaicoFont.width(text.substring(0, n)) + ew > maxW) n--;
        return n == 0 ? "" : text.substring(0, n) + ell;
    }

    private void drawSectionLabels() {
        float m = mainText(), s = soundText();
        /* Labels use the same 0.02 visibility threshold as the controls. */
        if (s > 0.02f && soundMuteButton != null) {
            drawWithButton("Sound", soundLabelX, soundLabelY, SaicoGuiTheme.TEXT_DIM,
                    soundMuteButton.introSlot(), s);
            int rowsSlot = soundRows != null && soundRows.length > 0
                    ? soundRows[0].introSlot() : soundMuteButton.introSlot();
            drawWithButton("Click Sound", clickLabelX, clickLabelY, SaicoGuiTheme.TEXT_DIM,
                    rowsSlot, s);
            drawSoundScrollbar();
        }
        if (m > 0.02f && keybindsToggle != null) {
            drawWithButton("Keybinds", keybindLabelX, keybindLabelY, SaicoGuiTheme.TEXT_DIM,
                    keybindsToggle.introSlot(), m);
        }
        if (m > 0.02f && cpsSlider != null) {
            // Dims toward grey as the slider dims in right-click mode.
            int color = SaicoGuiTheme.lerpColor(SaicoGuiTheme.TEXT_DIM, 0xFF5A5A5A,
                    cpsSlider.dimAmount());
            drawWithButton("Click Rate (CPS)", cpsSlider.field_146128_h,
                    cpsSlider.field_146129_i - labelStride(), color,
                    cpsSlider.introSlot(), m);
        }
    }

    private void drawWithButton(String text, int x, int y, int color,
            int slot, float page) {
        float intro = SaicoGuiTheme.appearFor(slot);
        float appear = intro * page;
        if (text == null || text.length() == 0 || appear < 0.02f) return;
        // The label sits up to 6 px low during its intro slot, matching the button it belongs to.
        int lift = Math.round((1f - intro) * 6f);
        CustomGuiButton.drawAlphaText(field_146289_q, text, x, y + lift,
                SaicoGuiTheme.scaleAlpha(color, appear));
    }

    private String modeLabel() {
        return mod.currentMode == AutoClickerMod.Mode.LEFT ? "Left" : "Right";
    }

    private String actionBarLabel() {
        return mod.showActionBar ? "On" : "Off";
    }

    private void refreshSwitches() {
        if (modeButton != null) {
            modeButton.field_146126_j = "Click Mode";
            modeButton.setValueText(modeLabel());
        }
        if (actionBarButton != null) {
            boolean on = mod.showActionBar;
            actionBarButton.field_146126_j = "Action Bar";
            actionBarButton.setValueText(actionBarLabel());
            actionBarButton.setValueColor(on ? SaicoGuiTheme.GREEN : SaicoGuiTheme.RED);
        }
        if (statusButton != null) {
            boolean active = mod.isIntendedEnabled();
            statusButton.field_146126_j = active ? "Active" : "Inactive";
            int c = active ? SaicoGuiTheme.GREEN : SaicoGuiTheme.RED;
            statusButton.setTextColor(c);
            statusButton.setDotColor(c);
        }
        if (bindGuiKeyButton != null) bindGuiKeyButton.setListening(waitingForBind == KeybindTarget.GUI);
        if (bindToggleKeyButton != null) bindToggleKeyButton.setListening(waitingForBind == KeybindTarget.TOGGLE);
        if (bindModeKeyButton != null) bindModeKeyButton.setListening(waitingForBind == KeybindTarget.MODE);
        if (keybindsToggle != null) {
            keybindsToggle.field_146126_j = keybindsOpen ? "Hide" : "Show";
        }
        if (muteButton != null) muteButton.setSoundOff(mod.uiSoundsMuted);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button == closeButton) { requestClose(); return; }
        /* Page switches are applied after the button loop in func_73864_a, so
         * the same click cannot land on a widget of the new page. */
        if (button == muteButton) { pendingPage = Page.SOUND; return; }
        if (button == backButton) { pendingPage = Page.MAIN; return; }
        if (button == soundMuteButton) {
            SaicoSounds.setMuted(!SaicoSounds.isMuted());
            /* Keep the cached flag in step with the real mute state. */
            mod.uiSoundsMuted = SaicoSounds.isMuted();
            refreshSwitches(); refreshSoundRows();
            /* Unmuting is the one click that must sound. */
            if (!SaicoSounds.isMuted()) SaicoSounds.playUi(this.field_146297_k.func_147118_V());
            return;
        }
        if (button == customAddButton) { pickCustomSound(); return; }
        if (isSoundDelete(button)) {
            // The delete button's slot is mapped the same way as its row, so it deletes the sound
            // drawn beside it.
            int index = libraryIndexAt(displayedIndex(soundDeleteIndex(button)));
            if (index >= 0 && SaicoSounds.deleteCustom(SaicoSounds.idAt(index))) {
                rememberRemovedSound(index);
                /* The count just shrank; keep the scroll inside it. */
                if (soundScroll > soundScrollLimit()) soundScroll = soundScrollLimit();
                refreshSoundRows();
            }
            return;
        }

        if (button == customButton) {
            /* Custom selects once a custom sound exists; otherwise it opens
             * the picker. */
            if (SaicoSounds.hasCustom()) {
                SaicoSounds.selectCustom();
                customButton.pulse();
                refreshSoundRows();
                SaicoSounds.preview(this.field_146297_k.func_147118_V());
            }
            else pickCustomSound();
            return;
        }

        if (isSoundRow(button)) {
            int slot = soundRowIndex(button);
            int index = libraryIndexAt(displayedIndex(slot));
            if (index < 0) return;
            SaicoSounds.selectLibrary(index);
            /* Pulse the clicked row before the rows are refreshed. */
            if (slot >= 0 && slot < soundRows.length) soundRows[slot].pulse();
            refreshSoundRows();
            SaicoSounds.preview(this.field_146297_k.func_147118_V());
            return;
        }

        if (button == statusButton) { mod.toggleIntended(); refreshSwitches(); }
        else if (button == modeButton) { mod.toggleClickMode(); refreshSwitches(); }
        else if (button == actionBarButton) {
            mod.setShowActionBar(!mod.showActionBar);
            // Turning the action bar off also clears any text it is showing.
            if (!mod.showActionBar) mod.clearActionBar();
            refreshSwitches();
        }
        else if (button == bindToggleKeyButton) beginKeyCapture(KeybindTarget.TOGGLE);
        else if (button == bindGuiKeyButton) beginKeyCapture(KeybindTarget.GUI);
        else if (button == bindModeKeyButton) beginKeyCapture(KeybindTarget.MODE);
        else if (button == keybindsToggle) {
            // Folding the keybinds cancels a pending capture. Otherwise the hidden row would still
            // take the next key.
            if (waitingForBind != null) {
                endKeyCapture();
                mod.setKeybindsSuspended(false);
            }
            keybindsOpen = !keybindsOpen;
            mod.setKeybindsHidden(!keybindsOpen);
            refreshSwitches();
        }
    }

    private void beginKeyCapture(KeybindTarget t) {
        waitingForBind = t;
        mod.setKeybindsSuspended(true);
        CustomGuiButton active = t == KeybindTarget.TOGGLE ? bindToggleKeyButton
                : t == KeybindTarget.GUI ? bindGuiKeyButton
                : bindModeKeyButton;
        if (active != null) {
            active.setValueText("Press a key");
            active.setListening(true);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (closing) return;
        // Escape closes only on the main page and only when no key is being captured.
        if (waitingForBind == null && keyCode == Keyboard.KEY_ESCAPE && page != Page.SOUND) {
            requestClose();
            return;
        }
        // On the sound page Escape goes back to the main page at once. There is no pending click
        // for it to land on.
        if (page == Page.SOUND && waitingForBind == null && keyCode == Keyboard.KEY_ESCAPE) {
            page = Page.MAIN; layout(); refreshSwitches(); return;
        }

        if (waitingForBind != null) {
            if (keyCode == Keyboard.KEY_ESCAPE) {
                // Escape during capture unbinds the target (code 0 shows as "None") instead of
                // binding Escape.
                if (waitingForBind == KeybindTarget.TOGGLE && mod.toggleKey != null) {
                    mod.toggleKey.func_151462_b(0);
                } else if (waitingForBind == KeybindTarget.GUI && mod.guiKey != null) {
                    mod.guiKey.func_151462_b(0);
                } else if (waitingForBind == KeybindTarget.MODE && mod.modeKey != null) {
                    mod.modeKey.func_151462_b(0);
                }
                saveKeybinds();
                endKeyCapture();
                return;
            }

            finishKeybindWithKeyCode(keyCode);
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    private void finishKeybindWithKeyCode(int keyCode) {
        if (waitingForBind == KeybindTarget.TOGGLE && mod.toggleKey != null) {
            mod.toggleKey.func_151462_b(keyCode);
        } else if (waitingForBind == KeybindTarget.GUI && mod.guiKey != null) {
            mod.guiKey.func_151462_b(keyCode);
        } else if (waitingForBind == KeybindTarget.MODE && mod.modeKey != null) {
            mod.modeKey.func_151462_b(keyCode);
        }
        saveKeybinds();
        endKeyCapture();
    }

    private void endKeyCapture() {
        waitingForBind = null;
        refreshKeybindLabels();
    }

    private void saveKeybinds() {
        // The new binding codes are applied and written through the game settings, so they
        // persist.
        KeyBinding.func_74508_b();
        if (this.field_146297_k != null && this.field_146297_k.field_71474_y != null) {
            this.field_146297_k.field_71474_y.func_74303_b();
        }
    }

    @Override
    public void func_146281_b() {
        // Leaving by any route drops a pending capture and re-enables the mod's keybinds.
        waitingForBind = null;
        mod.setKeybindsSuspended(false);
        super.func_146281_b();
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (closing) return;
        if (waitingForBind != null) {
            /* -100 + n is how KeyBinding encodes mouse button n. */
            finishKeybindWithKeyCode(-100 + mouseButton);
            return;
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Applied after the button pass, so the click that switched pages cannot also hit the new
        // page.
        if (pendingPage != null) {
            Page p = pendingPage; pendingPage = null;
            if (p == Page.SOUND) openSoundPage();
            else { page = Page.MAIN; layout(); refreshSwitches(); }
        }
        // A press on the track sets the CPS at once, not only on drag.
        if (cpsSlider != null && cpsSlider.dragging) mod.setLeftClickCPS(cpsSlider.getValue());
        // A press on the scrollbar strip jumps to that point and starts a drag that follows the
        // pointer.
        if (page == Page.SOUND && hitScrollbar(mouseX, mouseY)) {
            scrollDrag = true;
            scrollToMouse(mouseY);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        if (cpsSlider != null) cpsSlider.func_146118_a(mouseX, mouseY);
        scrollDrag = false;
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        /* A dimmed slider ignores drags. */
        if (cpsSlider != null && cpsSlider.dragging && !cpsSlider.isDimmed()) {
            cpsSlider.updateSlider(mouseX);
            mod.setLeftClickCPS(cpsSlider.getValue());
        }
        if (scrollDrag) scrollToMouse(mouseY);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        if (page != Page.SOUND) return;
        int wheel = Mouse.getEventDWheel();
        // A positive wheel value scrolls toward the top of the list.
        if (wheel == 0) return;
        int max = soundScrollLimit();
        /* One notch is one row; the drawn list eases toward it. */
        soundScroll = wheel > 0 ? Math.max(0, soundScroll - 1)
                : Math.min(max, soundScroll + 1);
        refreshSoundRows();
    }

    @Override
    public boolean func_73868_f() { return false; }

    /* --------------------------------------------------------------------- */
    /* Keybind labels & conflicts                                            */
    /* --------------------------------------------------------------------- */

    private void refreshKeybindLabels() {
        if (bindToggleKeyButton != null) bindToggleKeyButton.setValueText(keyName(mod.toggleKey));
        if (bindGuiKeyButton != null) bindGuiKeyButton.setValueText(keyName(mod.guiKey));
        if (bindModeKeyButton != null) bindModeKeyButton.setValueText(keyName(mod.modeKey));
        updateKeybindConflictStyles();
    }

    private static String keyName(KeyBinding binding) {
        if (binding == null) return "None";
        int code = binding.func_151463_i();
        if (code == 0) return "None";
        if (code < 0) /* mouse buttons are negative */ {
            // Mouse button n is stored as n − 100. Example: −97 gives b 3, shown as "Mouse 4"
            // because the label counts from 1.
            int b = code + 100;
            if (b == 0) return "LMB";
            if (b == 1) return "RMB";
            if (b == 2) return "MMB";
            return "Mouse " + (b + 1);
        }
        if (code > 255) /* outside LWJGL's key name table */
            return "Key " + code;
        try {
            String name = Keyboard.getKeyName(code);
            return name == null ? "Key " + code : name;
        } catch (ArrayIndexOutOfBoundsException e) {
            return "Key " + code;
        }
    }

    private void updateKeybindConflictStyles() {
        if (bindToggleKeyButton != null) bindToggleKeyButton.setConflict(hasKeybindConflict(mod.toggleKey));
        if (bindGuiKeyButton != null) bindGuiKeyButton.setConflict(hasKeybindConflict(mod.guiKey));
        if (bindModeKeyButton != null) bindModeKeyButton.setConflict(hasKeybindConflict(mod.modeKey));
    }

    private boolean hasKeybindConflict(KeyBinding binding) {
        if (binding == null || this.field_146297_k == null || this.field_146297_k.field_71474_y == null) return false;
        int code = binding.func_151463_i();
        if (code == 0) return false;

        // The binding itself is in the list and counts once, so only a second hit is a conflict.
        // Code 0 never conflicts.
        int hits = 0;
        KeyBinding[] allBindings = this.field_146297_k.field_71474_y.field_74324_K;
        if (allBindings == null) return false;

        for (KeyBinding kb : allBindings) {
            if (kb == null) continue;
            if (kb.func_151463_i() == code) {
                hits++;
                if (hits > 1) return true;
            }
        }
        return false;
    }

    /* --------------------------------------------------------------------- */
    /* Slider (GuiButton for hit-testing/mouse capture, drawn fully custom)  */
    /* --------------------------------------------------------------------- */

    private static class CPSSlider extends GuiButton {
        private final int min, max, introSlot;
        private int value;
        private float shown, target;
        private boolean dragging, dimmed;
        private float hoverAnim, dimAnim;
        private float reveal = 1f;
        private int shownNumber = -1, previousNumber = -1; private float numberMix = 1f;

        public CPSSlider(int id, int x, int y, int w, int h, int min, int max, int value) {
            super(id, x, y, w, h, "");
            this.min = min;
            this.max = max;
            this.value = value;
            // Handle and target start on the initial value, so the slider opens without easing.
            this.target = percentFor(value);
            this.shown = this.target;
            this.introSlot = SaicoGuiTheme.claimSlot();
        }

        int introSlot() { return introSlot; }

        public int getValue() { return this.value; }

        public boolean isDimmed() { return this.dimmed; }

        public void animate(boolean dimmed) {
            /* Becoming dimmed ends any drag and settles on the current value. */
            if (dimmed && dragging) {
                target = percentFor(value); dragging = false;
            }
            // Dimmed widgets also refuse presses (see func_146116_c).
            this.dimmed = dimmed;
            dimAnim = SaicoGuiTheme.approach(dimAnim, dimmed ? 1f : 0f, 10f,
                    CustomGuiButton.frameDeltaSeconds());
        }

        /** 0 = fully interactive, 1 = fully dimmed. */
        public float dimAmount() { return dimAnim; }

        public void updateSlider(int mouseX) {
            int trackW = field_146120_f - 28;
            float p = (mouseX - field_146128_h) / (float) trackW;
            // Example: p 0.5 on the 1..10 range gives 1 + round(4.5) = 6.
            target = Math.max(0f, Math.min(1f, p));
            /* The value follows immediately; only the handle eases. */
            value = min + Math.round(target * (max - min));
        }

        @Override
        public void func_146113_a(SoundHandler soundHandler) {
            CustomGuiButton.playUiClick(soundHandler);
        }

        /* A mostly hidden slider also takes no presses (see func_146116_c). */
        public void setReveal(float value) {
            this.reveal = value;
        }

        @Override
        public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
            // Presses are ignored while the slider is mostly faded (reveal < 0.9) or dimmed.
            if (reveal < 0.9f || dimmed) return false;
            if (super.func_146116_c(mc, mouseX, mouseY)) {
                dragging = true;
                updateSlider(mouseX);
                return true;
            }
            return false;
        }

        @Override
        public void func_146118_a(int mouseX, int mouseY) {
            // On release the handle eases to the exact step of the value. Example: value 6 settles
            // at 5/9 ≈ 0.556 of the track.
            if (dragging) target = percentFor(value);
            dragging = false;
        }

        private float percentFor(int v) {
            // Avoids dividing by zero when the range has one value.
            if (max == min) return 0f;
            return (v - min) / (float) (max - min);
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            if (!field_146125_m || reveal < 0.01f) {
                field_146123_n = false;
                return;
            }
            // Hover needs the slider nearly fully shown, the same 0.9 bar as presses.
            field_146123_n = reveal > 0.9f && mouseX >= field_146128_h
                    && mouseY >= field_146129_i
                    && mouseX < field_146128_h + field_146120_f
                    && mouseY < field_146129_i + field_146121_g;
            float dt = CustomGuiButton.frameDeltaSeconds();
            hoverAnim = SaicoGuiTheme.approach(hoverAnim,
                    field_146123_n || dragging ? 1f : 0f, 16f, dt);
            float speed = dragging ? 34f : 12f;
            shown = SaicoGuiTheme.approach(shown, target, speed, dt);
            if (shownNumber != value) {
                previousNumber = shownNumber; shownNumber = value;
                // The first value shown (previous −1) appears at once. Later changes crossfade
                // from the old number.
                numberMix = previousNumber < 0 ? 1f : 0f;
            }
            numberMix = SaicoGuiTheme.approach(numberMix, 1f, 14f, dt);
            float intro = SaicoGuiTheme.appearFor(introSlot);
            float appear = intro * reveal;
            float dty = 1f - intro;
            // A fully dimmed slider is drawn at 38 % alpha. The outer contentAlpha is kept in ga
            // for the number labels.
            float ga = SaicoGuiTheme.contentAlpha, da = 1f - dimAnim * 0.62f;
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0f, dty * 6f, 0f);
            SaicoGuiTheme.contentAlpha = appear * da;

            int trackW = field_146120_f - 26, trackH = 5;
            int trackY = field_146129_i + (field_146121_g - trackH) / 2;
            SaicoGuiTheme.fillRound(field_146128_h, trackY, trackW,
                    trackH, 0xFF1C1C22, trackH / 2);
            int filled = Math.round(shown * trackW);
            // The fill is drawn no narrower than the track height, so its rounded ends do not
            // collapse.
            if (filled > 1) {
                int fill = SaicoGuiTheme.lerpColor(SaicoGuiTheme.FRAME, SaicoGuiTheme.HOVER, hoverAnim * 0.35f);
                SaicoGuiTheme.fillRound(field_146128_h, trackY,
                        Math.max(filled, trackH), trackH, fill, trackH / 2);
            }

            int knobW = 6, knobH = 13;
            // The knob is centered on the end of the fill.
            int knobX = field_146128_h
                    + Math.round(shown * trackW) - knobW / 2;
            int knobY = field_146129_i + (field_146121_g - knobH) / 2;
            if (hoverAnim > 0.04f) {
                int glow = SaicoGuiTheme.scaleAlpha(0x66B14DFF, hoverAnim);
                SaicoGuiTheme.fillRound(knobX - 3, knobY - 2, knobW + 6,
                        knobH + 4, glow, (knobW + 6) / 2);
            }
            SaicoGuiTheme.fillRound(knobX, knobY, knobW, knobH, SaicoGuiTheme.TEXT, knobW / 2);

            SaicoGuiTheme.contentAlpha = ga;
            int labelColor = SaicoGuiTheme.scaleAlpha(SaicoGuiTheme.lerpColor(
                    SaicoGuiTheme.TEXT, SaicoGuiTheme.TEXT_DIM, dimAnim), appear * da);
            int ex = field_146128_h + field_146120_f - 4;
            // The old number fades out until the mix nears 1, while the new one fades in over it.
            if (previousNumber >= 0 && numberMix < 0.98f) {
                drawCpsNumber(mc, previousNumber, ex, field_146129_i, field_146121_g,
                        labelColor, 1f - numberMix);
            }
            if (numberMix >= 0.06f) {
                drawCpsNumber(mc, shownNumber, ex, field_146129_i, field_146121_g,
                        labelColor, numberMix);
            }
            GlStateManager.func_179121_F();
        }

        /** Draws one CPS number right-aligned, faded by alpha; the old and new
         *  numbers crossfade. */
        private void drawCpsNumber(Minecraft mc, int number, int rightX, int y,
                int h, int color, float alpha) {
            // A −1 number (nothing shown yet) and near-transparent numbers are not drawn.
            if (alpha < 0.06f || number < 0) return;
            String valueText = String.valueOf(number);
            int valueWidth = SaicoFont.width(valueText);
            CustomGuiButton.drawAlphaText(mc.field_71466_p, valueText,
                    rightX - valueWidth, y + (h - SaicoFont.height()) / 2,
                    SaicoGuiTheme.scaleAlpha(color, alpha));
        }
    }
}
