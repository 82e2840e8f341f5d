/*
 * Runs a menu engine on a MIDP canvas that keeps two collections of MenuItem: a stack of active
 * overlays, whose last element receives input, and a list of base items painted behind them. A
 * background thread started by startLoop repaints about every 83 ms, creates the first item on its
 * third visible frame and sends a periodic request "15|" when the screen is idle. Key and pointer
 * events are turned into action codes and passed to the top item. Commands coming back go through
 * executeCommand, which pops items, remembers values and then either runs a local negative action
 * in runAction or forwards the command to the midlet. Text definitions parsed by loadItems become
 * items through createItem, which also treats codes 101 and above as actions, while the locked
 * flag it raises suspends key handling and the repaint loop.
 */
package app.screen;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.screen.avacs.AppMidlet;
import app.ui.Static;

/**
 * Core menu engine. This screen hosts the dynamic item stack, handles key and
 * pointer input, runs the repaint loop and builds menu items from item
 * definitions and local action codes.
 */
public final class MenuScreen implements Runnable, CanvasHost {

    /**
        Canvas instance.
     */
    private Canvas canvas;

    /**
     * Display reference.
     */
    private Display display;

    /**
     * Field separator.
     */
    private char fieldSeparator = '|';

    /**
     * Item separator.
     */
    private char itemSeparator = '&';

    /**
     * Escape character.
     */
    private char escapeChar = '~';

    /**
     * Value separator.
     */
    private char valueSeparator = '^';

    /**
     * Key-value separator.
     */
    private char keyValueSeparator = '=';

    /**
     * Line break character.
     */
    private char lineBreak = '\r';

    /**
        Resource strings.
     */
    private String[] strings;

    /**
     * Screen width.
     */
    private int screenWidth;

    /**
     * Screen height.
     */
    private int screenHeight;

    /**
     * Shared font for menu text.
     */
    private Font font = null;

    /**
     * Active item stack.
     */
    private Vector activeItems = new Vector(6, 1);

    /**
        Base item definitions (drawn behind active overlays).
     */
    private Vector baseItems = new Vector(3, 1);

    /**
        Stored item for focus transitions.
     */
    private MenuItem focusItem = null;

    /**
     * True once the repaint thread has started.
     */
    private boolean started = false;

    /**
     * True while the application should continue running.
     */
    public boolean running;

    /**
     * UI busy flag for modal interactions.
     */
    private boolean busy = false;

    /**
     * Set while item definitions are being loaded; blocks input and repaints.
     */
    private boolean locked = false;

    /**
     * Owning MIDlet instance.
     */
    private AppMidlet midlet;

    /**
     * Paused state.
     */
    public boolean paused = false;

    /**
        Redraw needed flag.
     */
    public boolean redrawPending = false;

    /**
     * Connecting state.
     */
    public boolean connecting = false;

    /**
        Input change flag.
     */
    private boolean dirty = false;

    /**
        Idle flag.
     */
    private boolean idleFlag = false;

    /**
        Last selection token.
     */
    private String lastSelection = "";

    /**
        Remembered values of recently used items, as (id, value) pairs.
     */
    private int[][] keyMap = new int[4][2];

    /**
        Next tick timestamp.
     */
    private long nextTick = 0;


    /**
     * Back command string.
     */
    private String backCommand;

    /**
     * Left command string.
     */
    private String leftCommand;

    /**
     * Right command string.
     */
    private String rightCommand;


    /**
     * Entries of the last list built by action -33.
     */
    private String[] pendingLines;

    /**
        Remembered values of items of type 31, 34 and 35.
     */
    private int frameRefA = 0;
    /**
     * Copied from the top item's value in paint while that item is active, then handed to
     * createItem as the initial value of the next type 34 item.
     */
    private int frameRefB = 0;
    /**
     * Same as frameRefB, but for type 35 items.
     */
    private int frameRefC = 0;

    /**
        Tick interval in milliseconds.
     */
    private int tickInterval = 45000;

    /**
        Values used in menu content.
     */
    private String nickname = "";
    /**
     * Read only by action -81, where nickname and ownerTag are joined with '=' as the content of a
     * type 19 item.
     */
    private String ownerTag = "";
    /**
     * Filled by action -1 from the escaped application property "MoreGames" and reused twice,
     * joined by '=', in main menu entry 9.
     */
    private String moreGamesUrl = "";

    /**
        Last stored notice that was shown.
     */
    private String versionNote = "";

    /**
        Set to 1 when a choice item was already removed for the current command.
     */
    private int choiceOffset = 0;

    /**
     * Singleton instance.
     */
    public static MenuScreen instance;

    static {
        Static.regClass(9);
        // instance stays null until a constructor runs, so resetAll and every other use of
        // instance require a constructed screen.
        clearInstance();
    }

    /**
     * Set reset flag for a full layout refresh.
     */
    public static void resetAll() {
        // Setting both flags makes the next paint tick every painted item once and repaint all
        // layers, base items included.
        instance.needsReset = true;
        instance.fullRedraw = true;
    }

    /**
     * Whether items still need their next tick.
     */
    private boolean needsReset = true;

    /**
     * Whether a full redraw is required.
     */
    public boolean fullRedraw = true;

    /**
     * Payload handed to new items and to send requests.
     */
    public Object pendingData = null;

    /**
     * Initializes the menu and canvas.
     */
    public MenuScreen(Display display, String[] strings, AppMidlet midlet) {
        // The singleton is stored before the canvas is created and attached. The object from
        // Util.createCanvas must be both a Canvas and a CanvasHost, or one of the casts throws
        // ClassCastException. font is still null here and is only set on the loop's third frame,
        // so createItem, which reads the font height, must not run earlier.
        instance = this;
        this.strings = strings;
        this.display = display;
        this.midlet = midlet;

        Object created = Util.createCanvas();
        this.canvas = (Canvas) created;
        ((CanvasHost) created).attach(this);
        display.setCurrent(canvas);
    }

    /**
     * Clear singleton instance.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Main paint method.
     */
    public final void paint(Graphics graphics) {
        // The size is read again on every paint, so createItem and the box arithmetic in loadItems
        // use the latest canvas size after a rotation or resize.
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();

        // Local copies fix the redraw and tick decisions for this whole frame. The fields are
        // cleared only at the end, and only when the copy was set.
        boolean refresh = fullRedraw;
        boolean isUpdate = needsReset;

        // focusItem is consumed once per frame. An item marked replace forces a full refresh
        // instead of being drawn as a single overlay.
        MenuItem activeItem = focusItem;
        focusItem = null;

        if (activeItem != null) {
            if (activeItem.replace) {
                refresh = true;
                activeItem = null;
            }
        }

        // dirty is set by handleKey, pointerInput and setItemValue and is cleared here, so one
        // input event allows one extra paint in input mode.
        boolean didDirty = dirty;
        if (didDirty) {
            dirty = false;
        }

        // When the midlet's keyRepeat option is on, layers are repainted only on refresh or after
        // input, which keeps the number of repaints down.
        boolean inputMode = midlet.keyRepeat;

        // n counts the overlays. While any overlay exists, base items of types 30, 32 and 23 lose
        // focus and the other base items follow idleFlag.
        int n = activeItems.size();

        for (int i = 0; i < baseItems.size(); i++) {
            MenuItem item = itemAt(baseItems, i);

            if (item == null) {
                continue;
            }

            int type = item.type;

            if (n > 0) {
                if (type == 30 || type == 32 || type == 23) {
                    item.setFocused(false);
                } else {
                    item.setFocused(idleFlag);
                }
            } else {
                item.setFocused(idleFlag);
            }

            // Each base item ticks at most once per reset request, because needsReset is cleared
            // at the end of the frame.
            if (isUpdate) {
                item.tick();
            }

            // By operator precedence this reads refresh || (type is 30, 32 or 23 && active). For
            // example, an inactive type 30 item with refresh false is not painted, and a type 2
            // base item is painted only on refresh.
            boolean canUpdate = refresh || ((type == 30) || (type == 32) || (type == 23)) && item.isActive();

            // In input mode, active types 23 and 32 still paint on every frame, but type 30 paints
            // only on refresh or after input. Outside input mode, canUpdate alone decides.
            if (canUpdate && (!inputMode || (refresh || ((type == 23) || (type == 32)) || didDirty))) {
                item.paint(graphics, inputMode);
            }
        }

        // On refresh every overlay below the top is repainted unfocused, from the bottom up,
        // because the loop stops at size() - 1. If the stored focusItem is among them it is
        // cleared, so it is not drawn a second time.
        if (refresh) {
            for (int i = 0; i < activeItems.size() - 1; i++) {
                MenuItem item = itemAt(activeItems, i);

                if (item == null) {
                    continue;
                }

                item.setFocused(false);
                item.paint(graphics, inputMode);

                if (activeItem != null && activeItem == item) {
                    activeItem = null;
                }

                if (isUpdate) {
                    item.tick();
                }
            }
        }

        // The top overlay is painted last, so it ends up above everything drawn in this frame.
        MenuItem current = lastItem(activeItems);

        if (current != null) {
            // A stored focusItem that was not repainted above, for example the old top after a
            // stack rotation in handleKey, is drawn under the new top.
            if (activeItem != null && activeItem != current) {
                activeItem.paint(graphics, inputMode);
            }

            current.setFocused(true);

            // The value of an active top item of type 31, 34 or 35 is remembered so that the next
            // new item of the same type starts from it (see the initValue assignments in
            // createItem).
            if (current.isActive()) {
                switch (current.type) {
                    case 31:
                        frameRefA = current.value;
                        break;
                    case 34:
                        frameRefB = current.value;
                        break;
                    case 35:
                        frameRefC = current.value;
                        break;
                }
            }

            // In input mode the top needs refresh or input to be drawn. In every mode it also
            // needs refresh, an active state or a non-zero state. For example, with inputMode
            // false, refresh false, the item inactive and state 0, it is skipped.
            boolean drawCurrent = (!inputMode || refresh || didDirty) && (refresh || current.isActive() || (current.state != 0));

            if (drawCurrent) {
                current.paint(graphics, inputMode);
            }

            if (isUpdate) {
                current.tick();
            }
        }

        // The flags are cleared only after every layer has used them, so items created in the
        // middle of a frame still get a full redraw next time.
        if (refresh) {
            fullRedraw = false;
        }

        if (isUpdate) {
            needsReset = false;
        }
    }

    /**
     * Handles key input and routes it to the current menu item.
     */
    public final void handleKey(int key) {
        // Keys are ignored while loadItems rebuilds the stack or while paused. Unmapped keys leave
        // action 0, which is still forwarded to the item.
        if (locked) {
            return;
        }

        if (paused) {
            return;
        }

        int action = 0;

        // Raw key codes are checked before game actions, so the mapped keys bypass the device's
        // game-action table. 53 and 35 give 105, the same code FIRE gives below.
        switch (key) {
            case 49:
            case 117:
            case 119:
                action = 116;
                break;
            case 112:
            case 114:
            case 51:
                action = 117;
                break;
            case 115:
            case 52:
                action = 101;
                break;
            case 100:
            case 53:
            case 35:
            case 113:
                action = 105;
                break;
            case 101:
            case 50:
                action = 103;
                break;
            case 48:
                action = 114;
                break;
            case 102:
            case 54:
                action = 102;
                break;
            case 97:
            case 42:
                action = 115;
                break;
            case 120:
            case 56:
                action = 104;
                break;
            case 57:
            case 99:
            case 105:
            case 111:
            case 122:
            case 55:
                // These keys rotate the overlay stack instead of producing an action, so action
                // stays 0. Rotation needs at least two overlays and a top item whose type is not
                // in the excluded list. Example with stack [A,B,C]: key 57 gives [C,A,B], and key
                // 55 gives [B,C,A]. Any exception is swallowed and the stack is left as it is.
                try {
                    int count = activeItems.size();
                    if (count > 1) {
                        MenuItem top = (MenuItem) activeItems.elementAt(count - 1);
                        int topType = top.type;
                        if (topType != 31 && topType != 34 && topType != 35 && topType != 24 && topType != 11 && topType != 14 && topType != 26) {
                            if (topType != 27) {
                                top.setFocused(false);
                                focusItem = top; // Attach to render overlay

                                // Rotate the item stack
                                if (key == 57 || key == 99 || key == 105) {
                                    activeItems.removeElementAt(count - 1);
                                    activeItems.insertElementAt(top, 0);
                                } else {
                                    top = (MenuItem) activeItems.elementAt(0);
                                    activeItems.removeElementAt(0);
                                    activeItems.addElement(top);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            default:
                // Other keys go through the device's game-action mapping. Only keys without a game
                // action reach the raw-code checks, where a later check overrides an earlier one.
                int gameAction = canvas.getGameAction(key);

                switch (gameAction) {
                    case Canvas.UP:
                        action = 103;
                        break;
                    case Canvas.LEFT:
                    case Canvas.GAME_A:
                        action = 101;
                        break;
                    case Canvas.DOWN:
                        action = 104;
                        break;
                    case Canvas.RIGHT:
                    case Canvas.GAME_B:
                        action = 102;
                        break;
                    case Canvas.FIRE:
                        action = 105;
                        break;
                    default:
                        if (key == 42) {
                            action = 115;
                        }

                        if (key == 48 || key == -11 || key == 8 || key == -8) {
                            action = 114;
                        }

                        if (key == 35 || key == 10) {
                            action = 105;
                        }

                        if (key == -6 || key == 21 || key == -21 || key == 57345 || key == -1 || key == -202 || key == 105 || key == 116) {
                            action = 110;
                        }

                        if (key == -7 || key == 22 || key == -22 || key == 57346 || key == -20 || key == -4 || key == -203 || key == 106 || key == 121) {
                            action = 111;
                        }

                        if (key == 128) {
                            action = 102;
                        }
                        break;
                }

                break;
        }

        // The action reaches the top overlay, or a type 30 base item when no overlay exists. dirty
        // is then set so that input mode paints the result.
        MenuItem current = currentItem();

        if (current != null) {
            current.onKey(action);
        }

        dirty = true;
    }

    /**
     * Returns the topmost menu item.
     */
    private MenuItem currentItem() {
        // With no overlays the loop does not break, so the last base item of type 30 wins. The
        // result is null when neither exists.
        MenuItem current = null;

        if (activeItems.size() > 0) {
            current = (MenuItem) activeItems.lastElement();
        } else {
            for (int i = 0; i < baseItems.size(); i++) {
                if (((MenuItem) baseItems.elementAt(i)).type == 30) {
                    current = (MenuItem) baseItems.elementAt(i);
                }
            }
        }

        return current;
    }

    /**
     * Starts the rendering loop and forces a full redraw.
     */
    public final void show() {
        // A second call does not start a second thread; it only updates the size and forces a full
        // repaint.
        startLoop(canvas.getWidth(), canvas.getHeight());
        fullRedraw = true;
        redrawPending = false;
    }

    /**
     * Handles pointer input and forwards it to menu items.
     */
    public final void pointerInput(int x, int y) {
        // Unlike handleKey, pointer input is not blocked by locked or paused.
        MenuItem current = currentItem();

        if (current != null) {
            current.onPointer(x, y);
        }

        dirty = true;
    }

    /**
     * Initializes menu dimensions and starts the repaint thread once.
     */
    public final void startLoop(int width, int height) {
        screenWidth = width;
        screenHeight = height;

        // started guards against a second thread. running is set here, and action -500 clears it
        // to end the loop.
        if (!started) {
            started = true;
            running = true;

            new Thread(this).start();
        }
    }

    /**
     * Repaint loop thread.
     */
    public final void run() {
        // Priority 6 is one above Thread.NORM_PRIORITY.
        Thread.currentThread().setPriority(6);

        long prev = 0;
        int frames = 0;

        while (running) {
            long start = System.currentTimeMillis();

            // Frames are counted only while the canvas is shown and not locked, so the first item
            // appears on the third such frame, after font has been set on that same pass.
            if (display.getCurrent() == canvas && !locked) {
                // Create the initial item on the third frame
                if (frames == 2) {
                    // faceIndex shifted by 5 gives 0, 32 or 64, which are the MIDP FACE_SYSTEM,
                    // FACE_MONOSPACE and FACE_PROPORTIONAL constants. sizeIndex shifted by 3 gives
                    // 0, 8 or 16, which are SIZE_MEDIUM, SIZE_SMALL and SIZE_LARGE.
                    font = Font.getFont(midlet.faceIndex << 5, Font.STYLE_PLAIN, midlet.sizeIndex << 3);

                    // Type 25 is a full-screen label. Its cmdA is -48, the action in runAction
                    // that pops one item and then opens either the main menu or the action -3
                    // entry 1 path, before reloading the base rows.
                    createItem(-25, "", 25, 0, "",
                            false, "", -48, "", 0,
                            "first0=0=first=ff6600==0=" + strings[8] + "=0", "1", "", 0, 0,
                            false, 0, 0, 0, 0,
                            false, 0, false);
                }

                frames++;

                // Once nextTick has passed, it is moved tickInterval ms ahead, and the request is
                // sent only while idle, not paused, not connecting, not busy and with no redraw
                // pending. loadItems(true) also pushes nextTick forward, which delays this
                // request.
                if (nextTick < start) {
                    nextTick = start + tickInterval;

                    if (!paused && !connecting && idleFlag && !redrawPending && !busy) {
                        midlet.sendRequest("15|", null, midlet.useHttp ? 110 : 120, 0);
                    }
                }

                // serviceRepaints blocks until paint returns, so the measured frame time includes
                // painting.
                canvas.repaint();
                canvas.serviceRepaints();
            }

            // Frame pacing: load is this frame's work plus the previous oversleep. For example, a
            // load of 20 ms sleeps 63 ms, 100 ms sleeps 15 ms and 150 ms sleeps 5 ms.
            long elapsed = System.currentTimeMillis() - start;
            long sleepStart = System.currentTimeMillis();
            long load = elapsed + prev;
            long timeLeft;

            if (load < 68) {
                timeLeft = 83 - load;
            } else if (load > 120) {
                timeLeft = 5;
            } else {
                timeLeft = 15;
            }

            try {
                Thread.sleep(timeLeft);
            } catch (Exception ex) {
            }

            // prev records how much longer the sleep took than requested, and it counts against
            // the next frame's budget.
            prev = System.currentTimeMillis() - sleepStart - timeLeft;
        }
    }

    /**
     * Convenience wrapper to process a command.
     */
    public final void postCommand(int itemId, int command, String params, Object data) {
        executeCommand(null, itemId, command, params, data);
    }

    /**
     * Processes a command; the first argument and the payload are ignored.
     */
    public final void postCommandAt(int p0, int itemId, int command, String params, Object data) {
        // p0 and data are dropped.
        executeCommand(null, itemId, command, params, null);
    }

    /**
     * Executes a core menu command and updates UI state.
     */
    public final void executeCommand(String name, int itemId, int command, String params, Object data) {
        try {
            // Every command clears busy and redrawPending, which lets the periodic request in run
            // resume.
            busy = false;
            redrawPending = false;

            // Only overlays are searched, so commands from base items never match an item here.
            MenuItem matched = findById(activeItems, itemId);

            // Choice items of types 12 and 13 are popped right away. choiceOffset = 1 then makes
            // the pops for command 0 or 1 and for action 101 remove one item fewer, so the choice
            // is not counted twice. For example, removeTop(1 - 1) pops nothing.
            if (matched != null && (matched.type == 12 || matched.type == 13)) {
                removeTop(1);
                choiceOffset = 1;
            } else {
                choiceOffset = 0;
            }

            // keyMap keeps the values of the four most recently used items of type 1 or 11. A
            // known id is overwritten in its own slot. An unknown id shifts every entry down one
            // slot, dropping the last, and is written to slot 0. For example, ids [7,3,9,2] with
            // new id 5 become [5,7,3,9].
            if (matched != null && (matched.type == 1 || matched.type == 11)) {
                int slot = 0;

                for (int i = 0; i < keyMap.length; i++) {
                    if (keyMap[i][0] == itemId) {
                        slot = i;
                        break;
                    }
                }

                if (slot == 0 && keyMap[0][0] != itemId) {
                    for (int i = (keyMap.length - 1); i > 0; i--) {
                        keyMap[i][0] = keyMap[i - 1][0];
                        keyMap[i][1] = keyMap[i - 1][1];
                    }
                }

                keyMap[slot][0] = itemId;
                keyMap[slot][1] = matched.value;
            }

            // Commands 0 and 1 close the top item. Without a remembered back definition, only ids
            // other than -1 close it, and closing item -1 puts the screen back into idle mode.
            switch (command) {
                case 0:
                case 1:
                    if (backCommand != null || itemId != -1) {
                        removeTop(1 - choiceOffset);

                        if (itemId == -1) {
                            idleFlag = true;
                        }
                    }
                    break;
            }

            // A negative command is handled locally, and name is passed on for actions -60 and
            // -70.
            if (command < 0) {
                runAction(command, params, name);
            }

            // A command above 1 goes to the midlet as params plus '|' plus the item's value. For
            // example, params "ok" and value "3" give "ok|3". A payload that is not a byte[]
            // throws here, and the outer catch drops the command.
            if (command > 1) {
                lastSelection = params;

                if (matched != null && matched.getValue() != null) {
                    lastSelection += fieldSeparator + matched.getValue();
                }

                midlet.sendCommand(command, lastSelection, (byte[]) data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a menu item from server data or local action.
     */
    private MenuItem createItem(int id, String title, int type, int style, String icon, boolean popTop, String labelA, int cmdA, String labelB, int cmdB,
                                String command, String p9, String p10, int p11, int p12, boolean reset, int boxW, int boxH, int boxX, int boxY, boolean keyRepeat,
                                int initValue, boolean closable) {
        // Most values of type pick an item kind. Codes 101 and above run an action and return null.
        MenuItem item = null;

        // False when an existing item is reused instead of pushed
        boolean push = true;
        // The font height is read before the switch, so even the pure action codes need font to be
        // set.
        int defaultH = font.getHeight();

        switch (type) {
            // Types 1, 11 and 33 start from the value keyMap remembers for this id, or 0 when none
            // is stored.
            case 1:
                item = new ImageItem();
                initValue = lookupKeyValue(id);
                break;
            case 2:
                item = new LabelItem();
                break;
            case 5:
                // An existing type 5 overlay is reinitialized in place. push = false stops it from
                // being added to the stack a second time.
                item = findByType(activeItems, type);
                if (item == null) {
                    item = new LabelItem();
                } else {
                    push = false;
                }
                break;
            case 6:
                item = new LabelItem();
                break;
            case 11:
                item = new LabelItem();
                initValue = lookupKeyValue(id);
                break;
            case 12:
                // busy holds back the periodic request in run until the next executeCommand clears
                // it.
                busy = true;
                item = new ChoiceItem();
                break;
            case 13:
                busy = true;
                item = new ChoiceItem();
                break;
            case 14: {
                busy = true;
                boolean loaded = false;
                try {
                    // The optional item class is loaded reflectively only when Util.supportsMedia
                    // is true and the named API class exists. Otherwise Class.forName throws, and
                    // action -114 shows a message item instead.
                    if (Util.supportsMedia()) {
                        Class.forName("javax.microedition.media.control.VideoControl");

                        item = (MenuItem) Class.forName("ad").newInstance();
                        loaded = true;
                    }
                } catch (Exception e) {
                }

                if (!loaded) {
                    runAction(-114, null, null);
                }
                break;
            }
            case 15:
                item = new LabelItem();

                // boxW and boxH receive the extent, and boxX and boxY the offset. Here that is the
                // full screen.
                boxW = screenWidth;
                boxH = screenHeight;
                boxX = 0;
                boxY = 0;
                break;
            case 16: {
                boolean loaded = false;
                try {
                    if (Util.supportsMedia()) {
                        item = (MenuItem) Class.forName("i").newInstance();
                        loaded = true;

                        // pendingData becomes the midlet only when the class loaded, so init below
                        // hands the midlet to that item as its payload.
                        pendingData = midlet;
                    }
                } catch (Exception e) {
                }

                if (!loaded) {
                    // Fallback: the item becomes a plain type 2 label whose content is the second
                    // '='-separated field. For example, "a=b" gives "b".
                    String[] saved = Util.split(command, keyValueSeparator);
                    command = saved[1];
                    type = 2;
                    item = new LabelItem();
                }
                break;
            }
            case 17:
                item = new TimerItem();
                break;
            case 18:
                item = new TimerItem();
                break;
            case 19: {
                boolean loaded = false;
                try {
                    if (Util.supportsMedia()) {
                        Class.forName("javax.wireless.messaging.MessageConnection");
                        Class.forName("javax.wireless.messaging.TextMessage");

                        item = (MenuItem) Class.forName("x").newInstance();
                        loaded = true;
                    }
                } catch (Exception e) {
                }

                // Besides the message item, the fallback sends the command's third '='-separated
                // field under cmdB. For example, "a=b=c" posts "c".
                if (!loaded) {
                    runAction(-114, null, null);
                    // Fallback also posts the third '='-separated field of command as a command,
                    // with cmdB.
                    postCommand(id, cmdB, Util.split(command, keyValueSeparator)[2], null);
                }
                break;
            }
            case 23:
                // Types 23 and 30 reuse the base item of the same type when there is one, and get
                // a full-width strip one font line high at the top.
                item = findByType(baseItems, type);
                if (item == null) {
                    item = new ListItem();
                }

                boxW = screenWidth;
                boxH = defaultH;
                boxX = 0;
                boxY = 0;
                break;
            case 24:
                item = new ListItem();
                boxW = screenWidth;
                boxH = defaultH;
                // Type 24 is a strip along the bottom edge. For example, a height of 320 and a
                // 16-pixel font give y = 304. Key repeat is always off for it.
                boxX = 0;
                boxY = screenHeight - boxH;

                keyRepeat = false;
                break;
            case 25:
                item = new LabelItem();

                boxW = screenWidth;
                boxH = screenHeight;
                boxX = 0;
                boxY = 0;
                break;
            case 26:
            case 27: {
                busy = true;
                boolean loaded = false;
                try {
                    if (Util.supportsMedia()) {
                        Class.forName("javax.microedition.media.Player");

                        item = (MenuItem) Class.forName("q").newInstance();
                        loaded = true;
                    }
                } catch (Exception e) {
                }

                if (!loaded) {
                    runAction(-114, null, null);
                }
                break;
            }
            case 30:
                item = findByType(baseItems, type);
                if (item == null) {
                    item = new ListItem();
                }

                boxW = screenWidth;
                boxH = screenHeight;
                boxX = 0;
                boxY = 0;
                break;
            case 31:
                item = new ListItem();
                boxH = screenHeight;
                boxW = screenWidth;
                boxX = 0;
                boxY = 0;

                // Full-screen list that starts from the value paint last remembered for an active
                // type 31 item.
                initValue = frameRefA;
                break;
            case 32:
                item = new ListItem();
                boxW = screenWidth;
                boxH = defaultH;
                boxX = 0;
                // The second row sits one font line plus one pixel from the top. For example, a
                // 16-pixel font gives y = 17.
                boxY = boxH + 1;
                break;
            case 33:
                // From here on type 33 is built as type 1. loadItems still records its line as the
                // back definition, because it checks its own parsed type.
                type = 1;

                item = new ImageItem();
                initValue = lookupKeyValue(id);
                break;
            case 34:
                item = new ListItem();
                boxH = screenHeight;
                boxW = screenWidth;
                boxX = 0;
                boxY = 0;

                // Starts from the value remembered for type 34.
                initValue = frameRefB;
                break;
            case 35:
                item = new ListItem();
                boxH = screenHeight;
                boxW = screenWidth;
                boxX = 0;
                boxY = 0;

                // Starts from the value remembered for type 35.
                initValue = frameRefC;
                break;
            case 101:
                // Action 101 pops the number of items given in command, minus choiceOffset. For
                // example, "2" after a choice item pops 1. A non-numeric count throws to the
                // caller.
                removeTop(Integer.parseInt(command) - choiceOffset);
                break;
            case 102:
                // Action 102 hands command to the midlet's send with the MIME type "audio/midi".
                midlet.send(command, "audio/midi", 1, null);
                break;
            case 107:
                // Action 107 sends pendingData as the byte payload, with command as the second
                // argument.
                midlet.send("", command, 1, (byte[]) pendingData);
                break;
            //
            // Ping interval
            //
            case 110:
                // Action 110 sets the request interval from seconds. For example, "30" gives 30000
                // ms in place of the default 45000.
                tickInterval = Integer.parseInt(command) * 1000;
                break;
            //
            // Device Variables
            //
            case 112: {
                // Each '^'-separated entry is "kind=name". Kind 0 reads an application property
                // and kind 1 a system property; any other kind keeps the unescaped name. Entries
                // without exactly two fields are skipped. For example, "1=microedition.platform"
                // adds "|1=microedition.platform=" followed by the escaped value. A missing system
                // property becomes the text "null".
                String[] vars = Util.split(command, valueSeparator);
                String reply = "";

                for (int i = 0; i < vars.length; i++) {
                    String[] entry = Util.split(vars[i], keyValueSeparator);

                    if (entry.length == 2) {
                        String value = Util.unescape(entry[1], escapeChar);

                        switch (Integer.parseInt(entry[0])) {
                            case 0:
                                value = Util.appProperty(midlet, value, "");
                                break;
                            case 1:
                                value = "" + System.getProperty(value);
                                break;
                        }

                        reply += fieldSeparator + vars[i] + keyValueSeparator + Util.escape(value, escapeChar);
                    }
                }

                // The leading '|' from the first entry is dropped. With no valid entries the reply
                // stays empty.
                if (reply.length() > 0) {
                    reply = reply.substring(1);
                }

                // The reply is sent under command code cmdA.
                midlet.sendCommand(cmdA, reply, null);
                break;
            }
            case 113:
                // Action 113 passes command to the midlet's storeSettings.
                midlet.storeSettings(command);
                break;
            case 114:
                // Action 114 stores command through Storage and forces a ticked full redraw.
                // checkMessage reads it back at the end of loadItems.
                Storage.write(command);

                needsReset = true;
                fullRedraw = true;
                break;
            case 115: {
                // Action 115 carries "code=data=text". Text shorter than two characters means no
                // name, and the code is run with runAction.
                String[] options = Util.split(command, keyValueSeparator);
                String text;

                if (options[2].length() < 2) {
                    text = null;
                } else {
                    text = Util.unescape(options[2], escapeChar);
                }

                runAction(Integer.parseInt(options[0]), options[1], text);
                break;
            }
            default:
                break;
        }

        // Action codes leave item null, so only fullRedraw is set for them.
        if (item != null) {
            item.init(display, this, id, title, type, style, icon, labelA, cmdA, labelB, cmdB, command, p9, p10, p11, p12, reset,
                    screenWidth, screenHeight, boxW, boxH, boxX, boxY, font, keyRepeat, initValue, pendingData, closable);

            // When popTop is true, the top item is popped before the new one is added.
            if (popTop) {
                // The top item is popped after the new item is initialized but before it is added,
                // so the new item takes its place.
                removeTop(1);
            }

            // Items marked replace go into the base list in place of the same type. Others are
            // pushed as overlays unless an existing item was reused.
            if (item.replace) {
                insertItemOfType(item, type);
            } else if (push) {
                activeItems.addElement(item);
            }
        }

        fullRedraw = true;
        return item;
    }

    /**
     * Returns the remembered value for the given item id, or 0.
     */
    private int lookupKeyValue(int id) {
        // The first matching slot wins. A missing id returns 0, the same as a stored 0.
        int value = 0;

        for (int i = 0; i < keyMap.length; i++) {
            if (keyMap[i][0] == id) {
                value = keyMap[i][1];
                break;
            }
        }

        return value;
    }

    /**
     * Posts the stored notice when it differs from the last one shown.
     */
    private void checkMessage() {
        // Runs at the end of every loadItems. The notice is posted as command 530, which
        // executeCommand forwards to the midlet because it is above 1.
        final String msg = Storage.read();
        if (msg != null && versionNote.compareTo(msg) != 0) {
            postCommand(530, 530, msg, null);
            versionNote = msg;
        } else {
            versionNote = "";
        }
    }

    /**
     * Dispatch menu action code externally.
     */
    public final void dispatchAction(int code, String data) {
        runAction(code, data, null);
    }

    /**
     * Runs menu action codes outside of server commands.
     */
    private void runAction(int code, String data, String name) {
        switch (code) {
            //
            // Shutdown
            //
            case -500:
                // The loop flag is cleared before the midlet is destroyed, so the repaint thread
                // ends after its current frame.
                running = false;
                midlet.destroyApp(false);
                return;
            case -332:
                // Pops three overlays and rebuilds the main menu.
                removeTop(3);
                dispatchAction(-1, "0");
                return;
            case -331:
                // Handles a pick from the list built by action -33. The name selects the matching
                // value from pendingLines. That list is cleared here, so action -33 must run again
                // before the next pick.
                midlet.selectedName = data;

                for (int i = 0; i < pendingLines.length; i++) {
                    String[] levelVals = Util.split(pendingLines[i], keyValueSeparator);

                    if (levelVals[0].compareTo(data) == 0) {
                        midlet.selectedValue = levelVals[1];
                        break;
                    }
                }

                pendingLines = null;

                midlet.navigate(data, 6);
                return;
            case -322: {
                // The settings text has two '^'-separated halves, and useHttp picks the first
                // half, otherwise the second. data indexes the ','-separated entries of that half.
                String[] values = Util.split(midlet.settings.toString(), '^');

                if (values.length == 2) {
                    String[] fxs = Util.split(values[midlet.useHttp ? 0 : 1], ',');

                    String newFxValue = fxs[Integer.parseInt(data)];
                    int length = newFxValue.length();
                    // The entry's last character is read as a digit; 0 becomes 1 and any other
                    // digit becomes 0.
                    int fxOption = Integer.parseInt(newFxValue.substring(length - 1, length));
                    int fxSetOption;

                    if (fxOption == 0) {
                        fxSetOption = 1;
                    } else {
                        fxSetOption = 0;
                    }

                    // Flip the last digit of the selected entry
                    int index = midlet.settings.toString().indexOf(newFxValue, midlet.useHttp ? 0 : values[0].length() + 1);

                    // indexOf searches from the start of the selected half, and the offset then
                    // points at the entry's last digit. For example, "fx=0" found at 5 gives
                    // index 8, which becomes "1".
                    index += newFxValue.length();
                    index -= 1;
                    midlet.settings.deleteCharAt(index);

                    midlet.settings.insert(index, fxSetOption);

                    // The flipped settings are stored and saved, then the old list is popped and
                    // rebuilt by -321 with the same row selected.
                    midlet.storeSettings(midlet.settings.toString());
                    midlet.save();
                }

                removeTop(1);
                dispatchAction(-321, data);
                clearSelection();
                return;
            }
            case -321: {
                // Each "name=digit" entry becomes "^index=name=label=", where label is strings[17]
                // for 0 and strings[16] otherwise, and the first '^' is dropped. For example,
                // "a=0,b=1" gives "0=a=" + strings[17] + "=^1=b=" + strings[16] + "=". cmdA -322
                // makes a selection toggle that entry, and data gives the initial row.
                String[] values = Util.split(midlet.settings.toString(), '^');

                if (values.length == 2) {
                    String[] fxs = Util.split(values[midlet.useHttp ? 0 : 1], ',');
                    String list = "";

                    for (int i = 0; i < fxs.length; i++) {
                        String[] pair = Util.split(fxs[i], '=');
                        list = list + "" + valueSeparator + i + keyValueSeparator + pair[0] + keyValueSeparator
                                + (pair[1].compareTo("0") == 0 ? strings[17] : strings[16]) + keyValueSeparator;
                    }

                    createItem(-17, strings[82], 1, 0, "", false, strings[77], -322, strings[1], 1, list.substring(1), "1", "", 0, 0, false,
                            screenWidth, screenHeight, 0, 0, true, Integer.parseInt(data), true);
                    return;
                }
                return;
            }
            case -210:
                // Sends the same request as the periodic one in run, right away and with 100 as
                // the third argument.
                midlet.sendRequest("15|", null, 100, 0);
                return;
            case -200:
                fullRedraw = true;
                return;
            case -116:
                // -116 pops the top first and then shows the same message as -117, with data as
                // its text.
                removeTop(1);
                // falls through
            case -117:
                loadItems(false, "-117|2|1|" + strings[14] + "|0|0|1|" + strings[20] + "|0||excl|" + data);
                return;
            case -115:
                // Pops the top and shows a message with the fixed text strings[86].
                removeTop(1);
                loadItems(false, "-115|2|1|" + strings[14] + "|0|0|1|" + strings[20] + "|0||excl|" + strings[86]);
                return;
            case -113:
                // -113 pops the top first and then shows the same message as -114.
                removeTop(1);
                // falls through
            case -114:
                loadItems(false, "-114|2|1|" + strings[14] + "|0|0|1|" + strings[20] + "|0||excl|" + strings[73]);
                return;
            case -81:
                // Builds a type 19 item with cmdA -200, so its command forces a full redraw.
                loadItems(false, "-81|19|1||0|1|-200||-83|||" + nickname + "=" + ownerTag + "=");
                return;
            case -70:
                // name is itself an item definition, and data becomes the text of the item it
                // creates.
                if (name != null) {
                    MenuItem item = loadItems(false, name);
                    item.setText(data);
                }
                return;
            case -65:
                // Acts as key 57, which rotates the top overlay to the bottom.
                handleKey(57);
                return;
            case -60:
                if (name != null) {
                    MenuItem item = loadItems(false, name);
                    item.setText(data);
                }
                return;
            case -50:
                // Breaks to the code after the switch, which reloads the three base rows.
                break;
            case -48:
                // Pops the top. When VersionInfo.version() is longer than two characters, it pops
                // two more, goes idle and runs -3 entry 1; otherwise it opens the main menu. Both
                // paths then reload the base rows.
                removeTop(1);

                if (VersionInfo.version().length() > 2) {
                    reset();
                    dispatchAction(-3, "1");
                    break;
                }
                dispatchAction(-1, "0");
                break;
            case -41:
                midlet.navigate("", 7);
                return;
            case -40:
                // Replays the definition loadItems stored for id 85 and sets data as the new
                // item's text.
                if (rightCommand != null) {
                    MenuItem item = loadItems(false, rightCommand);
                    item.setText(data);
                }
                return;
            case -33: {
                String nameList = "";

                // data holds '|'-separated names, and each one becomes a "name=" entry joined with
                // '^'. For example, "a|b" gives "a=^b=". cmdA -331 returns the chosen name.
                pendingLines = Util.split(data, fieldSeparator);

                for (int i = 0; i < pendingLines.length; i++) {
                    nameList += "" + valueSeparator + pendingLines[i] + keyValueSeparator;
                }

                nameList = nameList.substring(1);

                loadItems(false, "-56|1|1|" + strings[61] + "|0|0|-331|" + strings[83] + "|1|" + strings[20] + "||" + nameList);
                return;
            }
            case -30:
                // Replays the stored type 31 definition with data as its text.
                if (leftCommand != null) {
                    MenuItem item = loadItems(false, leftCommand);
                    item.setText(data);
                }
                return;
            case -20:
                // Replays the stored type 33 definition with data as its text.
                if (backCommand != null) {
                    MenuItem item = loadItems(false, backCommand);
                    item.setText(data);
                }
                return;
            //
            // Settings changes
            //
            case -5:
                // data is the row id from the settings list built by -4.
                switch (Integer.parseInt(data)) {
                    case 1:
                        removeTop(1);
                        // Sound toggles, but it stays off when the midlet does not allow sound.
                        // The settings list is then rebuilt with row 0 selected.
                        midlet.soundOn = !midlet.soundOn;

                        if (!midlet.soundAllowed) {
                            midlet.soundOn = false;
                        }

                        dispatchAction(-4, "0");
                        clearSelection();
                        return;
                    case 2:
                        // The size index cycles through 0, 1 and 2. After the new font is made, up
                        // to eight overlays are popped (popping more than exist just empties the
                        // stack), and the main menu, the settings list and the base rows are
                        // rebuilt.
                        midlet.sizeIndex++;
                        if (midlet.sizeIndex > 2) {
                            midlet.sizeIndex = 0;
                        }

                        font = Font.getFont(midlet.faceIndex << 5, Font.STYLE_PLAIN, midlet.sizeIndex << 3);

                        removeTop(8);

                        dispatchAction(-1, "0");
                        dispatchAction(-4, "1");
                        dispatchAction(-50, "");
                        return;
                    case 3:
                        // The face index cycles through 0, 1 and 2 the same way, and row 2 is
                        // reselected.
                        midlet.faceIndex++;
                        if (midlet.faceIndex > 2) {
                            midlet.faceIndex = 0;
                        }

                        font = Font.getFont(midlet.faceIndex << 5, Font.STYLE_PLAIN, midlet.sizeIndex << 3);

                        removeTop(8);

                        dispatchAction(-1, "0");
                        dispatchAction(-4, "2");
                        dispatchAction(-50, "");
                        return;
                    case 4:
                        midlet.navigate("", 5);
                        return;
                    case 5:
                        removeTop(1);
                        // Toggles the input mode that paint reads through midlet.keyRepeat.
                        midlet.keyRepeat = !midlet.keyRepeat;
                        dispatchAction(-4, "4");
                        clearSelection();
                        return;
                    case 6:
                        removeTop(1);
                        // Toggles the transport choice that also selects a settings half in -321
                        // and -322, and saves it at once.
                        midlet.useHttp = !midlet.useHttp;
                        midlet.save();
                        dispatchAction(-4, "5");
                        clearSelection();
                        return;
                    case 7:
                        // Opens the effects list built by -321 with row 0 selected.
                        dispatchAction(-321, "0");
                        break;
                    case 8:
                        removeTop(1);
                        // The vibrate flag is static on AppMidlet, so it is shared rather than per
                        // instance.
                        AppMidlet.vibrate = !AppMidlet.vibrate;

                        dispatchAction(-4, "4");
                        clearSelection();
                        return;
                    default:
                        break;
                }
                return;
            //
            // Settings menu
            //
            case -4:
                // Each row is "id=label=value=", joined by '^'. Row ids 1, 2, 3, 8, 4, 5, 6 and 7
                // match the entries of -5, which is cmdA. data picks the initial row.
                createItem(-3, strings[68], 1, 0, "", false, strings[77],
                        -5, strings[1], 1, ("1" + keyValueSeparator + strings[78] + keyValueSeparator + (midlet.soundOn ? strings[16] : strings[17]) + keyValueSeparator + "sound")
                        + (valueSeparator + "2" + keyValueSeparator + strings[90] + keyValueSeparator + strings[91 + midlet.sizeIndex] + keyValueSeparator) + (valueSeparator + "3" + keyValueSeparator + strings[94] + keyValueSeparator + strings[95 + midlet.faceIndex] + keyValueSeparator)
                                + (valueSeparator + "8" + keyValueSeparator + strings[84] + keyValueSeparator + (AppMidlet.vibrate ? strings[16] : strings[17]) + keyValueSeparator) +
                                (valueSeparator + "4" + keyValueSeparator + strings[79] + keyValueSeparator + midlet.levelText.toString() + keyValueSeparator) +
                                (valueSeparator + "5" + keyValueSeparator + strings[99] + keyValueSeparator + (midlet.keyRepeat ? strings[16] : strings[17]) + keyValueSeparator) +
                                (valueSeparator + "6" + keyValueSeparator + "_" + strings[85] + keyValueSeparator + (midlet.useHttp ? "http" : "socket")) + keyValueSeparator +
                                (valueSeparator + "7" + keyValueSeparator + strings[81] + keyValueSeparator + keyValueSeparator
                                ),

                        "1",
                        "", 0, 0, false, screenWidth,
                        screenHeight, 0, 0, true, Integer.parseInt(data), true);
                return;
            case -3:
                switch (Integer.parseInt(data)) {
                    case 1:
                        // Navigates with the screen size as "width=height", for example "240=320".
                        midlet.navigate(screenWidth + "=" + screenHeight, 1);
                        return;
                    case 3:
                        dispatchAction(-4, "0");
                        return;
                    case 4:
                        // Both buttons carry commands: cmdA 1 closes the item, and cmdB -41
                        // navigates with mode 7.
                        loadItems(false, "-51|2|1|" + strings[69] + "|0|0|1|" + strings[20] + "|-41|" + strings[74] + "|info|" + strings[103]);
                        return;
                    case 5:
                        loadItems(false, "-52|2|2|" + strings[70] + "|0|0|1|" + strings[1] + "|0||info|" + strings[101]
                                + lineBreak + lineBreak
                                + strings[100] + " v" + midlet.versionCode + lineBreak
                                + strings[102] + VersionInfo.version());
                        return;
                    case 6:
                        // A type 12 choice item whose cmdA is -6.
                        loadItems(false, "-53|12|1|" + strings[75] + "|0|0|-6|" + strings[1] + "|1|" + strings[20] + "||=16=");
                        return;
                    case 7:
                        dispatchAction(-500, "0");
                        break;
                    case 8:
                        // Loads a definition whose type code 105 has no case in createItem, so no
                        // item is added.
                        loadItems(false, "-54|105|2|" + strings[98] + "|0|0|1|" + strings[110] + "|0||excl|");
                        return;
                    case 9:
                        // A type 16 item with the "MoreGames" value in both '='-separated fields.
                        // The label fallback uses the second field.
                        loadItems(false, "-57|16|2|" + strings[111] + "|0|0|1|" + strings[1] + "|0||excl|" + moreGamesUrl + "=" + moreGamesUrl);
                        return;
                    default:
                        break;
                }
                return;
            case -1:
                // The main menu is created only when no item with id -1 is on the stack. Its icon
                // is picked at random from "male" and "female", and its box is 3/4 of the screen,
                // centred. For example, 240x320 gives 180x240 at (30, 40). It can be closed only
                // when a back definition is known.
                if (findById(this.activeItems, code) == null) {
                    idleFlag = false;
                    Random rnd = new Random();
                    rnd.setSeed(System.currentTimeMillis());

                    moreGamesUrl = Util.escape(Util.appProperty(midlet, "MoreGames", ""), escapeChar);

                    createItem(code, strings[72], 1, 0, (rnd.nextInt() & 1) == 0 ? "male" : "female",
                            false, strings[1], -3,
                            " " + strings[6] + " ",
                            -500,
                            "1=" + strings[66] + "=^3=" + strings[68] + "=^4=" + strings[69] + "=^5=" + strings[70]
                                    + "=^7=" + strings[6] + "=",
                            "1", "", 0, 0, false,
                            screenWidth * 3 / 4,
                            screenHeight * 3 / 4,
                            (screenWidth - screenWidth * 3 / 4) / 2,
                            (screenHeight - screenHeight * 3 / 4) / 2,
                            false, 0, backCommand != null);
                    return;
                }

                // When the menu is already open, up to eight overlays are popped and the screen
                // goes idle, but only when a back definition is known.
                if (backCommand != null) {
                    removeTop(8);
                    idleFlag = true;
                }
                return;
            default:
                return;
        }

        // Reached only from -50 and -48. It rebuilds the three base rows of types 32, 23 and 30.
        // Types 23 and 30 reuse their existing base items.
        loadItems(false, "501|32|1||0|0|0||0|||0^0");
        loadItems(false, "23|23|1||0|0|4||0|||");
        loadItems(false, "11|30|9||0|0|-20||-40|||0^1=2EBB03=icon=" + strings[88] + "=" + strings[87]);
    }

    /**
     * Finds an item in the given vector by its id.
     */
    private MenuItem findById(Vector vector, int id) {
        int i;
        MenuItem iter = null;

        // Returns the first item with the id, or null.
        for (i = 0; i < vector.size(); i++) {
            MenuItem testIter = itemAt(vector, i);

            if (testIter.id == id) {
                iter = testIter;
                break;
            }
        }

        return iter;
    }

    /**
     * Finds an item in the given vector by its type.
     */
    private MenuItem findByType(Vector vector, int type) {
        int i;
        MenuItem iter = null;

        // Returns the first item of the type, or null.
        for (i = 0; i < vector.size(); i++) {
            MenuItem testIter = itemAt(vector, i);

            if (testIter.type == type) {
                iter = testIter;
                break;
            }
        }

        return iter;
    }

    /**
     * Removes the given number of items from the top of the stack.
     */
    private void removeTop(int count) {
        // Each pass removes the current last item. An empty stack gives null, which removes
        // nothing, so a count at or below zero, or larger than the stack, pops at most what
        // exists.
        for (int i = 0; i < count; i++) {
            MenuItem top = lastItem(activeItems);

            activeItems.removeElement(top);
        }

        fullRedraw = true;
    }

    /**
     * Replaces base items of the given type with the item.
     */
    private void insertItemOfType(MenuItem item, int type) {
        int i = 0;
        int index = 0;

        // Matching items are removed and index keeps the position of the last one removed. With no
        // match the new item goes to the front, so it is painted first, behind the others.
        for (i = 0; i < baseItems.size(); i++) {
            MenuItem iter = itemAt(baseItems, i);

            if (iter.type == type) {
                baseItems.removeElement(iter);
                index = i;
            }
        }

        try {
            // An index past the end after removals throws, and the catch then leaves the item out
            // of the base list.
            baseItems.insertElementAt(item, index);
        } catch (Exception e) {
        }
    }

    /**
     * Safe wrapper for vector index access.
     */
    private static MenuItem itemAt(Vector vector, int index) {
        MenuItem ret = null;

        try {
            // Returns null instead of throwing for an index out of range or for an element that is
            // not a MenuItem.
            ret = (MenuItem) vector.elementAt(index);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Safe wrapper for last element access.
     */
    private static MenuItem lastItem(Vector vector) {
        MenuItem ret = null;

        try {
            // Returns null when the vector is empty, which callers treat as "no item".
            ret = (MenuItem) vector.lastElement();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Reset menu.
     */
    public final void reset() {
        // Pops two overlays and returns to idle mode, which allows the periodic request again.
        removeTop(2);
        idleFlag = true;
    }

    /**
     * Load menu items from string format.
     */
    public final MenuItem loadItems(boolean clear, String params) {
        // While locked, handleKey returns early and the loop skips repainting. The catch below
        // swallows every failure, so the flag is always cleared again.
        locked = true;

        MenuItem iter = null;

        try {
            if (clear) {
                // A full load pushes the next periodic request one interval away.
                nextTick = System.currentTimeMillis() + tickInterval;
            }

            // '&' separates definitions and '|' separates fields. Field 0 is the id and field 1
            // the type, and a non-numeric value throws and ends the whole load.
            String[] lines = Util.split(params, itemSeparator);

            for (int i = 0; i < lines.length; i++) {
                String[] values = Util.split(lines[i], fieldSeparator);

                int type = Integer.parseInt(values[1]);

                int id = Integer.parseInt(values[0]);

                // Lines of type 34 or 35 extend the previous item when its flags allow it
                if (iter != null && (((iter.flags() & 1) == 1 && type == 34) || ((iter.flags() & 2) == 2 && type == 35))) {
                    if ((iter.flags() & 1) == 1 && type == 34) {
                        iter.addLine(lines[i]);
                    } else {
                        iter.addPart(lines[i]);
                    }
                } else {
                    // Short form with 12 fields: 3 title, 4 style, 5 popTop when 1, 6 cmdA, 7
                    // labelA, 8 cmdB, 9 labelB, 10 icon and 11 content. Field 2 gives p9 from its
                    // low two bits and reset from bit 0x8. For example, "9" gives p9 "1" and reset
                    // true. Type 2 gets p11 -1.
                    if (values.length == 12) {

                        int editAlign = 0;
                        if (type == 2) {
                            editAlign = -1;
                        }

                        // Create items
                        if (!clear || (type != 33 && type != 31 && id != 85)) {
                            // The default box is 4/5 of the screen, centred. For example, 240x320
                            // gives 192x256 at (24, 32). Types such as 15, 25 and 30 override it
                            // in createItem.
                            iter = createItem(
                                    id,
                                    values[3],
                                    type,
                                    Integer.parseInt(values[4]),
                                    values[10],
                                    Integer.parseInt(values[5]) == 1,
                                    values[7],
                                    Integer.parseInt(values[6]),
                                    values[9],
                                    Integer.parseInt(values[8]),
                                    values[11],
                                    "" + ((Integer.parseInt(values[2])) & 3),
                                    "",
                                    editAlign,
                                    0,
                                    (((Integer.parseInt(values[2])) & 0x8) == 0x8),
                                    ((screenWidth << 2) / 5),
                                    ((screenHeight << 2) / 5),
                                    (screenWidth - ((screenWidth << 2) / 5)) / 2,
                                    (screenHeight - ((screenHeight << 2) / 5)) / 2,
                                    true, 0, true);
                        }
                    } else {

                        // Create items
                        if (!clear || (type != 33 && type != 31 && id != 85)) {
                            // Long form: fields 2 to 6 give p9, p10, p11, p12 and reset (when 6 is
                            // 1), field 7 the title, and fields 8 to 15 follow the same order as
                            // fields 4 to 11 of the short form.
                            iter = createItem(
                                    id,
                                    values[7],
                                    type,
                                    Integer.parseInt(values[8]),
                                    values[14],
                                    Integer.parseInt(values[9]) == 1,
                                    values[11],
                                    Integer.parseInt(values[10]),
                                    values[13],
                                    Integer.parseInt(values[12]),
                                    values[15],
                                    values[2],
                                    values[3],
                                    Integer.parseInt(values[4]),
                                    Integer.parseInt(values[5]),
                                    (Integer.parseInt(values[6])) == 1,
                                    ((screenWidth << 2) / 5),
                                    ((screenHeight << 2) / 5),
                                    (screenWidth - ((screenWidth << 2) / 5)) / 2,
                                    (screenHeight - ((screenHeight << 2) / 5)) / 2,
                                    true, 0, true);
                        }
                    }
                }

                // The raw lines are kept so that actions -30, -20 and -40 can replay them later.
                switch (type) {
                    case 31:
                        leftCommand = lines[i];
                        break;
                    case 33:
                        backCommand = lines[i];
                        break;
                }

                if (id == 85) {
                    rightCommand = lines[i];
                }
            }

            // Clears the text kept from the last command once a load succeeds.
            lastSelection = "";

            if (clear) {
                nextTick = System.currentTimeMillis() + tickInterval;
            }

        } catch (Exception | Error e) {
        }

        // Reached after success or a swallowed failure, so input and repainting always resume.
        locked = false;

        if (clear) {
            // A full load drops the payload so that later items do not receive a stale one.
            pendingData = null;
        }

        // The stored notice is checked after every load, whether or not it succeeded.
        checkMessage();

        // Returns the last item created or extended, or null when no line produced one.
        return iter;
    }

    /**
     * Adds a timeout item carrying the given duration and action.
     */
    public final void scheduleTimeout(long timeout, String action) {
        // Type 24 places the item in the bottom strip, with the action as its title and the
        // timeout as its content.
        createItem(-24, action, 24, 0, "", false, "", 0, "", 0, "" + timeout, "1", "", 0, 0,
                false, 0, 0, 0, 0, true, 0, false);
    }

    /**
     * Removes the top item.
     */
    public final void refresh() {
        removeTop(1);
    }

    /**
     * Sets state of a menu item option (key repeat).
     */
    public final void setItemValue(MenuItem item, int value, boolean dirty) {
        // Only in input mode does an item's state change here, and dirty is passed through to
        // decide whether the next paint redraws.
        if (midlet.keyRepeat) {
            item.setState(value);
            this.dirty = dirty;
        }
    }

    /**
     * Sets the active item reference for overlay composition.
     */
    public final void setActiveItem(MenuItem item) {
        // paint draws this item once under the top overlay and then forgets it.
        focusItem = item;
    }

    /**
     * Clear selection state for the current item.
     */
    private void clearSelection() {
        MenuItem iter = lastItem(activeItems);
        if (iter != null) {
            // Restores the top overlay's state to its default after a settings toggle.
            iter.state = iter.defaultState;
        }
    }
}
