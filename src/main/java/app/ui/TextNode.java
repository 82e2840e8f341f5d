package app.ui;

public final class TextNode implements Result
{
    public final String text;
    
    public TextNode(final String text) {
        this.text = text;
    }
    
    @Override
    public final void apply(final AppDescriptor mainMenu) {
        // Passes itself to the text handler of the descriptor's connection.
        mainMenu.context.network.handle(this);
    }
}
