/*
 * Form that, given a score and level, asks for a name of up to three characters when ScoreTable
 * says the score qualifies, or otherwise lists every table entry. commandAction then either adds
 * and saves the entry and moves to the scores screen, or returns to the menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class NameEntryForm
    extends Form
    implements CommandListener
{
	// ==============================================================
	// Premenné inštancií
	// ==============================================================

	private ScoreTable store = new ScoreTable();

	TextField nameField;

	int score, level;

	// ==============================================================
	// Konštruktory
	// ==============================================================

	public NameEntryForm(int score, int level)
	{
        super(LocaleStrings.scoreLabels[LocaleStrings.languageIndex]);
		this.score = score;
        this.level = level;
		// Only the parameter is cleared, not the field, so a non-qualifying score such as 50
		// becomes 0 here and the next test picks the table view.
		if (!store.isHighScore(score)) score = 0;

	    if (score > 0)
		{
			// Ak pouzivatel sa dostal do top score, vyzve ho na zadanie mena

			nameField = new TextField(LocaleStrings.yourNameLabels[LocaleStrings.languageIndex], "OXY", 3, TextField.ANY);

			append(nameField);
			// Labelled Ok but typed BACK; commandAction dispatches on the type, so only the name
			// branch reaches addScore, which is the branch where nameField is set.
			addCommand(new Command(LocaleStrings.okLabels[LocaleStrings.languageIndex], Command.BACK, 1));
		}
    	else
		{
	    	// Ak nie je v tope zobrazi tabulku a nechá user pokračovať
	    	addCommand(new Command(LocaleStrings.backLabels[LocaleStrings.languageIndex], Command.OK, 1));

			// Vytlačí tabulku
			
			for(int i=0; i< ScoreTable.count; i++)
			{
				 append(new StringItem("",store.formatEntry(i)+"\n"));
			}
		}

		setCommandListener(this);
	}

	// ==============================================================
	// Metódy
	// ==============================================================

	public void commandAction(Command command, Displayable displayable)
	{
		switch (command.getCommandType())
		{
			case Command.BACK:
				store.addScore(nameField.getString(), score, level);
				store.save();
				store = null;
				MIDlet.showScores(0, 0);
				break;

			case Command.OK:
				store = null;
        MIDlet.showMenu();
				break;
		}
	}
}
