package app.ui;

public final class TextNode implements Result
{
    public final String text;
    
    public TextNode(final String text) {
        this.text = text;
    }
    
    @Override
    public final void accept(final AppDescriptor mainMenu) {
        // Passes itself to the text handler of the descriptor's screen.
        mainMenu.screen.textHandler.handle(this);
    }
}
