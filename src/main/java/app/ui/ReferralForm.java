package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class ReferralForm implements CommandListener {

    private final AppDescriptor app;
    Form form;
    private TextField inputField;
    private TextField noteField;
    private Command sendCommand;
    private Command cancelCommand;
    private String url;

    public ReferralForm(AppDescriptor app) {
        this.app = app;
        Viewport vp = app.host.getConfig();

        String inputLabel = vp.getString(284);
        String title = vp.getString(107);
        String placeholder = vp.getString(272);
        String sendLabel = vp.getString(252);
        String cancelLabel = vp.getString(78);
        this.url = vp.getString(253);

        // Only the first occurrence of the token is replaced. A null ref id becomes empty. For
        // example, "a%refId%b" with id "42" gives "a42b".
        int idx = this.url.indexOf("%refId%");
        if (idx != -1) {
            String refId = app.context.state.getRefId();
            if (refId == null) {
                refId = "";
            }
            // True only when text follows the token. Otherwise the token ends the string and
            // nothing is appended after the id.
            if (idx < this.url.length() - "%refId%".length()) {
                this.url = this.url.substring(0, idx) + refId + this.url.substring(idx + "%refId%".length());
            } else {
                this.url = this.url.substring(0, idx) + refId;
            }
        }

        this.inputField = new TextField(inputLabel, "", 14, TextField.ANY);
        // Input is capped at 14 characters.
        this.inputField.setConstraints(TextField.PHONENUMBER);
        // The placeholder is shown as read-only text.
        this.noteField = new TextField("", placeholder, 110, TextField.UNEDITABLE);

        Item[] items = new Item[] { this.inputField, this.noteField };
        this.form = new Form(title, items);

        this.sendCommand = new Command(sendLabel, Command.OK, 1);
        this.cancelCommand = new Command(cancelLabel, Command.BACK, 2);
        this.form.addCommand(this.cancelCommand);
        this.form.addCommand(this.sendCommand);

        this.form.setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.form) {
            if (command == this.sendCommand) {
                // The message is sent on its own thread. The form closes at once, without waiting for
                // the result.
                this.app.host.getSoundPlayer().sendTextMessage(this.app, this.inputField.getString(), this.url);
                this.app.host.close();
            } else if (command == this.cancelCommand) {
                this.app.host.close();
            }
        }
    }
}
