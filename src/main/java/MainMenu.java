/*
 * Main menu: an implicit list of localized options with icons, where selecting an item maps its
 * label text back to the MIDlet screen it opens. Continue is shown only when a saved game exists,
 * and both New Game and Continue go through MIDlet.showStart, which chooses between the story
 * intro and the loading screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener {
    
    public MainMenu() {
        
        super("GlassPipes", List.IMPLICIT);
        
        // Icon indices go up to 5, so GameResources.images must hold at least six images.
        append(LocaleStrings.newGameLabels[LocaleStrings.languageIndex], GameResources.images[0]);
        // Continue is listed only when the GameStateStore gameSaved flag is set.
        if (new GameStateStore().gameSaved) {
            append(LocaleStrings.continueLabels[LocaleStrings.languageIndex], GameResources.images[2]);
        }
        append(LocaleStrings.scoreLabels[LocaleStrings.languageIndex], GameResources.images[5]);
        append(LocaleStrings.instructionLabels[LocaleStrings.languageIndex], GameResources.images[4]);
        append(LocaleStrings.aboutLabels[LocaleStrings.languageIndex], GameResources.images[1]);
        append(LocaleStrings.quitLabels[LocaleStrings.languageIndex], GameResources.images[3]);
        
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        
        // The choice is matched by its text rather than its index, because the optional Continue
        // entry shifts the positions of every later item.
        String option = this.getString(this.getSelectedIndex());
        
        if (option.equals(LocaleStrings.newGameLabels[LocaleStrings.languageIndex])) {
            // A new game without resume plays the story intro before loading.
            MIDlet.showStart(true, false);
        } else if (option.equals(LocaleStrings.continueLabels[LocaleStrings.languageIndex])) {
            // Continue asks for a resumed game, which showStart sends straight to loading,
            // skipping the intro.
            MIDlet.showStart(true, true);
        } else if (option.equals(LocaleStrings.scoreLabels[LocaleStrings.languageIndex])) {
            MIDlet.showScores(0, 0);
        } else if (option.equals(LocaleStrings.instructionLabels[LocaleStrings.languageIndex])) {
            MIDlet.showInfo();
        } else if (option.equals(LocaleStrings.aboutLabels[LocaleStrings.languageIndex])) {
            MIDlet.showCredits();
        } else if (option.equals(LocaleStrings.quitLabels[LocaleStrings.languageIndex])) {
            MIDlet.quit();
        }
    }
}
