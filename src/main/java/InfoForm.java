/*
 * A form showing one titled text with a single localized back command; any command on it returns
 * to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class InfoForm extends Form implements CommandListener {

    public InfoForm(String title, String msg) {

        super(title);
        addCommand(new Command(LocaleStrings.backLabels[LocaleStrings.languageIndex], Command.OK, 1));
        append(new StringItem("", msg));
        setCommandListener(this);
    }

    /**
     * Only one command is ever added, so c and d need no checking.
     */
    public void commandAction(Command c, Displayable d) {
        MIDlet.showMenu();
    }
}
