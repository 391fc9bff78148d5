import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Stav hry ulozeny v RecordStore: boolean a tri cele cisla.
 */
public class GameStateStore
{
	// ===========================================================
	// Premenné inštancií
	// ===========================================================

	boolean gameSaved = false;

  /**
   * Serialized in the order gameSaved, lives, levelsDone, score; initState, loadState and
   * saveState must all keep this order and these types.
   */
  int lives, levelsDone, score;
  
	// ===========================================================
	// Konštruktory
	// ===========================================================

	public GameStateStore()
	{
		// loadState fails if the store is missing; initState then writes one record from the field
		// defaults (no saved game, zeros).
		if(!loadState()) initState();
	}

	// ===========================================================
	// Metódy
	// ===========================================================

	private static void closeStore(RecordStore store)
	{
		if(store != null)
			try {store.closeRecordStore();} catch(Exception ex) {}
	}

	// ---------------------------------------------------------------
	private void initState()
	{
		// Otvorenie RecordStora, ak neuspeje bude NULL - ošetrené v closeStore()
    
		RecordStore store = null;

		try
		{
			// true creates the store if absent; a record is added only when the store has none, so
			// an existing record is never duplicated.
			store = RecordStore.openRecordStore(LocaleStrings.stateRecord, true);
			
			// Ak zaznam je prázdny, vytvorí nový
			
			if(store.getNumRecords() == 0)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				DataOutputStream dos = new DataOutputStream(baos);

				dos.writeBoolean(gameSaved);
        
        dos.writeInt(lives);
        dos.writeInt(levelsDone);
        dos.writeInt(score);

				byte[] record = baos.toByteArray();
				store.addRecord(record, 0, record.length);
			}
		}

		catch(Exception ex) {ex.printStackTrace();}

		finally {closeStore(store);}
	}

	// ---------------------------------------------------------------
	public boolean loadState()
	{
		// Otvorenie RecordStora, ak neuspeje bude NULL - ošetrené v closeStore()

		RecordStore store = null;


		try
		{
			// false: a missing store throws, and the method returns false instead of creating it.
			store = RecordStore.openRecordStore(LocaleStrings.stateRecord, false);
			// Reads whichever record the enumeration yields first; the store is expected to hold
			// exactly one.
			byte[] record = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());

			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));

			this.gameSaved = dis.readBoolean();
      this.lives = dis.readInt();
      this.levelsDone = dis.readInt();
      this.score = dis.readInt();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// On failure the fields may already be partly overwritten, since each read assigns as
			// it goes.
			return false;
		}
		finally
		{
			closeStore(store);
		}
    
		return true;
	}

	// ---------------------------------------------------------------
	public void saveState()
	{
		// Otvorenie RecordStora, ak neuspeje bude NULL - ošetrené v closeStore()

		RecordStore store = null;


		try
		{
			store = RecordStore.openRecordStore(LocaleStrings.stateRecord, false);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeBoolean(gameSaved);
      
      dos.writeInt(lives);
      dos.writeInt(levelsDone);
      dos.writeInt(score);
			
      byte[] record = baos.toByteArray();
			// Overwrites record id 1, the id RMS gives the first record in a new store. Without
			// the store the exception is printed and nothing is saved.
			store.setRecord(1, record, 0, record.length);
		}
		catch(Exception ex) {ex.printStackTrace();}
		finally
		{
			closeStore(store);
		}
	}
  
}
