/**
 * Holds the game's visible texts as static arrays with one entry per language, in the order
 * English, Slovak, Czech, plus the names of its record stores. Code picks an entry with the static
 * languageIndex, which the constructor sets from the device locale. Every per-language array must
 * keep that order and a length of three, since one index addresses them all. The index stays 0
 * (English) until an instance is built.
 */
class LocaleStrings {

  /**
   * Prefix of both record store names below, so changing it changes the names that stores are
   * opened under.
   */
  public static final String appName = "BecherPipes";

  public static final String scoreTableRecord = appName + "SCORE_TABLE";
  
  /**
   * GameStateStore opens its record store under this name to create, load and save the game state.
   */
  public static final String stateRecord = appName + "STATE";
  
  /**
   * Like the other label arrays below, each entry sits at the same index as its locale code in
   * localeCodes.
   */
  public final static String[] newGameLabels =
  {"New game", "Nová hra", "Nová hra"};

  public final static String[] scoreLabels =
  {"Score", "Skóre", "Skore"};

  public final static String[] instructionLabels =
  {"Instruction", "Pokyny", "Pokyny"};

  public final static String[] aboutLabels =
  {"About", "O hre", "O hře"};

  public final static String[] quitLabels =
  {"Quit", "Koniec", "Konec"};

  public static final String[] continueLabels =
  {"Continue", "Pokračovať", "Pokračovat"};

  /**
   * Indexed as [language][page][line]; each language has six pages, and pages hold three to five
   * lines with counts that differ between languages, so drawing code must use each page's own
   * length.
   */
  public static final String[][][] storyTexts =
  {{{
    "As usually John",
    "has gone for",
    "a drive with",
    "his cistern full",
    "of Becherovka...",
  },
  {
    "to get it to his",
    "impatient",
    "customers",
    "at the time...",
  },
  {
    "...but today",
    "John had",
    "not luck...",
  },
  {
    "As a result of",
    "the impact the",
    "cistern had",
    "gone broken...",
  },
  {
    "and Becherovka",
    "has spilled all",
    "over the scene...",
    "It is up to you",
  },
  {
    "to draw drink",
    "by pipes away,",
    "before drink",
    "soaks into land.",
  }
},
{
  {
    "Jano ako zvyčajne",
    "šiel so svojou",
    "cisternou plnou",
    "Becherovky...",
  },
  {
    "...aby ju včas",
    "priniesol nedočkavým",
    "zákazníkom...",
  },
  {
    "...ale dnes",
    "Janovi štastie",
    "nepraje....",
  },
  {
    "Cisterna následkom",
    "nárazu praskla",
    "a Becherovka",
    "se rozliala",
    "všade po okolí...",
  },
  {
    "Teraz je na vás",
    "aby ste pomocou",
    "trubiek Becherovku",
    "odčerpali...",
  },
  {
    "Pracujte ale",
    "rýchlo, kým sa",
    "Becherovka vsiakne.",
    "Veľa štestia!",
  }
},
{
  {
    "Honza si jako",
    "obvykle vyjel se",
    "svou cisternou",
    "plnou Becherovky...",
  },
  {
    "...aby je včas",
    "dovezl nedočkavým",
    "zákazníkům...",
  },
  {
    "...ovšem dnes",
    "Honzovi štestí",
    "nepřálo.",
  },
  {
    "Cisterna následkem",
    "nárazu praskla",
    "a Becherovka",
    "se rozlila",
    "všude po okolí...",
  },
  {
    "Je teď na vás",
    "abyste pomocí",
    "trubek Becherovku",
    "odčerpali...",
  },
  {
    "Ovšem pracujte",
    "rychle, než se",
    "Becherovka vsákne.",
    "Hodně štestí!",
  }
}};

  /**
   * Indexed as [language][line]; the languages have 10, 11 and 12 lines, and LoadingScreen2
   * appends the score and "..." to the last line, which is why each last line ends with a space.
   */
  public static final String[][] congratulationTexts =
  {{
    "Congratulation!",
    "You successfully",
    "overdraw the",
    "Becherovka,",
    "so now everyone",
    "can favour",
    "of it!",
    "By the way",
    "your score",
    "was ",
  },
  {
    "Blahoželáme!",
    "Podarilo sa",
    "Vám prečerpať",
    "Becherovku,",
    "takže teraz si",
    "môže každý",
    "dopriať tento",
    "skvelý nápoj.",
    "Mimochodom",
    "vaše skóre",
    "bolo ",
  },
  {
    "Gratulujeme!",
    "Právě jste",
    "zachránil",
    "Becherovku,",
    "takže si",
    "teď každý",
    "může dopřávat",
    "tenhle výtečný",
    "nápoj...",
    "Mimochodem",
    "vaše skóre",
    "bylo ",
  }};
  
	public final static String[] pausedLabels = 
  {"Paused",
  "Pauza",
  "Pauza"};  
  
	public final static String[] okLabels = 
  {"Ok",
  "Ok",
  "Ok"};  
  
	public final static String[] backLabels = 
  {"Back",
  "Späť",
  "Zpět"};  

  /**
   * One long paragraph per language with no line breaks of its own, in the same English, Slovak,
   * Czech order as the other arrays.
   */
  public final static String[] instructionText=
  {
    // English
    "Inattentive driver of a cistern " +
    "had crashed and spilled a Becherovka all over the " +
    "scene. It is up to you to draw a Becherovka away by the " +
    "pipes as soon as posslible, before it can soak into the land. " +
    "For movement use the arrows, or keys 2,4,6,8, to build a " +
    "pipe use key 5. Actual pipe which is going to be built is " +
    "shown in left top corner. Build untill the indicator " +
    "reaches 100%, then " +
    "you advance to next level. Left function button or star-key (*)" +
        " works as pause. " +
        "Use right function key or pound key (#) to quit game.",

    // Slovak
    "Nepozorný vodič cisterny narazil a rozlial všade po "+
    "okolí Becherovku, ktorú práve viezol. teraz je len na vás aby ste ju " +
    "za čo najkratší čas pomocou trubiek odčerpali skôr než sa vsiakne. " +
    "Pre pohyb používatejte šípky prípadne klávesy 2, 4, 6 a 8, pre stavanie použite klávesu 5. " +
    "Aktuálne trubka ktorá sa bude stavať je zobrazená v ľavom hornom rohu. " +
    "Stavajte pokiaľ ukazovateľ nedosiahne 100%, potom budete pokračovať dalším levelom. " +
    "Ľavé funkčné tlačidlo alebo kláves * pozastaví hru. " +
    "Použite pravé funkčné tlačidlo alebo kláves # ukončí hru.", 

    // Czech
    "Nepozorný řidič cisterny narazil a rozlil všude po okolí Becherovku " +
    "kterou vezl. Je teď jen na vás abyste ji za co nejkratší čas pomocí " +
    "trubek odčerpali dřív než se vsákne. Pro pohyb použijte šipky, popř. klávesy 2, 4, 6, 8, " +
    "pro stavění klávesu 5. Aktuální trubka která se bude stavět je zobrazená vlevo nahoře. " +
    "Stavte dokud ukazatel nedosáhne 100%, poté postupujete do dalšího levelu. " +
    "Levé funkční tlačítko nebo klávesa * pozastaví hru. " +
    "Pravé funkční tlačítko nebo klávesa # ukončí hru."
  };
  
  public final static String[] yourNameLabels = 
  {"Your name",
  "Vaše meno",
  "Vaše jméno"};

  public final static String[] creditsTexts = 
  {"Programmed by Ing. Peter Novak. Graphics design by Martin Horak. (C) 2003 Example Games",
  "Naprogramoval Ing. Peter Novak. Graficky spracoval Martin Horak. (C) 2003 Example Games",
  "Naprogramoval Ing. Peter Novak. Graficky spracoval Martin Horak. (C) 2003 Example Games"};
  
  public final static String[] levelLabels =
  {"Level",
  "Level",
  "Level"};
  
  public final static String[] tryAgainLabels =
  {"Try again",
  "Skús znovu",
  "Zkus znovu"};
  
  public final static String[] loserLabels =
  {"You looser!",
  "Prehral si!",
  "Prohrál jsi!"};
  
  public final static String[] pipesLabels =
  {"Pipes",
  "Trubiek",
  "Trubek"};
  
  public final static String[] loadingLabels =
  {"Loading",
  "Načitávam",
  "Loading"};
  
  //---------------------------------------------------------------
  // Index jazyka do polí textov
  
  public static int languageIndex;
  
  //---------------------------------------------------------------
  // Kódy lokalizácií v poradí jazykov v poliach textov

  private final static String[] localeCodes =
  { "en", "sk-SK", "cs-CZ" };
  
  // Nastaví index jazyka podľa lokality zariadenia, inak ostane En
  public LocaleStrings()
  {
    // Reset first, so a locale with no match falls back to English even if an earlier instance had
    // chosen another language; the field is static and shared by every reader of the arrays.
    languageIndex = 0;

    // The MIDP property may be absent, in which case getProperty returns null and the index stays
    // at English.
    String locale = System.getProperty("microedition.locale");

    if (locale != null)
    {
      // Position in localeCodes is the language index: "en" gives 0, "sk-SK" gives 1 and "cs-CZ"
      // gives 2.
      for (int i = 0; i < localeCodes.length; i++)
      {
        // The match is exact and case-sensitive, so "en-US", "sk" or "sk-sk" match nothing and
        // leave the index at 0.
        if (locale.equals(localeCodes[i]))
        {
          languageIndex = i;
          // Stops at the first match; the codes are distinct, so at most one of them can match.
          break;
        }
      }
    }
  }
  
}
