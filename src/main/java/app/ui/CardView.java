/*
 * Draws playing cards with values 0..51: value / 13 picks one of four suit images and fonts, and
 * value % 13 picks a rank label, all placed over a shared back sprite at offsets read in load. The
 * static tables and sprites serve both the static draw that CardFont uses and each instance's
 * paintContent, so load must run before any card is drawn. Instances hold a value, a highlight
 * offset and a selection flag, and mark themselves dirty only when one of these changes.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class CardView extends Component {
    /**
     * 54 is outside the drawable range 0..51, so a new card paints nothing until setValue is
     * called.
     */
    private byte cardValue = (byte) 54;
    public static SpriteImage back;
    private ImageFrame highlight;
    private boolean selected;
    private int faceOffset;

    /**
     * Eight entries: indices 0..3 and 4..7 are two sets of suit images, chosen by an offset of 0
     * or 4.
     */
    public static SpriteImage[] backImages;
    public static GlyphFont[] fonts;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public static int imageX;
    public static int imageY;
    public static int textX;
    public static int textY;
    public static int textW;
    public static int textH;

    private static int[] indexTable;
    private static String[] imageNames;

    public CardView(int id) {
        super(id);
    }

    /**
     * Each layout offset goes through Integer.parseInt, so a non-numeric config string throws
     * NumberFormatException. Both arrays take their length from the tables set in cinitclone.
     */
    public static void load(Viewport config) {
        imageX = Integer.parseInt(config.getString(158 ));
        imageY = Integer.parseInt(config.getString(157 ));
        textX = Integer.parseInt(config.getString(19 ));
        textY = Integer.parseInt(config.getString(18 ));
        textW = Integer.parseInt(config.getString(30 ));
        textH = Integer.parseInt(config.getString(40 ));

        backImages = new SpriteImage[indexTable.length];
        for (int i = 0; i < indexTable.length; i++) {
            backImages[i] = config.getSprite(indexTable[i]);
        }

        fonts = new GlyphFont[imageNames.length];
        for (int i = 0; i < fonts.length; i++) {
        	fonts[i] = Fonts.getInstance().getFont(imageNames[i]);
        }
        
        back = config.getSprite(72 );
    }
    
    /**
     * Returns 0 until load has set back, so CardFont widths are zero before then.
     */
    public static int getBackWidth() {
        if(back==null) return 0;
        return back.getWidth();
    }
    
    public static int getBackHeight() {
        if(back==null) return 0;
        return back.getHeight();
    }    

    /**
     * Highlighted cards use the first image set (offset 0) and the others use the second (offset
     * 4); a new card starts at 0.
     */
    public final void setHighlight(boolean state) {
        if (state) {
            if (faceOffset != 0) {
                faceOffset = 0;
                dirty = true;
            }
        } else if (faceOffset != 4) {
            faceOffset = 4;
            dirty = true;
        }
    }

    public final void setValue(byte value) {
        if (cardValue != value) {
            cardValue = value;
            dirty = true;
        }
    }

    public final void setSelected(boolean flag) {
        if (selected != flag) {
            selected = flag;
            dirty = true;
        }
    }

    // value / 13 picks the suit image and font, value % 13 the rank label
    public static void draw(Graphics g, int value, boolean pushed, int x, int y) {
        if (value < 0 || value >= 52) return;

        int offset = pushed ? 4 : 0;
        // With pushed false and value 27 this reads backImages[2] and fonts[2] and draws rank
        // label 1.
        SpriteImage image = backImages[offset + (value / 13)];
        GlyphFont font = fonts[offset + (value / 13)];
        back.draw(g, x, y);
        image.draw(g, x + imageX, y + imageY);
        font.drawString(g, Texts.cardRanks[value % 13], x + textX, y + textY, textW, textH, 0);
    }

    protected final void paintContent(Graphics g, Viewport viewport) {
        if (cardValue < 0 || cardValue >= 52) return;

        SpriteImage image = backImages[faceOffset + (cardValue / 13)];
        GlyphFont font = fonts[faceOffset + (cardValue / 13)];
        back.draw(g, bounds.x, bounds.y);
        image.draw(g, bounds.x + imageX, bounds.y + imageY);
        font.drawString(g, Texts.cardRanks[cardValue % 13], bounds.x + textX, bounds.y + textY, textW, textH, 0);

        if (selected) {
            // The frame is built once, on the first selected paint, and sized to the card's bounds
            // at that moment.
            if (highlight == null) {
            	SpriteImage sprite = viewport.getSprite(1111 );
                highlight = new ImageFrame(0);
                highlight.layout(bounds.x, bounds.y, bounds.width, bounds.height);
                highlight.setImage(sprite);
                highlight.setStyle((byte)3);
            }
            highlight.render(g, viewport);
        }
    }

    /**
     * Cards are display-only: they take no focus, keys or drags.
     */
    public final boolean canFocus() {
        return false;
    }

    public final boolean canHandleKey(int key) {
        return false;
    }

    public final boolean canDrag(int x, int y) {
        return false;
    }

    public final int getSize() {
        return super.getSize();
    }

    public static void cinitclone() {
    	CardView.backImages = null;
    	CardView.fonts = null;
    	CardView.indexTable = new int[]{90, 91, 92, 93, 90, 94, 92, 95};
    	CardView.imageNames = new String[]{"cards_black", "cards_black", "cards_red", "cards_red", "cards_black", "cards_blue", "cards_red", "cards_green"};	
    }
}
