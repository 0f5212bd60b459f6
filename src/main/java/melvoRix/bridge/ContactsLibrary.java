/*
 * Exposes contact operations to a script runtime. execute matches a command name and then adds,
 * searches, deletes or fills in contact records through the ContactRepository singleton,
 * converting between LuaTable values and the HashMap, ArrayList, Vector and Hashtable shapes the
 * repository takes and returns. Field keys, command names, class and method names and log messages
 * are computed at run time, either from a StringCursor walked through FlagsMapper tables or by
 * shared helper calls; the five class-wide keys are built once in the static initializer. The add,
 * search and delete branches first attach the repository to the current activity and give it a
 * ContentResolver obtained by calling a no-argument method found by reflection. populateRecord
 * then reads a stored record by id and copies its scalar fields and nested lists into the caller's
 * table. Any throwable raised along the way, including the cause of a failed reflective call,
 * leaves execute unchanged through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.io.RawBytes;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * execute is the single entry point the runtime calls, with a command name and the script's
 * argument array; getNameSpace supplies the namespace string JSLibrary asks for. Each call builds
 * its own keys, so the only state shared between calls is the static keys and the repository
 * singleton.
 */
public class ContactsLibrary extends JSLibrary
{
    /**
     * Set by the constructor. The command branches do not read this field; they reach the activity
     * through KonyMain.getActContext() instead.
     */
    private Context context;
    Object pendingValue = null;
    /**
     * Five class-wide keys, each built once in the static initializer below, which runs before any
     * instance exists. Because they are final they cannot be rebuilt later, and an exception
     * during their construction surfaces as ExceptionInInitializerError when the class is first
     * used.
     */
    private static final String lookupKeyA;
    private static final String lookupKeyB;
    private static final String lookupKeyC;
    private static final String lookupKeyD;
    private static final String lookupKeyE;
    
    static {
        // Each block computes a masked seed and a key, combines them with bitwise identities and
        // narrows the result to short. Here (~s & 0xB2D9A57D) | (0x4D265A82 & s) equals s ^
        // 0xB2D9A57D, because the two constants are bitwise complements: they sum to 0xFFFFFFFF.
        final int dynSeedA = SeedGenerator.getSeedInt();
        final int dynMaskedA = (~dynSeedA & 0xB2D9A57D) | (0x4D265A82 & dynSeedA);
        final int dynKeyA = RuntimeKeyCache.getCachedKeyInt();
        // (~m | ~k) & (k | m) is ~(m & k) & (m | k), which is m ^ k. For m = 6 and k = 3 it gives
        // 5, the same as 6 ^ 3.
        final int encKeyA = (~dynMaskedA | ~dynKeyA) & (dynKeyA | dynMaskedA);
        final int realKeyA = RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF9C76;
        
        final String encA = "";
        // The short cast keeps only the low 16 bits, and later int arithmetic sign-extends them,
        // so 0x0001FFFF becomes -1 and 0x00008000 becomes -32768.
        final short constA = (short)encKeyA;
        
        // This key comes from the shared helper with two short arguments, while the other four
        // class-wide keys use the inline cursor-and-mapper loop.
        lookupKeyA = AppBootstrap.decodeWithKeys(encA, constA, (short)realKeyA);
        
        
        final int dynSeedB = SeedGenerator.getSeedInt();
        // The constants are complements again, so (~s | C) & (~C | s) is the bitwise equivalence
        // of s and C, that is ~(s ^ C): every bit where the two agree is set.
        final int dynMaskedB = (~dynSeedB | 0xB2D981E9) & (0x4D267E16 | dynSeedB);
        final int dynKeyB = RandomSource.nextInt();
        final int encKeyB = (~dynMaskedB | ~dynKeyB) & (dynKeyB | dynMaskedB);
        final int realKeyB = RandomSource.nextInt() ^ 0x65A5;
        
        final String encB = "";
        final short constB = (short)encKeyB;
        final short constC = (short)realKeyB;
        // Output buffer for at most 6 code points. A cursor that yields more would throw
        // ArrayIndexOutOfBoundsException at the store below, and the error would escape class
        // initialization.
        final int[] charsB = new int[6];
        
        final StringCursor cursorB = new StringCursor(encB);
        // temp is both the write position in the output buffer and the per-position offset term.
        // It is reset to 0 before each later loop, and its final value is the length of the string
        // that gets built.
        int temp = 0;
        while (cursorB.hasNext()) {
            final int idxB = cursorB.next();
            // Each code point picks its own mapper, so the index arithmetic happens in that
            // mapper's index space and the result is read back from the same mapper, not from a
            // shared table.
            final FlagsMapper mapperB = FlagsMapper.forFlags(idxB);
            int indexB = mapperB.getIndexOf(idxB);
            // Per-position shift: index - (constB + p) + constC. With constB = 2, constC = 5 and p
            // = 1, an index of 10 becomes 10 - 3 + 5 = 12.
            indexB = indexB - (constB + temp);
            indexB += constC;
            charsB[temp] = mapperB.getValueAt(indexB);
            temp++;
        }
        // Only the first temp entries are used, so a cursor shorter than the buffer gives a
        // shorter string instead of one padded with zero characters.
        lookupKeyB = new String(charsB, 0, temp);
        
        
        final int dynSeedC = RandomSeed.nextSeedInt();
        // 0xE2AD8106 and 0x1D527EF9 are complements, so this is dynSeedC ^ 0xE2AD8106.
        final int dynMaskedC = (~dynSeedC & 0xE2AD8106) | (0x1D527EF9 & dynSeedC);
        final int dynKeyC = RandomIntSource.nextRandomInt();
        // (~k & ~C) | (C & k) keeps exactly the bits where k and C agree, so it equals ~(dynKeyC ^
        // 0x5EBA).
        final int encKeyC = (~dynKeyC & ~0x5EBA) | (0x5EBA & dynKeyC);
        final int realKeyC = RandomIntSource.nextRandomInt();
        
        final String encC = "";
        final short constD = (short)encKeyC;
        // (m & ~r) | (~m & r) is m ^ r, narrowed to short.
        final short constE = (short)((dynMaskedC & ~realKeyC) | (~dynMaskedC & realKeyC));
        final int[] charsC = new int[4];
        
        final StringCursor cursorC = new StringCursor(encC);
        temp = 0;
        while (cursorC.hasNext()) {
            final int idxC = cursorC.next();
            final FlagsMapper mapperC = FlagsMapper.forFlags(idxC);
            final int indexC = mapperC.getIndexOf(idxC);
            // Java precedence makes this (temp * constE) ^ constD, because multiplication binds
            // tighter than XOR; the offset therefore grows with the position before the mask is
            // applied.
            final int keyOffsetC = temp * constE ^ constD;
            // (a & b) + (a | b) always equals a + b, so the mapper is read at keyOffsetC + indexC.
            // For a = 5 and b = 3 it gives 1 + 7 = 8.
            charsC[temp] = mapperC.getValueAt((keyOffsetC & indexC) + (indexC | keyOffsetC));
            temp++;
        }
        lookupKeyC = new String(charsC, 0, temp);
        
        
        final int dynMaskedD = RandomSource.nextInt() ^ 0x1B10E29;
        final int dynSeedE = RandomIntSource.nextRandomInt();
        // Complementary constants once more: this is ~(dynSeedE ^ 0x1E13592C).
        final int dynOffsetE = (~dynSeedE | 0x1E13592C) & (0xE1ECA6D3 | dynSeedE);
        final short constF = (short)(dynMaskedD ^ LazyKeyHolder.getKey());
        final int dynKeyD = LazyKeyHolder.getKey();
        // The same XOR identity as above: constG is dynOffsetE ^ dynKeyD, narrowed to short.
        final short constG = (short)((~dynOffsetE | ~dynKeyD) & (dynKeyD | dynOffsetE));
        
        final String encD = "";
        final int[] charsD = new int[7];
        
        final StringCursor cursorD = new StringCursor(encD);
        temp = 0;
        while (cursorD.hasNext()) {
            final int idxD = cursorD.next();
            final FlagsMapper mapperD = FlagsMapper.forFlags(idxD);
            // Starts from constF plus the position plus the mapper index. The carry loop below
            // then adds constG to it.
            int indexD = constF + temp + mapperD.getIndexOf(idxD);
            int carryD = constG;
            // adds carryD to indexD with xor and shifted carries
            while (carryD != 0) {
                final int newIndexD = indexD ^ carryD;
                // The carry is the shared bits moved left one place, and the loop ends when no
                // carry is left, giving the ordinary two's-complement sum. For 5 + 3: 5 ^ 3 = 6
                // with carry 2, 6 ^ 2 = 4 with carry 4, 4 ^ 4 = 0 with carry 8, and 0 ^ 8 = 8 with
                // carry 0.
                carryD = (carryD & indexD) << 1;
                indexD = newIndexD;
            }
            charsD[temp] = mapperD.getValueAt(indexD);
            temp++;
        }
        lookupKeyD = new String(charsD, 0, temp);
        
        
        final int dynSeedF = SeedGenerator.getSeedInt();
        // Complementary constants: dynSeedF ^ 0x4D267DF8.
        final int dynMaskedF = (~dynSeedF & 0x4D267DF8) | (0xB2D98207 & dynSeedF);
        final int dynKeyF = LazyKeyHolder.getKey();
        
        final String encE = "";
        // The same XOR identity: constI is dynMaskedF ^ dynKeyF, narrowed to short.
        final short constI = (short)((~dynMaskedF | ~dynKeyF) & (dynKeyF | dynMaskedF));
        final int[] charsE = new int[3];
        
        final StringCursor cursorE = new StringCursor(encE);
        temp = 0;
        while (cursorE.hasNext()) {
            final int idxE = cursorE.next();
            final FlagsMapper mapperE = FlagsMapper.forFlags(idxE);
            final int indexE = mapperE.getIndexOf(idxE);
            // (~p & c) | (~c & p) is p ^ constI, so the offset changes with the bits of each
            // position rather than growing steadily.
            final int keyOffsetE = (~temp & constI) | (~constI & temp);
            // The same a + b identity as in the earlier loop, so the read index is keyOffsetE +
            // indexE.
            charsE[temp] = mapperE.getValueAt((keyOffsetE & indexE) + (indexE | keyOffsetE));
            temp++;
        }
        lookupKeyE = new String(charsE, 0, temp);
    }
    
    /**
     * Stores the Context and does nothing else, so the static keys are the only prepared state
     * when execute first runs.
     */
    public ContactsLibrary(final Context context) {
        this.context = context;
    }
    
    /**
     * Fills luaTable in place with a stored contact's fields. The id is read from luaTable itself
     * under lookupKeyG, and a table with no id is left unchanged. A non-null luaTable2 is passed
     * to getFilteredContact as the field filter; otherwise the full contact is fetched. Scalar
     * fields are copied directly. Each list field that is present becomes a LuaTable array of
     * LuaTables, each keeping only the named sub-keys of its entry. Nothing is returned, so
     * callers read back the table they passed in.
     */
    private void populateRecord(final LuaTable luaTable, final LuaTable luaTable2) {
        // The two sub-keys for the last list field are built here, before the id check (lookupKeyF
        // in this loop, lookupKeyI right after), so they are computed even when the method returns
        // early.
        final short constH = (short)(LazyKeyHolder.getKey() ^ 0x27F2);
        final int[] charsF = new int[3];
        
        final StringCursor cursorF = new StringCursor("");
        int temp = 0;
        while (cursorF.hasNext()) {
            final int idxF = cursorF.next();
            final FlagsMapper mapperF = FlagsMapper.forFlags(idxF);
            final int indexF = mapperF.getIndexOf(idxF);
            // The offset is constH counted twice plus the position: index - (2 * constH + p).
            final int indexC2 = indexF - (constH + constH + temp);
            charsF[temp] = mapperF.getValueAt(indexC2);
            temp++;
        }
        final String lookupKeyF = new String(charsF, 0, temp);
        final String lookupKeyI = LibraryLocator.decodeSequence("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFC2DE));
        final ContactRepository contactRepository = ContactRepository.getInstance();
        final short constK = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFBEC8);
        final int[] charsG = new int[2];
        
        final StringCursor cursorG = new StringCursor("");
        temp = 0;
        while (cursorG.hasNext()) {
            final int idxG = cursorG.next();
            final FlagsMapper mapperG = FlagsMapper.forFlags(idxG);
            final int indexG = mapperG.getIndexOf(idxG);
            final int indexD2 = constK + constK + temp;
            // KeyTable.keys is cycled with temp % length. Position 0 uses keys[0], and with a
            // 4-entry table position 5 would use keys[1].
            final int keyOffsetG = KeyTable.keys[temp % KeyTable.keys.length];
            final int indexE3 = indexD2 ^ keyOffsetG;
            charsG[temp] = mapperG.getValueAt(indexE3 + indexG);
            temp++;
        }
        final String lookupKeyG = new String(charsG, 0, temp);
        // lookupKeyG names the id field. It is also copied as a sub-key inside each entry of the
        // list stored under lookupKeyP.
        final Object recordIdValue = luaTable.getTable(lookupKeyG);
        // The id is compared with the nil singleton by reference. Any other value is cast to
        // String below, so an id that is not a string throws ClassCastException.
        if (recordIdValue == LuaNil.nil) {
            return;
        }
        // The repository result is cast to HashMap<String, Object>. Scalar fields are read from it
        // with get, so a field the record lacks is written into the table as null.
        final HashMap<String, Object> record = (HashMap<String, Object>)((luaTable2 == null) ? contactRepository.getContact((String)recordIdValue) : contactRepository.getFilteredContact((String)recordIdValue, luaTable2));
        final String lookupKeyJ = ReflectionUtil.decodeStringWithKey("", (short)(RandomSeed.nextSeedInt() ^ 0x7BD2), (short)(RandomSeed.nextSeedInt() ^ 0x76C8));
        // Field name and value share one key: the table receives whatever the record holds under
        // that same name.
        luaTable.setTable(lookupKeyJ, record.get(lookupKeyJ));
        final short constL = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFFFA6);
        final int[] charsH = new int[8];
        
        final StringCursor cursorH = new StringCursor("");
        temp = 0;
        while (cursorH.hasNext()) {
            final int idxH = cursorH.next();
            final FlagsMapper mapperH = FlagsMapper.forFlags(idxH);
            final int indexH = mapperH.getIndexOf(idxH);
            final int indexC3 = constL + constL + temp;
            charsH[temp] = mapperH.getValueAt(indexC3 + indexH);
            temp++;
        }
        final String lookupKeyH = new String(charsH, 0, temp);
        luaTable.setTable(lookupKeyH, record.get(lookupKeyH));
        // KonyMain.xT is read once. Below 8300 the value is written under legacyKey; at 8300 or
        // above it is written under lookupKeyK. In both cases the record is read with lookupKeyK,
        // so only the destination key differs.
        final int indexG2 = KonyMain.xT;
        final short constN = (short)(RandomSource.nextInt() ^ 0x4FD3);
        final int[] charsK = new int[10];
        
        final StringCursor cursorK = new StringCursor("");
        temp = 0;
        while (cursorK.hasNext()) {
            final int idxK = cursorK.next();
            final FlagsMapper mapperK = FlagsMapper.forFlags(idxK);
            final int indexK = mapperK.getIndexOf(idxK);
            // The offset is three times constN plus the position, subtracted from the mapper
            // index.
            final int indexD3 = constN + constN + constN + temp;
            charsK[temp] = mapperK.getValueAt(indexK - indexD3);
            temp++;
        }
        final String lookupKeyK = new String(charsK, 0, temp);
        if (indexG2 < 8300) {
            final short constM = (short)(RandomSource.nextInt() ^ 0x5D86);
            final short constO = (short)(RandomSource.nextInt() ^ 0x333F);
            final int[] charsL = new int[10];
            
            final StringCursor cursorL = new StringCursor("");
            temp = 0;
            while (cursorL.hasNext()) {
                final int idxL = cursorL.next();
                final FlagsMapper mapperL = FlagsMapper.forFlags(idxL);
                final int indexL = mapperL.getIndexOf(idxL);
                final int indexE4 = constM + temp;
                final int indexC4 = indexE4 + indexL;
                // Combined, the read index is index + constM + p - constO.
                charsL[temp] = mapperL.getValueAt(indexC4 - constO);
                temp++;
            }
            final String legacyKey = new String(charsL, 0, temp);
            luaTable.setTable(legacyKey, record.get(lookupKeyK));
        }
        else {
            luaTable.setTable(lookupKeyK, record.get(lookupKeyK));
        }
        final String lookupKeyM = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x4E48));
        // List fields use unchecked casts to ArrayList<HashMap<String, String>>. A value of
        // another type throws ClassCastException here, while an absent field gives null and is
        // skipped by the check below.
        final ArrayList<HashMap<String, String>> lookupValueM = (ArrayList<HashMap<String, String>>)record.get(lookupKeyM);
        final short constN2 = (short)(RandomSource.nextInt() ^ 0x58FD);
        final int[] charsM = new int[4];
        
        final StringCursor cursorM = new StringCursor("");
        temp = 0;
        while (cursorM.hasNext()) {
            final int idxM = cursorM.next();
            final FlagsMapper mapperM = FlagsMapper.forFlags(idxM);
            final int indexM = mapperM.getIndexOf(idxM);
            final int indexC5 = constN2 + temp;
            charsM[temp] = mapperM.getValueAt(indexC5 + indexM);
            temp++;
        }
        // lookupKeyN is the common sub-key copied from every entry of the lists under lookupKeyM,
        // lookupKeyP, lookupKeyQ and lookupKeyT2.
        final String lookupKeyN = new String(charsM, 0, temp);
        if (lookupValueM != null) {
            final int sizeM = lookupValueM.size();
            // The list table's array part is sized to the list with no hash part, while each entry
            // table gets a hash part sized to its source map with load factor 1.0.
            final LuaTable listTableM = new LuaTable(sizeM, 0, true);
            for (int j = 0; j < sizeM; ++j) {
                final HashMap<String, String> entryMapM = lookupValueM.get(j);
                final LuaTable entryTableM = new LuaTable(0, entryMapM.size(), 1.0f, true);
                entryTableM.setTable(lookupKeyN, entryMapM.get(lookupKeyN));
                // This helper call sits inside the loop, so it runs once for every entry of the
                // list.
                final String lookupKeyO = AppBootstrap.decodeWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF9798));
                entryTableM.setTable(lookupKeyO, entryMapM.get(lookupKeyO));
                // add appends to the array part, so the order of the script list matches the
                // record's ArrayList order.
                listTableM.add(entryTableM);
            }
            luaTable.setTable(lookupKeyM, listTableM);
        }
        final String lookupKeyP = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x5616), (short)(LazyKeyHolder.getKey() ^ 0x4176));
        final ArrayList<HashMap<String, String>> lookupValueP = (ArrayList<HashMap<String, String>>)record.get(lookupKeyP);
        if (lookupValueP != null) {
            final int sizeP = lookupValueP.size();
            final LuaTable listTableP = new LuaTable(sizeP, 0, true);
            for (int k = 0; k < sizeP; ++k) {
                final HashMap<String, String> entryMapP = lookupValueP.get(k);
                final LuaTable entryTableP = new LuaTable(0, entryMapP.size(), 1.0f, true);
                entryTableP.setTable(lookupKeyN, entryMapP.get(lookupKeyN));
                // The id key doubles as a sub-key here, so each entry of this list carries its own
                // field under the id's name.
                entryTableP.setTable(lookupKeyG, entryMapP.get(lookupKeyG));
                listTableP.add(entryTableP);
            }
            luaTable.setTable(lookupKeyP, listTableP);
        }
        final short constP2 = (short)(RandomSeed.nextSeedInt() ^ 0x4DD5);
        final short constQ = (short)(RandomSeed.nextSeedInt() ^ 0x66D7);
        final int[] charsO = new int[6];
        
        final StringCursor cursorO = new StringCursor("");
        temp = 0;
        while (cursorO.hasNext()) {
            final int idxO = cursorO.next();
            final FlagsMapper mapperO = FlagsMapper.forFlags(idxO);
            final int indexO = mapperO.getIndexOf(idxO);
            final int indexC6 = temp * constQ;
            final int indexC7 = indexC6 + constP2;
            final int keyOffsetO = KeyTable.keys[temp % KeyTable.keys.length];
            final int indexC8 = keyOffsetO ^ indexC7;
            charsO[temp] = mapperO.getValueAt(indexO - indexC8);
            temp++;
        }
        final String lookupKeyQ = new String(charsO, 0, temp);
        // This list gets the widest entries: the common sub-key plus five more, and the key for
        // each one is built inside the loop for every entry.
        final ArrayList<HashMap<String, String>> lookupValueQ = (ArrayList<HashMap<String, String>>)record.get(lookupKeyQ);
        if (lookupValueQ != null) {
            final int sizeQ = lookupValueQ.size();
            final LuaTable listTableQ = new LuaTable(sizeQ, 0, true);
            for (int l = 0; l < sizeQ; ++l) {
                final HashMap<String, String> entryMapQ = lookupValueQ.get(l);
                final LuaTable entryTableQ = new LuaTable(0, entryMapQ.size(), 1.0f, true);
                entryTableQ.setTable(lookupKeyN, entryMapQ.get(lookupKeyN));
                final String lookupKeyR = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3988));
                // Reads through lookupValueQ.get(l), which returns the same map as entryMapQ for
                // this index.
                entryTableQ.setTable(lookupKeyR, lookupValueQ.get(l).get(lookupKeyR));
                final short constR2 = (short)(LazyKeyHolder.getKey() ^ 0x2151);
                final short constS2 = (short)(LazyKeyHolder.getKey() ^ 0x5CB5);
                final int[] charsQ = new int[6];
                
                final StringCursor cursorQ = new StringCursor("");
                temp = 0;
                while (cursorQ.hasNext()) {
                    final int idxQ = cursorQ.next();
                    final FlagsMapper mapperQ = FlagsMapper.forFlags(idxQ);
                    final int indexQ = mapperQ.getIndexOf(idxQ);
                    // Offset: keys[p % length] ^ (2 * constR2 + p * constS2), added to the mapper
                    // index.
                    final int indexE5 = constR2 + constR2 + temp * constS2;
                    final int keyOffsetQ = KeyTable.keys[temp % KeyTable.keys.length];
                    final int indexE6 = keyOffsetQ ^ indexE5;
                    charsQ[temp] = mapperQ.getValueAt(indexE6 + indexQ);
                    temp++;
                }
                final String decodedKey = new String(charsQ, 0, temp);
                entryTableQ.setTable(decodedKey, lookupValueQ.get(l).get(decodedKey));
                final short constT2 = (short)(LazyKeyHolder.getKey() ^ 0x1BA6);
                final short constU2 = (short)(LazyKeyHolder.getKey() ^ 0x5A3F);
                final int[] charsR = new int[4];
                
                final StringCursor cursorR = new StringCursor("");
                temp = 0;
                while (cursorR.hasNext()) {
                    final int idxR = cursorR.next();
                    final FlagsMapper mapperR = FlagsMapper.forFlags(idxR);
                    final int indexR = mapperR.getIndexOf(idxR);
                    final int indexC9 = constT2 + temp;
                    // The read index is index - (constT2 + p) + constU2.
                    charsR[temp] = mapperR.getValueAt(indexR - indexC9 + constU2);
                    temp++;
                }
                final String decodedKey2 = new String(charsR, 0, temp);
                entryTableQ.setTable(decodedKey2, lookupValueQ.get(l).get(decodedKey2));
                final short constV2 = (short)(LazyKeyHolder.getKey() ^ 0x4A89);
                final short constW2 = (short)(LazyKeyHolder.getKey() ^ 0x6C54);
                final int[] charsS = new int[5];
                
                final StringCursor cursorS = new StringCursor("");
                temp = 0;
                while (cursorS.hasNext()) {
                    final int idxS = cursorS.next();
                    final FlagsMapper mapperS = FlagsMapper.forFlags(idxS);
                    final int indexS = mapperS.getIndexOf(idxS);
                    final int indexE7 = temp * constW2;
                    // (p * constW2) ^ constV2 is added to the mapper index; multiplication is
                    // applied before the XOR.
                    final int indexE8 = indexE7 ^ constV2;
                    charsS[temp] = mapperS.getValueAt(indexE8 + indexS);
                    temp++;
                }
                final String decodedKey3 = new String(charsS, 0, temp);
                entryTableQ.setTable(decodedKey3, lookupValueQ.get(l).get(decodedKey3));
                final short constX2 = (short)(RandomSeed.nextSeedInt() ^ 0x243F);
                final short constY2 = (short)(RandomSeed.nextSeedInt() ^ 0x12C6);
                final int[] charsT = new int[7];
                
                final StringCursor cursorT = new StringCursor("");
                temp = 0;
                while (cursorT.hasNext()) {
                    final int idxT = cursorT.next();
                    final FlagsMapper mapperT = FlagsMapper.forFlags(idxT);
                    final int indexT = mapperT.getIndexOf(idxT);
                    final int indexC10 = constX2 + temp;
                    final int indexE9 = indexC10 + indexT;
                    // The read index is index + constX2 + p + constY2.
                    charsT[temp] = mapperT.getValueAt(indexE9 + constY2);
                    temp++;
                }
                final String decodedKey4 = new String(charsT, 0, temp);
                entryTableQ.setTable(decodedKey4, lookupValueQ.get(l).get(decodedKey4));
                final String lookupKeyS = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x37E));
                entryTableQ.setTable(lookupKeyS, lookupValueQ.get(l).get(lookupKeyS));
                listTableQ.add(entryTableQ);
            }
            luaTable.setTable(lookupKeyQ, listTableQ);
        }
        final String lookupKeyT2 = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x2F7C));
        // lookupKeyT2 is both the top-level field name and one of the sub-keys copied from each
        // entry of the list.
        final ArrayList<HashMap<String, String>> lookupValueT = (ArrayList<HashMap<String, String>>)record.get(lookupKeyT2);
        if (lookupValueT != null) {
            final int sizeT = lookupValueT.size();
            final LuaTable listTableT = new LuaTable(sizeT, 0, true);
            for (int m = 0; m < sizeT; ++m) {
                final HashMap<String, String> entryMapT = lookupValueT.get(m);
                final LuaTable entryTableT = new LuaTable(0, entryMapT.size(), 1.0f, true);
                entryTableT.setTable(lookupKeyN, entryMapT.get(lookupKeyN));
                entryTableT.setTable(lookupKeyT2, entryMapT.get(lookupKeyT2));
                final short constZ2 = (short)(LazyKeyHolder.getKey() ^ 0x1415);
                final int[] charsU = new int[5];
                
                final StringCursor cursorU = new StringCursor("");
                temp = 0;
                while (cursorU.hasNext()) {
                    final int idxU = cursorU.next();
                    final FlagsMapper mapperU = FlagsMapper.forFlags(idxU);
                    final int indexU = mapperU.getIndexOf(idxU);
                    final int indexC11 = constZ2 + temp;
                    // The read index is index - (constZ2 + p).
                    charsU[temp] = mapperU.getValueAt(indexU - indexC11);
                    temp++;
                }
                final String lookupKeyU = new String(charsU, 0, temp);
                entryTableT.setTable(lookupKeyU, entryMapT.get(lookupKeyU));
                listTableT.add(entryTableT);
            }
            luaTable.setTable(lookupKeyT2, listTableT);
        }
        final short constV = (short)(RandomSeed.nextSeedInt() ^ 0x28E5);
        final int[] charsV = new int[13];
        
        final StringCursor cursorV = new StringCursor("");
        temp = 0;
        
        while (cursorV.hasNext()) {
            final int idxV = cursorV.next();
            final FlagsMapper mapperV = FlagsMapper.forFlags(idxV);
            final int indexV = mapperV.getIndexOf(idxV);
            final int indexC12 = constV + constV + temp;
            final int keyOffsetV = KeyTable.keys[temp % KeyTable.keys.length];
            final int indexE10 = keyOffsetV ^ indexC12;
            charsV[temp] = mapperV.getValueAt(indexE10 + indexV);
            temp++;
        }
        final String lookupKeyV = new String(charsV, 0, temp);
        // A non-null value here is cast to String and parsed as a URI, so any other type throws
        // ClassCastException.
        final Object lookupValueV = record.get(lookupKeyV);
        if (lookupValueV != null) {
            // The URI is read through RawBytes with 0L as the second argument, and its content
            // becomes the single argument of a script-side object created by
            // KonyJSVM.createJSObject under a type name computed inline. That object, not the URI
            // string, is stored under lookupKeyV.
            final Object[] createArgs = new Object[] { new RawBytes(Uri.parse((String)lookupValueV), 0L).getContent() };
            luaTable.setTable(lookupKeyV, KonyJSVM.createJSObject(ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x733C), (short)(LazyKeyHolder.getKey() ^ 0x7BF0)), createArgs));
        }
        final String lookupKeyW = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x529));
        final ArrayList<HashMap<String, String>> lookupValueW = (ArrayList<HashMap<String, String>>)record.get(lookupKeyW);
        if (lookupValueW != null) {
            final int sizeW = lookupValueW.size();
            final LuaTable listTableW = new LuaTable(sizeW, 0, true);
            for (int n = 0; n < sizeW; ++n) {
                final HashMap<String, String> entryMapW = lookupValueW.get(n);
                final LuaTable entryTableW = new LuaTable(0, entryMapW.size(), 1.0f, true);
                // Uses lookupKeyI and lookupKeyF, the two sub-keys built at the top of the method
                // before the id check.
                entryTableW.setTable(lookupKeyI, entryMapW.get(lookupKeyI));
                entryTableW.setTable(lookupKeyF, entryMapW.get(lookupKeyF));
                listTableW.add(entryTableW);
            }
            luaTable.setTable(lookupKeyW, listTableW);
        }
    }
    
    /**
     * With no arguments, an empty array or a nil first argument, execute returns null and does no
     * work. Otherwise it calls PermissionHelper.ensureGroup with 24, then builds the four command
     * names one at a time and compares each with name in turn. The first match runs and returns a
     * result, and a name that matches none of the four gives null. Every throwable is caught by
     * the outer handler and rethrown unchanged.
     */
    @Override
    public Object[] execute(String name, final Object[] obj) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            Object[] objArr = null;
            // obj[0] is compared with the nil singleton by reference. The permission call comes
            // after this guard, so a call without usable arguments never reaches it.
            if (obj != null && obj.length != 0 && obj[0] != LuaNil.nil) {
                PermissionHelper.ensureGroup(24, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x20E0)));
                name = name.intern();
                final short cmpKeyA = (short)(LazyKeyHolder.getKey() ^ 0x7148);
                final short cmpKeyB = (short)(LazyKeyHolder.getKey() ^ 0x177E);
                final int[] cmpCharsC = new int[3];
                
                final StringCursor cmpCursorD = new StringCursor("");
                int temp = 0;
                while (cmpCursorD.hasNext()) {
                    final int idxE = cmpCursorD.next();
                    final FlagsMapper mapperF = FlagsMapper.forFlags(idxE);
                    final int indexG = mapperF.getIndexOf(idxE);
                    // The read index is indexG + cmpKeyA + p - cmpKeyB.
                    final int indexH = cmpKeyA + temp + indexG - cmpKeyB;
                    cmpCharsC[temp] = mapperF.getValueAt(indexH);
                    temp++;
                }
                final String compareStr = new String(cmpCharsC, 0, temp);
                // Objects.equals compares by content, so the command match depends only on the
                // characters of the two strings.
                final boolean isFirstCommand = Objects.equals(name, compareStr);
                // resultIdKey names the id field in the add result and in each search result, and
                // is the key the filter in the search branch checks.
                final String resultIdKey = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x1D9E));
                final short keys2A = (short)(LazyKeyHolder.getKey() ^ 0x4DD5);
                final int[] keys2B = new int[11];
                
                final StringCursor keys2C = new StringCursor("");
                temp = 0;
                
                while (keys2C.hasNext()) {
                    final int idxD2 = keys2C.next();
                    final FlagsMapper keysMapper2 = FlagsMapper.forFlags(idxD2);
                    final int index2E = keysMapper2.getIndexOf(idxD2);
                    final int index2F = keys2A + temp + index2E;
                    keys2B[temp] = keysMapper2.getValueAt(index2F);
                    temp++;
                }
                // logTag is the tag passed to every log call in the branches below.
                final String logTag = new String(keys2B, 0, temp);
                // Add: the first argument is a LuaTable of contact fields. The new contact's id
                // and its full stored record come back in a fresh table.
                if (isFirstCommand) {
                    KonyApplication.rz().log(1, logTag, AppBootstrap.decodeWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x6A40)));
                    final ContactRepository repository = ContactRepository.getInstance();
                    // attach gets the current activity. The ContentResolver is set separately
                    // after the reflective call, and addContact runs only after both steps.
                    repository.attach(KonyMain.getActContext());
                    final KonyMain callerTarget = KonyMain.getActContext();
                    final short classKeyA = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFA846);
                    final short classKeyB = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFF822);
                    final int[] classChars = new int[23];
                    
                    final StringCursor classCursor = new StringCursor("");
                    temp = 0;
                    while (classCursor.hasNext()) {
                        final int idxC = classCursor.next();
                        final FlagsMapper classMapper = FlagsMapper.forFlags(idxC);
                        final int indexC = classMapper.getIndexOf(idxC);
                        classChars[temp] = classMapper.getValueAt(indexC - (classKeyA + temp) - classKeyB);
                        temp++;
                    }
                    // The class name is computed and loaded with Class.forName, then getMethod
                    // finds a public method with no parameters. A missing class or method throws
                    // ClassNotFoundException or NoSuchMethodException out of execute.
                    final Class<?> callerClass = Class.forName(new String(classChars, 0, temp));
                    final Class<?>[] clsArr = new Class[0];
                    final Object[] argsArr = new Object[0];
                    final Method callerMethod = callerClass.getMethod(NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x65CD), (short)(RandomSource.nextInt() ^ 0x1211)), clsArr);
                    Object callerHandler;
                    try {
                        callerMethod.setAccessible(true);
                        // Invoked on the activity from getActContext with no arguments.
                        // callerTarget must be an instance of the loaded class, or invoke throws
                        // IllegalArgumentException.
                        callerHandler = callerMethod.invoke(callerTarget, argsArr);
                    } catch (InvocationTargetException e) {
                        // The reflection wrapper is stripped, so the caller sees the invoked
                        // method's own exception, which the outer catch then rethrows.
                        throw e.getCause();
                    }

                    final Object invokeResult = callerHandler;
                    // The result is cast to ContentResolver. Any other type throws
                    // ClassCastException before a contact is written.
                    repository.setContentResolver((ContentResolver)invokeResult);
                    
                    // Hashtable rejects null keys and values. Each put below is guarded only
                    // against the nil singleton.
                    final Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
                    // The cast requires a LuaTable, so any other first argument throws
                    // ClassCastException.
                    final LuaTable inputTable = (LuaTable)obj[0];
                    final String lookupKeyG = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFDB24));
                    final Object lookupValueG = inputTable.getTable(lookupKeyG);
                    final short keys4B = (short)(LazyKeyHolder.getKey() ^ 0x6F7B);
                    final short keys4C = (short)(LazyKeyHolder.getKey() ^ 0x45EA);
                    final int[] keys4D = new int[8];
                    
                    final StringCursor keys4E = new StringCursor("");
                    temp = 0;
                    
                    while (keys4E.hasNext()) {
                        final int idxF2 = keys4E.next();
                        final FlagsMapper keysMapper4 = FlagsMapper.forFlags(idxF2);
                        final int index4F = keysMapper4.getIndexOf(idxF2);
                        final int index4G = keys4B + keys4B + temp * keys4C;
                        final int index4H = KeyTable.keys[temp % KeyTable.keys.length] ^ index4G;
                        keys4D[temp] = keysMapper4.getValueAt(index4H + index4F);
                        temp++;
                    }
                    final String lookupKeyF = new String(keys4D, 0, temp);
                    final Object lookupValueF = inputTable.getTable(lookupKeyF);
                    // Scalar fields are copied only when present, so absent fields are simply
                    // missing from the map passed to addContact.
                    if (lookupValueG != LuaNil.nil) {
                        hashtable.put(lookupKeyG, lookupValueG);
                    }
                    if (lookupValueF != LuaNil.nil) {
                        hashtable.put(lookupKeyF, lookupValueF);
                    }
                    final short keys6A = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFF815D);
                    final short keys6B = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFA1AB);
                    final int[] keys6C = new int[5];
                    
                    final StringCursor keys6D = new StringCursor("");
                    temp = 0;
                    
                    while (keys6D.hasNext()) {
                        final int idxH2 = keys6D.next();
                        final FlagsMapper keysMapper6 = FlagsMapper.forFlags(idxH2);
                        final int index6F = keysMapper6.getIndexOf(idxH2);
                        final int index6G = keys6A + temp;
                        final int index6H = index6F - index6G;
                        final int index6I = index6H + keys6B;
                        keys6C[temp] = keysMapper6.getValueAt(index6I);
                        temp++;
                    }
                    final String lookupKeyH = new String(keys6C, 0, temp);
                    final Object lookupValueH = inputTable.getTable(lookupKeyH);
                    // List field: its array part must hold LuaTables, and each one's hash part is
                    // collected into a Vector in order. For a field holding two entry tables, the
                    // Hashtable gets a two-element Vector of their maps.
                    if (lookupValueH != LuaNil.nil) {
                        final Vector entriesH = ((LuaTable)lookupValueH).list;
                        final Vector mapsH = new Vector<>();
                        for (int m = 0; m < entriesH.size(); ++m) {
                            mapsH.add(((LuaTable)entriesH.get(m)).map);
                        }
                        hashtable.put(lookupKeyH, mapsH);
                    }
                    final short keys8A = (short)(RandomSeed.nextSeedInt() ^ 0x4B04);
                    final short keys8B = (short)(RandomSeed.nextSeedInt() ^ 0x6F40);
                    final int[] keys8C = new int[5];
                    
                    final StringCursor keys8D = new StringCursor("");
                    temp = 0;
                    
                    while (keys8D.hasNext()) {
                        final int idxI = keys8D.next();
                        final FlagsMapper keysMapper8 = FlagsMapper.forFlags(idxI);
                        final int index8E = keysMapper8.getIndexOf(idxI);
                        final int index8F = temp * keys8B;
                        final int index8G = index8F ^ keys8A;
                        final int index8H = index8G + index8E;
                        keys8C[temp] = keysMapper8.getValueAt(index8H);
                        temp++;
                    }
                    final String lookupKeyI = new String(keys8C, 0, temp);
                    final Object lookupValueI = inputTable.getTable(lookupKeyI);
                    if (lookupValueI != LuaNil.nil) {
                        final Vector entriesI = ((LuaTable)lookupValueI).list;
                        final Vector mapsI = new Vector<>();
                        for (int i = 0; i < entriesI.size(); ++i) {
                            mapsI.add(((LuaTable)entriesI.get(i)).map);
                        }
                        hashtable.put(lookupKeyI, mapsI);
                    }
                    final short keysJA1 = (short)(SeedGenerator.getSeedInt() ^ 0x1615);
                    final short keysJB = (short)(SeedGenerator.getSeedInt() ^ 0x35E5);
                    final int[] keysJC = new int[7];
                    
                    final StringCursor keysJD = new StringCursor("");
                    temp = 0;
                    
                    while (keysJD.hasNext()) {
                        final int idxJ = keysJD.next();
                        final FlagsMapper keysJMapper = FlagsMapper.forFlags(idxJ);
                        final int indexJE = keysJMapper.getIndexOf(idxJ);
                        final int indexJF = keysJA1 + temp + indexJE;
                        final int indexJG = indexJF + keysJB;
                        keysJC[temp] = keysJMapper.getValueAt(indexJG);
                        temp++;
                    }
                    final String lookupKeyJ = new String(keysJC, 0, temp);
                    final Object lookupValueJ = inputTable.getTable(lookupKeyJ);
                    // The same conversion is repeated for two more list fields, each with its own
                    // computed key.
                    if (lookupValueJ != LuaNil.nil) {
                        final Vector entriesJ = ((LuaTable)lookupValueJ).list;
                        final Vector mapsJ = new Vector<>();
                        for (int k = 0; k < entriesJ.size(); ++k) {
                            mapsJ.add(((LuaTable)entriesJ.get(k)).map);
                        }
                        hashtable.put(lookupKeyJ, mapsJ);
                    }
                    final short keysKA = (short)(RandomSeed.nextSeedInt() ^ 0x56A0);
                    final int[] keysKB = new int[6];
                    
                    final StringCursor keysKC = new StringCursor("");
                    temp = 0;
                    while (keysKC.hasNext()) {
                        final int idxK = keysKC.next();
                        final FlagsMapper keysKMapper = FlagsMapper.forFlags(idxK);
                        final int indexKD = keysKMapper.getIndexOf(idxK);
                        final int indexKE = keysKA ^ temp;
                        final int indexKF = indexKE + indexKD;
                        keysKB[temp] = keysKMapper.getValueAt(indexKF);
                        temp++;
                    }
                    final String lookupKeyK = new String(keysKB, 0, temp);
                    final Object lookupValueK = inputTable.getTable(lookupKeyK);
                    if (lookupValueK != LuaNil.nil) {
                        final Vector entriesK = ((LuaTable)lookupValueK).list;
                        final Vector mapsK = new Vector<>();
                        for (int l = 0; l < entriesK.size(); ++l) {
                            mapsK.add(((LuaTable)entriesK.get(l)).map);
                        }
                        hashtable.put(lookupKeyK, mapsK);
                    }
                    // The key of the fifth list field comes from the shared helper rather than an
                    // inline loop; the conversion is the same.
                    final String lookupKeyL2 = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x4F10));
                    final Object lookupValueL = inputTable.getTable(lookupKeyL2);
                    if (lookupValueL != LuaNil.nil) {
                        final Vector entriesL = ((LuaTable)lookupValueL).list;
                        final Vector mapsL = new Vector<>();
                        for (int j2 = 0; j2 < entriesL.size(); ++j2) {
                            mapsL.add(((LuaTable)entriesL.get(j2)).map);
                        }
                        hashtable.put(lookupKeyL2, mapsL);
                    }
                    // addContact returns the new id or null. The result table always gets the id
                    // key, set to nil when nothing was added.
                    final String resultId = repository.addContact(hashtable);
                    final LuaTable resultTable = new LuaTable();
                    if (resultId == null) {
                        resultTable.setTable(resultIdKey, LuaNil.nil);
                    }
                    else {
                        resultTable.setTable(resultIdKey, resultId);
                        // populateRecord reads the id just stored and fills the same table with
                        // the whole record; null means no field filter.
                        populateRecord(resultTable, null);
                    }
                    final AppLogger logger = KonyApplication.rz();
                    final short keysLA = (short)(LazyKeyHolder.getKey() ^ 0x755D);
                    final int[] keysLB = new int[23];
                    
                    final StringCursor keysLC = new StringCursor("");
                    temp = 0;
                    while (keysLC.hasNext()) {
                        final int idxL2 = keysLC.next();
                        final FlagsMapper keysLMapper = FlagsMapper.forFlags(idxL2);
                        final int indexLD = keysLMapper.getIndexOf(idxL2);
                        final int indexLE = temp;
                        final int indexLF = keysLA + indexLE;
                        keysLB[temp] = keysLMapper.getValueAt(indexLD - indexLF);
                        temp++;
                    }
                    logger.log(1, logTag, new String(keysLB, 0, temp));
                    // The table is wrapped in a one-element array, the shape each matched branch
                    // returns on success.
                    objArr = new Object[] { resultTable };
                    return objArr;
                }
                // Search: obj[0] is the query string, obj[1] an optional Boolean saying whether to
                // fill each match's details (default true), and obj[2] an optional LuaTable whose
                // array part lists the field names to keep.
                final String compareStr2A = LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x42A1));
                if (Objects.equals(name, compareStr2A)) {
                    final AppLogger startLogger = KonyApplication.rz();
                    final short startKeyA = (short)(LazyKeyHolder.getKey() ^ 0x9C9);
                    final short startKeyB = (short)(LazyKeyHolder.getKey() ^ 0x372F);
                    final int[] startChars = new int[25];
                    
                    final StringCursor startCursor = new StringCursor("");
                    temp = 0;
                    while (startCursor.hasNext()) {
                        final int idxS = startCursor.next();
                        final FlagsMapper startMapper = FlagsMapper.forFlags(idxS);
                        final int indexS = startMapper.getIndexOf(idxS);
                        startChars[temp] = startMapper.getValueAt(indexS - (temp * startKeyB ^ startKeyA));
                        temp++;
                    }
                    startLogger.log(1, logTag, new String(startChars, 0, temp));
                    final ContactRepository repository = ContactRepository.getInstance();
                    repository.attach(KonyMain.getActContext());
                    final KonyMain scanTarget = KonyMain.getActContext();
                    final Class<?> classToScan = Class.forName(LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x3766)));
                    final Class<?>[] clsArr = new Class[0];
                    final Object[] objArr2 = new Object[0];
                    final short methodKey = (short)(LazyKeyHolder.getKey() ^ 0x1D64);
                    final int[] methodChars = new int[18];
                    
                    final StringCursor methodCursor = new StringCursor("");
                    temp = 0;
                    while (methodCursor.hasNext()) {
                        final int idxM = methodCursor.next();
                        final FlagsMapper methodMapper = FlagsMapper.forFlags(idxM);
                        final int indexM = methodMapper.getIndexOf(idxM);
                        methodChars[temp] = methodMapper.getValueAt(indexM - (methodKey + methodKey + methodKey + temp));
                        temp++;
                    }
                    final Method foundMethod = classToScan.getMethod(new String(methodChars, 0, temp), clsArr);
                    Object invokeResult2;
                    try {
                        foundMethod.setAccessible(true);
                        invokeResult2 = foundMethod.invoke(scanTarget, objArr2);
                    }
                    catch (InvocationTargetException e2) {
                        throw e2.getCause();
                    }
                    repository.setContentResolver((ContentResolver)invokeResult2);
                    boolean fillDetails = true;
                    if (obj.length >= 2 && obj[1] != LuaNil.nil) {
                        // Unboxing cast: a value that is not a Boolean throws ClassCastException,
                        // and nil keeps the default true.
                        fillDetails = (boolean)obj[1];
                    }
                    final LuaTable filterTable2;
                    // A present obj[2] that is not a LuaTable is treated like no filter, so
                    // filterTable2 stays null.
                    if (obj.length >= 3 && obj[2] != LuaNil.nil) {
                        final Object oTempA_obj = obj[2];
                        LuaTable filterTable = null;
                        if (oTempA_obj instanceof LuaTable) {
                            filterTable = (LuaTable) obj[2];
                        }
                        filterTable2 = filterTable;
                    }
                    else {
                        filterTable2 = null;
                    }
                    // Start time for the elapsed-milliseconds message logged right after the
                    // search.
                    final long startMillis = System.currentTimeMillis();
                    // The (String) cast on obj[0]: the guard ruled out only nil, so a table here
                    // throws ClassCastException.
                    final ArrayList<HashMap<String, Object>> foundList = repository.findContacts((String)obj[0]);
                    // Logs the number of matches at level 0, appended to a computed prefix.
                    KonyApplication.rz().log(0, logTag, NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x3371), (short)(RandomSeed.nextSeedInt() ^ 0x1403)) + foundList.size());
                    final AppLogger timingLogger = KonyApplication.rz();
                    final StringBuilder builder = new StringBuilder();
                    final short keys202A = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFC23C);
                    final int[] keys202B = new int[19];
                    
                    final StringCursor keys202C = new StringCursor("");
                    temp = 0;
                    while (keys202C.hasNext()) {
                        final int idx2022 = keys202C.next();
                        final FlagsMapper keysMapper2022 = FlagsMapper.forFlags(idx2022);
                        final int index202E = keysMapper2022.getIndexOf(idx2022);
                        final int index202F = keys202A + temp;
                        final int index202G = KeyTable.keys[temp % KeyTable.keys.length];
                        final int index202H = index202G ^ index202F;
                        final int index202I = index202E - index202H;
                        keys202B[temp] = keysMapper2022.getValueAt(index202I);
                        temp++;
                    }
                    final String elapsedPrefix = new String(keys202B, 0, temp);
                    // The elapsed time covers findContacts and the count log. For a start at 1000
                    // ms and a read at 1042 ms, the message ends in 42.
                    timingLogger.log(0, logTag, builder.append(elapsedPrefix).append(System.currentTimeMillis() - startMillis).toString());
                    // With no matches the result is a one-element array holding nil, not an empty
                    // table.
                    if (foundList.size() == 0) {
                        final Object lookupValueM = LuaNil.nil;
                        objArr = new Object[] { lookupValueM };
                        return objArr;
                    }
                    final LuaTable luaTable = new LuaTable();
                    for (final HashMap<String, Object> foundEntry : foundList) {
                        final LuaTable entryTable = new LuaTable();
                        // Each match supplies its id and one extra field as Strings.
                        // populateRecord is then given this entry table and looks up the id stored
                        // in it.
                        final String entryId = (String)foundEntry.get(resultIdKey);
                        final String extraKey = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2F95));
                        final String extraValue = (String)foundEntry.get(extraKey);
                        // A match without an id is still appended as an empty table, so the result
                        // keeps one element per match.
                        if (entryId != null) {
                            entryTable.setTable(resultIdKey, entryId);
                            entryTable.setTable(extraKey, extraValue);
                            if (fillDetails) {
                                populateRecord(entryTable, filterTable2);
                            }
                            // With a filter, the id and the extra field are overwritten with null
                            // unless their names appear in the filter's array part. populateRecord
                            // has already read the id by then, so leaving the id out of the filter
                            // does not stop the detail lookup.
                            if (filterTable2 != null && !filterTable2.list.contains(resultIdKey)) {
                                entryTable.setTable(resultIdKey, null);
                            }
                            if (filterTable2 != null && !filterTable2.list.contains(extraKey)) {
                                entryTable.setTable(extraKey, null);
                            }
                        }
                        luaTable.add(entryTable);
                    }
                    // Final log before returning. The table's array part lists the matches in the
                    // order findContacts gave them.
                    KonyApplication.rz().log(1, logTag, AppBootstrap.decodeWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x7598)));
                    objArr = new Object[] { luaTable };
                    return objArr;
                }
                else {
                    // The third command name is built the same way and is compared only after the
                    // first two have failed to match.
                    final short cmp3KeyA = (short)(SeedGenerator.getSeedInt() ^ 0x694E);
                    final short cmp3KeyB = (short)(SeedGenerator.getSeedInt() ^ 0x48C);
                    final int[] cmp3Chars = new int[6];
                    
                    final StringCursor cmp3Cursor = new StringCursor("");
                    temp = 0;
                    while (cmp3Cursor.hasNext()) {
                        final int idx3 = cmp3Cursor.next();
                        final FlagsMapper cmp3Mapper = FlagsMapper.forFlags(idx3);
                        final int index3 = cmp3Mapper.getIndexOf(idx3);
                        cmp3Chars[temp] = cmp3Mapper.getValueAt(index3 - (cmp3KeyA + temp) - cmp3KeyB);
                        temp++;
                    }
                    final String compareStr3 = new String(cmp3Chars, 0, temp);
                    // Delete: obj[0] is a LuaTable of identifying fields, and its hash part is
                    // passed to deleteContact.
                    if (Objects.equals(name, compareStr3)) {
                        final AppLogger startLogger3 = KonyApplication.rz();
                        final short msg3KeyA = (short)(RandomSeed.nextSeedInt() ^ 0x6D03);
                        final short msg3KeyB = (short)(RandomSeed.nextSeedInt() ^ 0x3873);
                        final int[] msg3Chars = new int[27];
                        
                        final StringCursor msg3Cursor = new StringCursor("");
                        temp = 0;
                        while (msg3Cursor.hasNext()) {
                            final int idxMsg3 = msg3Cursor.next();
                            final FlagsMapper msg3Mapper = FlagsMapper.forFlags(idxMsg3);
                            final int indexMsg3 = msg3Mapper.getIndexOf(idxMsg3);
                            final int offsetMsg3 = KeyTable.keys[temp % KeyTable.keys.length] ^ (temp * msg3KeyB + msg3KeyA);
                            msg3Chars[temp] = msg3Mapper.getValueAt(indexMsg3 - offsetMsg3);
                            temp++;
                        }
                        startLogger3.log(1, logTag, new String(msg3Chars, 0, temp));
                        final ContactRepository repository = ContactRepository.getInstance();
                        repository.attach(KonyMain.getActContext());
                        final KonyMain scanTarget3 = KonyMain.getActContext();
                        final short class3Key = (short)(LazyKeyHolder.getKey() ^ 0x9DC);
                        final int[] class3Chars = new int[23];
                        
                        final StringCursor class3Cursor = new StringCursor("");
                        temp = 0;
                        while (class3Cursor.hasNext()) {
                            final int idxClass3 = class3Cursor.next();
                            final FlagsMapper class3Mapper = FlagsMapper.forFlags(idxClass3);
                            final int indexClass3 = class3Mapper.getIndexOf(idxClass3);
                            class3Chars[temp] = class3Mapper.getValueAt(indexClass3 - (class3Key ^ temp));
                            temp++;
                        }
                        // The same reflective resolver lookup as in the add branch, with its own
                        // computed class and method names.
                        final Class<?> classToScan3 = Class.forName(new String(class3Chars, 0, temp));

                        final Class<?>[] clsArr2 = new Class[0];
                        final Object[] objArr3 = new Object[0];
                        final Method foundMethod3 = classToScan3.getMethod(AppBootstrap.decodeWithKeys("", (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFEE2E), (short)(RandomIntSource.nextRandomInt() ^ 0xFFFF8FD0)), clsArr2);
                        Object loginKeyResult;
                        try {
                            foundMethod3.setAccessible(true);
                            loginKeyResult = foundMethod3.invoke(scanTarget3, objArr3);
                        }
                        catch (InvocationTargetException e3) {
                            throw e3.getCause();
                        }
                        repository.setContentResolver((ContentResolver)loginKeyResult);
                        final Object oTempB_obj = obj[0];
                        boolean deleteResult;
                        // A first argument that is not a table skips deleteContact and counts as
                        // failure.
                        if (oTempB_obj instanceof LuaTable) {
                            deleteResult = repository.deleteContact(((LuaTable) obj[0]).map);
                        }
                        else {
                            deleteResult = false;
                        }
                        KonyApplication.rz().log(1, logTag, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x4D69), (short)(LazyKeyHolder.getKey() ^ 0x77F7)));
                        // On success the caller's own argument table is returned. On failure the
                        // result is null rather than an array, the same as for an unmatched
                        // command.
                        if (deleteResult) {
                            objArr = new Object[] { obj[0] };
                            return objArr;
                        }
                        objArr = null;
                        return objArr;
                    }
                    else {
                        final short cmp4KeyA = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFE572);
                        final short cmp4KeyB = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFCB29);
                        final int[] cmp4Chars = new int[7];
                        
                        final StringCursor cmp4Cursor = new StringCursor("");
                        temp = 0;
                        while (cmp4Cursor.hasNext()) {
                            final int idx4 = cmp4Cursor.next();
                            final FlagsMapper cmp4Mapper = FlagsMapper.forFlags(idx4);
                            final int index4 = cmp4Mapper.getIndexOf(idx4);
                            cmp4Chars[temp] = cmp4Mapper.getValueAt((temp * cmp4KeyB ^ cmp4KeyA) + index4);
                            temp++;
                        }
                        final String compareStr4 = new String(cmp4Chars, 0, temp);
                        // Details: fills the caller's table in place from the stored record and
                        // returns it.
                        if (Objects.equals(name, compareStr4)) {
                            final AppLogger startLogger4 = KonyApplication.rz();
                            final short msg4KeyA = (short)(RandomSeed.nextSeedInt() ^ 0x796C);
                            final short msg4KeyB = (short)(RandomSeed.nextSeedInt() ^ 0x2B6);
                            final int[] msg4Chars = new int[28];
                            
                            final StringCursor msg4Cursor = new StringCursor("");
                            temp = 0;
                            while (msg4Cursor.hasNext()) {
                                final int idxMsg4 = msg4Cursor.next();
                                final FlagsMapper msg4Mapper = FlagsMapper.forFlags(idxMsg4);
                                final int indexMsg4 = msg4Mapper.getIndexOf(idxMsg4);
                                msg4Chars[temp] = msg4Mapper.getValueAt(msg4KeyA + temp + indexMsg4 + msg4KeyB);
                                temp++;
                            }
                            startLogger4.log(1, logTag, new String(msg4Chars, 0, temp));
                            final LuaTable luaTable2;
                            final Object oTempC_obj = obj[0];
                            // Starts as null, so an argument that is not a table gives a
                            // one-element array holding null.
                            Object lookupValueM = null;
                            if (oTempC_obj instanceof LuaTable) {
                                luaTable2 = (LuaTable) obj[0];
                                // Unlike the other three branches, this one calls neither attach
                                // nor setContentResolver before populateRecord, so it runs with
                                // the repository singleton's existing state.
                                populateRecord(luaTable2, null);
                                lookupValueM = luaTable2;
                            }
                            final AppLogger endLogger4 = KonyApplication.rz();
                            final short end4Key = (short)(LazyKeyHolder.getKey() ^ 0x49B8);
                            final int[] end4Chars = new int[27];
                            
                            final StringCursor end4Cursor = new StringCursor("");
                            temp = 0;
                            while (end4Cursor.hasNext()) {
                                final int idxEnd4 = end4Cursor.next();
                                final FlagsMapper end4Mapper = FlagsMapper.forFlags(idxEnd4);
                                final int indexEnd4 = end4Mapper.getIndexOf(idxEnd4);
                                end4Chars[temp] = end4Mapper.getValueAt((end4Key ^ temp) + indexEnd4);
                                temp++;
                            }
                            endLogger4.log(1, logTag, new String(end4Chars, 0, temp));
                            objArr = new Object[] { lookupValueM };
                            return objArr;
                        }
                    }
                }
                // Reached when name matches none of the four commands; objArr is still null.
                return objArr;
            }
            // Reached when the argument guard fails; returns null without the permission call.
            return objArr;
        }
        catch (Throwable thrown) {
            // sneakyThrow always throws, so the outer throw is never reached; it only gives the
            // catch block an abrupt end under Java's reachability rules. The same throwable,
            // checked or not, reaches the caller.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public String getNameSpace() {
        // The namespace string is computed again on every call, not cached.
        return ReflectionUtil.decodeStringWithShift("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFF871));
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
