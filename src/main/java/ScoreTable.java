import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps the top count entries sorted by descending score, stored as one record per rank in a
 * record store.
 */
public class ScoreTable implements RecordComparator {

    // max number of records kept in a RecordStore
    public static int count;
    // the ID of each record in the RecordStore
    private int[] recordIds;
    public String[] names;
    public int[] scores;
    public int[] levels;

    public ScoreTable() {
        // count is static and is only set here, so it is 3 only after a ScoreTable has been
        // constructed.
        count = 3;
        recordIds = new int[count];
        names = new String[count];
        scores = new int[count];
        levels = new int[count];
        // Defaults are filled first, so if load fails, initRecords seeds the store with these
        // placeholders.
        reset();
        // Opening without create fails when the store does not exist yet. In that case initRecords
        // creates it, and the seeded records are read back so that every ScoreTable maps each rank
        // to a record, in the order of their scores.
        if (!load()) {
            initRecords();
            load();
        }
    }

    public void reset() {
        for (int i = 0; i < count; i++) {
            names[i] = "???";
            scores[i] = 0;
            levels[i] = 0;
        }
    }

    private static void closeStore(RecordStore rs) {
        if (rs == null) {
            return;
        }

        try {
            rs.closeRecordStore();
        } catch (Exception ex) {
        }// ignore
    }

    private void initRecords() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("GlassPipesSCORE_TABLE", true);
            int rsSize = rs.getNumRecords();

            // The store is only seeded when empty. The constructor then reads the records back
            // with load, whose record IDs let save overwrite each rank in place.
            if (rsSize == 0) {
                // a new RecordStore, write dummy records
                for (int i = 0; i < count; i++) { // write empty data
                    ByteArrayOutputStream byteStrm = new ByteArrayOutputStream();
                    DataOutputStream dataStrm = new DataOutputStream(byteStrm);

                    // Record layout is int level, int score, UTF name. load and save must keep this
                    // order.
                    dataStrm.writeInt(levels[i]);
                    dataStrm.writeInt(scores[i]);
                    dataStrm.writeUTF(names[i]);
                    recordIds[i] = rs.addRecord(byteStrm.toByteArray(), 0, byteStrm.toByteArray().length);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeStore(rs);
        }
    }

    public boolean load() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("GlassPipesSCORE_TABLE", false);
            // The store's own order is not defined, so the records are enumerated by score.
            RecordEnumeration re = rs.enumerateRecords(null, this, false);

            int p = 0;
            while (re.hasNextElement()) { // read each record
                // Each record fills the next rank slot, and its ID is kept for save.
                recordIds[p] = re.nextRecordId();
                byte[] b = rs.getRecord(recordIds[p]);
                DataInputStream dataStrm = new DataInputStream(new ByteArrayInputStream(b));
                levels[p] = dataStrm.readInt();
                scores[p] = dataStrm.readInt();
                names[p] = dataStrm.readUTF();
                p++;
            }
            re.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            closeStore(rs);
        }
        return true;
    }

    /**
     * Orders records by score, highest first.
     */
    public int compare(byte[] rec1, byte[] rec2) {
        int score1 = recordScore(rec1), score2 = recordScore(rec2);
        return score1 > score2 ? PRECEDES : score1 < score2 ? FOLLOWS : EQUIVALENT;
    }

    // The score is the int after the level, in bytes 4 to 7 of a record.
    private static int recordScore(byte[] rec) {
        return (rec[4] << 24) | ((rec[5] & 0xFF) << 16) | ((rec[6] & 0xFF) << 8) | (rec[7] & 0xFF);
    }

    public void save() {

        RecordStore rs = null;

        try {
            // save does not create the store, so it relies on load or initRecords having done so.
            // Failures are printed and dropped.
            rs = RecordStore.openRecordStore("GlassPipesSCORE_TABLE", false);

            for (int i = 0; i < count; i++) { // write each entry
                ByteArrayOutputStream byteStrm = new ByteArrayOutputStream();
                DataOutputStream dataStrm = new DataOutputStream(byteStrm);

                dataStrm.writeInt(levels[i]);
                dataStrm.writeInt(scores[i]);
                dataStrm.writeUTF(names[i]);
                rs.setRecord(recordIds[i], byteStrm.toByteArray(), 0, byteStrm.toByteArray().length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeStore(rs);
        }
    }

    public boolean isHighScore(int score) {
        // A score must strictly beat the last rank, so a tie with the last place does not enter.
        return (score > scores[count - 1]);
    }

    public void addScore(String name, int score, int level) {
        if (!isHighScore(score)) {
            return;
        }

        // pos becomes the first rank with a lower score. isHighScore guarantees one exists, so pos
        // never stays -1.
        int pos = -1;
        for (int i = 0; i < count; i++) {
            if (score > scores[i]) {
                pos = i;
                break;
            }
        }

        // Lower entries shift down one and the last one drops off. Example: scores 50,30,10 plus
        // 40 gives pos 1 and then 50,40,30.
        if (pos != count - 1) {
            for (int i = count - 1; i > pos; i--) {
                names[i] = names[i - 1];
                scores[i] = scores[i - 1];
                levels[i] = levels[i - 1];
            }
        }

        names[pos] = name;
        scores[pos] = score;
        levels[pos] = level;
    }

    /**
     * Example: position 0, name "AB", score 42, level 7 gives "1. AB:0042-L07". Longer values are
     * not cut.
     */
    public String formatEntry(int position) {

        String nameStr = names[position];
        String scoreStr = "" + scores[position];
        String levelStr = "" + levels[position];

        for (int i = nameStr.length(); i < 3; i++) {
            nameStr = " " + nameStr;
        }
        for (int i = scoreStr.length(); i < 4; i++) {
            scoreStr = "0" + scoreStr;
        }
        for (int i = levelStr.length(); i < 2; i++) {
            levelStr = "0" + levelStr;
        }

        return "" + (position + 1) + "." + nameStr + ":" + scoreStr + "-L" + levelStr;
    }
}
