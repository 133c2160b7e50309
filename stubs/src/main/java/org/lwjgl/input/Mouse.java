package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for LWJGL 2's Mouse: an event queue that the game fills (no mouse exists without the
 * game window, and LWJGL 2 ships no Arm natives). Positions are display pixels from the
 * bottom-left; button -1 is a move or a wheel turn.
 */
public class Mouse {

    private static final Queue<int[]> events = new ArrayDeque<int[]>();
    private static int[] event = { -1, 0, 0, 0, 0 };

    private Mouse() {
    }

    /** Queues one event: the button (-1 for none), whether it went down, the position, the wheel. */
    public static void addEvent(int button, boolean state, int x, int y, int dwheel) {
        events.add(new int[] { button, state ? 1 : 0, x, y, dwheel });
    }

    /** Makes the next queued event current; false when there is none. */
    public static boolean next() {
        // Never throws here; LWJGL throws when the mouse was not created.
        int[] e = events.poll();
        if (e == null) return false;
        event = e;
        return true;
    }

    public static int getEventButton() {
        return event[0];
    }

    public static boolean getEventButtonState() {
        return event[1] != 0;
    }

    public static int getEventX() {
        return event[2];
    }

    public static int getEventY() {
        return event[3];
    }

    public static int getEventDWheel() {
        return event[4];
    }
}
