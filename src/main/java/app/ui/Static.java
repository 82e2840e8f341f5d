/*
 * Classes add an integer id to one shared Vector through regClass from their static initializers,
 * and every Static instance passes that Vector to its Stack superclass. Two dispatch methods take
 * a class ordinal from 0 to 23, and any other ordinal does nothing. cinitclones runs that class's
 * static setup method, while clears sets the same class's static fields back to null, zero or
 * false. The same ordinal names the same class in both switches. Clearing a shared sprite
 * reference makes its owner fetch it again, as ProgressBar does in its next constructor.
 */
package app.ui;

import app.ui.com.mopoclient.platform.MoPoMIDlet;
import a.javay.microedition.lcdui.Canvas;
import a.javay.microedition.lcdui.MIDhack;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import lib.Stack;

/**
 * Keeps the ids of registered classes and runs or resets their static state by ordinal.
 */
public final class Static extends Stack
{
    /**
     * This is static so that ids registered during class loading, before any Static exists, are
     * kept. Each regClass call appends, so a repeated id is stored twice.
     */
    private static Vector classIds = new Vector();

    private ScreenState gameState;
    private ScreenState gameStateAlt;
    private StateMachine stateMachine;
    private Scene sceneA;
    private SpriteImage sceneB;
    private SpriteImage sceneC;
    private MenuList menu;
    private MenuList menuAlt;
    private ScreenState cursor;
    private StateMachine panel;
    private Scene dialog;
    private SpriteImage button;
    private SpriteImage label;
    private long timestamp;
    private String title;
    private SpriteImage header;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int scale;
    private int tileSize;
    private SpriteImage[] sprites;
    private GlyphFont[] tiles;
    private SpriteImage[] frames;
    private int[][] grid;
    private ResourceLoader loader;
    private char[][][] map;
    private int score;
    private int lives;
    private int level;
    private int stage;
    private int timer;
    private int[][][] layers;
    private int turn;
    private ResourceTable resources;
    private SpriteImage focus;
    private int count;
    private SpriteImage background;
    private SpriteImage foreground;
    private int[] palette;
    private String userName;
    private String serverName;
    private String password;
    private SpriteImage icon;
    private SpriteImage iconAlt;
    private DataModel model;
    private DataModel modelAlt;
    private DataModel view;
    private ByteFlags session;
    private DataStore store;
    private MoPoMIDlet midlet;
    private Image image;
    private int rowCount;
    private int colCount;
    private long startTime;
    private MIDhack hackDisplay;
    private Display display;
    private a.javay.microedition.lcdui.c canvasA;
    private a.javay.microedition.lcdui.c canvasB;
    private a.javay.microedition.lcdui.c canvasC;
    private byte[] bufferA;
    private String caption;
    private int flags;
    private byte[] bufferB;
    private byte[] bufferC;
    private int[] indices;
    private boolean ready;

    public Static() {
        // Passes the shared classIds Vector to the superclass.
        super(classIds);
    }

    /**
     * The id is boxed as an Integer because a Vector holds only objects. ProgressBar calls this
     * with 24 from its static block.
     */
    public static void regClass(int id) {
        classIds.addElement(new Integer(id));
    }

    /**
     * Each case calls one class's static setup method. Some classes name theirs initStatics or
     * initCheckBoxDefaults instead of cinitclone.
     */
    public final void cinitclones(int ordinal) {
        switch(ordinal) {
            case 0: Theme.cinitclone(); break;
            case 1: Skin.cinitclone(); break;
            case 2: Clock.cinitclone(); break;
            case 3: ConnectionState.cinitclone(); break;
            case 4: CardView.cinitclone(); break;
            case 5: TextCache.cinitclone(); break;
            case 6: ResourceLoader.cinitclone(); break;
            case 7: TableView.cinitclone(); break;
            case 8: MenuList.cinitclone(); break;
            case 9: IdSequence.cinitclone(); break;
            case 10: ResourceTable.initStatics(); break;
            case 11: Window.cinitclone(); break;
            case 12: CheckBox.initCheckBoxDefaults(); break;
            case 13: SoundPlayer.initStatics(); break;
            // ProgressBar's hook is empty, so for ordinal 14 only clears has any effect.
            case 14: ProgressBar.cinitclone(); break;
            case 15: DataModel.cinitclone(); break;
            case 16: ByteFlags.initStatics(); break;
            case 17: MoPoMIDlet.cinitclone(); break;
            case 18: Canvas.cinitclone(); break;
            case 19: MIDhack.cinitclone(); break;
            case 20: a.javay.microedition.lcdui.c.cinitclone(); break;
            case 21: a.javay.microedition.lcdui.d.cinitclone(); break;
            case 22: a.javay.microedition.lcdui.e.cinitclone(); break;
            case 23: a.javay.microedition.lcdui.b_2.cinitclone(); break;
        }
    }

    /**
     * Each case resets the statics of the class that has the same ordinal in cinitclones. Object
     * references become null, numbers become 0, and the one boolean becomes false.
     */
    public final void clears(int ordinal) {
        switch(ordinal) {
            case 0:
                Theme.images = null; Theme.icons = null; Theme.frames = null; Theme.borders = null; Theme.fonts = null; Theme.labels = null; Theme.backgroundImage = null; Theme.overlayImage = null;
                break;
            case 1:
                Skin.parts = null; Skin.corners = null; Skin.edges = null; Skin.fills = null; Skin.names = null;
                break;
            case 2:
                Clock.lastTick = 0L;
                break;
            case 3:
                ConnectionState.current = null;
                break;
            case 4:
                CardView.back = null; CardView.imageX = 0; CardView.imageY = 0; CardView.textX = 0; CardView.textY = 0; CardView.textW = 0; CardView.textH = 0; CardView.backImages = null; CardView.fonts = null;
                break;
            case 5:
                TextCache.entries = null; TextCache.keys = null;
                break;
            case 6:
                ResourceLoader.cache = null;
                break;
            case 7:
                TableView.seatImages = null; TableView.originX = 0; TableView.originY = 0; TableView.cellWidth = 0; TableView.cellHeight = 0; TableView.padding = 0;
                break;
            case 8:
                MenuList.items = null;
                break;
            case 9:
                IdSequence.nextId = 0;
                break;
            case 10:
                ResourceTable.instance = null;
                break;
            case 11:
                Window.current = null;
                break;
            case 12:
                CheckBox.spacing = 0; CheckBox.checkedIcon = null; CheckBox.boxIcon = null;
                break;
            case 13:
                SoundPlayer.keyCodes = null; SoundPlayer.latinKeys = null; SoundPlayer.cyrillicLower = null; SoundPlayer.cyrillicUpper = null;
                break;
            case 14:
                // With both images null, the next ProgressBar constructor fetches them from its
                // viewport again.
                ProgressBar.imageStart = null; ProgressBar.imageEnd = null;
                break;
            case 15:
                DataModel.labels = null; DataModel.values = null; DataModel.icons = null;
                break;
            case 16:
                ByteFlags.ALL = null;
                break;
            case 17:
                // Drops the MIDlet class's shared instance and settings references.
                MoPoMIDlet.instance = null; MoPoMIDlet.settings = null;
                break;
            case 18:
                Canvas.SaveImage = null; Canvas.jiekey = 0; Canvas.setkey = 0; Canvas.wait = 0L;
                break;
            case 19:
                MIDhack.m = null; MIDhack.d = null;
                break;
            case 20:
                a.javay.microedition.lcdui.c.a_4 = null; a.javay.microedition.lcdui.c.b_4 = null; a.javay.microedition.lcdui.c.c = null;
                break;
            case 21:
                a.javay.microedition.lcdui.d.c_3 = null;
                break;
            case 22:
                a.javay.microedition.lcdui.e.a_3 = null; a.javay.microedition.lcdui.e.a_4 = 0; a.javay.microedition.lcdui.e.a_7 = null; a.javay.microedition.lcdui.e.b_4 = null; a.javay.microedition.lcdui.e.a_10 = null;
                break;
            case 23:
                a.javay.microedition.lcdui.b_2.a_6 = false;
                break;
        }
    }
}
