/*
 * Holds a single text string, and applying it hands this node to the descriptor's network handler.
 */
package app.ui;

public final class TextNode implements Result
{
    public final String text;
    
    public TextNode(final String text) {
        this.text = text;
    }
    
    @Override
    public final void apply(final AppDescriptor app) {
        // Passes itself to the descriptor's connection.
        app.context.network.handle(this);
    }
}
