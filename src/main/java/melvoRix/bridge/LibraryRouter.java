/*
 * Routes calls by method name: execute compares the incoming name against a long chain of
 * candidate strings, one at a time, and writes a log entry for the one that matches. It then
 * either handles the call itself through a helper such as ServiceFunctions, SessionManager,
 * StorageFunctions or ActionDispatcher and returns at once, or picks one of six shared Library
 * objects and forwards the call to it. Every candidate, log message and constant is built at run
 * time by a decode step: each source code point is looked up in a FlagsMapper, its position is
 * shifted by an offset derived from keys returned by LazyKeyHolder, RuntimeKeyCache,
 * SeedGenerator, RandomSource, RandomIntSource, RandomSeed and the KeyTable.keys array, and the
 * result is mapped back. Class loading runs the static initializer, which fills all seventy String
 * constants this way. The constructor then fills the six static Library fields that execute reads,
 * and getNameSpace rebuilds its string on every call.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

/**
 * Subclass of JSLibrary that overrides execute and getNameSpace. Every field it reads or writes is
 * static, so instances never hold state of their own; which libraries a call reaches depends only
 * on the most recent constructor call.
 */
public class LibraryRouter extends JSLibrary {
   /**
    * The six Library references are static, so every LibraryRouter instance shares them. Each
    * constructor call replaces all six, and execute only reads them to decide where a call goes.
    * Because execute is an instance method, at least one constructor has run before any of these
    * fields is read on that path.
    */
   private static Library defaultLibrary;
   private static Library sessionLibrary;
   private static Library fallbackLibrary;
   private static Library activityLibrary;
   private static Library systemLibrary;
   private static Library appLibrary;
   /**
    * Each String constant from here to the end of the list is final and gets its single value in
    * the static initializer. The initializer assigns them in exactly this declaration order; some
    * are built by an inline loop over a StringCursor, and others are returned by helpers such as
    * NativeUtils.decodeString or LibraryLocator.decodeLiteral.
    */
   private static final String headerVisible;
   private static final String titleBackgroundSet;
   private static final String progressColorSet;
   private static final String AnimationItem;
   private static final String swipeEnabled;
   private static final String WebCookieSetup;
   private static final String touchListener;
   private static final String dispatchTouchListener;
   /**
    * Public, so other classes can read formListener and heightListener. These are not compile-time
    * constants, so the first such read triggers class initialization and the whole static
    * initializer runs before the value is returned.
    */
   public static final String formListener;
   public static final String heightListener;
   private static final String accessibilityListener;
   private static final String scrollListener;
   private static final String contentHolder;
   private static final String titleSkin;
   private static final String skin;
   private static final String formEventListener;
   private static final String menuItems;
   private static final String exclusionRects;
   private static final String menuClickListener;
   private static final String actionListener;
   private static final String backListener;
   private static final String stateListener;
   private static final String drawerLock;
   private static final String titleText;
   /**
    * drawerWidthText and pendingTitle are public as well and follow the same rule: reading either
    * one first completes the static initializer.
    */
   public static final String drawerWidthText;
   public static final String pendingTitle;
   private static final String accessibilityHint;
   private static final String orientationName;
   private static final String formName;
   private static final String drawerAlign;
   private static final String focusable;
   private static final String drawerLayout;
   private static final String WidgetDataListener;
   private static final String drawerLayoutParams;
   private static final String toolbar;
   private static final String pendingPath;
   public static final String contentLayoutParams;
   private static final String NativeHandle;
   private static final String titleLayout;
   private static final String overlayView;
   private static final String backgroundView;
   private static final String gestureDetector;
   private static final String KonyLibInstance;
   private static final String gestureDetectors;
   public static final String Owner;
   private static final String background;
   private static final String paddingRect;
   private static final String progressBackground;
   private static final String clipRect;
   private static final String MapShape;
   private static final String footerShown;
   public static final String formType;
   private static final String insetRect;
   private static final String contentPadding;
   private static final String ResetMeasureTask;
   private static final String SelectionListener;
   private static final String formMode;
   private static final String orientation;
   private static final String bottomCount;
   private static final String headerCount;
   private static final String headerAboveTop;
   private static final String footerBelowBottom;
   private static final String needsLayout;
   private static final String enabled;
   private static final String progressBar;
   public static final String visibilityState;
   private static final String headerLayout;
   public static final String windowFlags;
   private static final String activityInfoOrientation;
   private static final String bottomLayout;

   // Decodes the string constants from their encoded form.
   static {
      // Builds headerVisible. The key is seed1 ^ 0x184b cut to 16 bits, because (~s | ~C) & (s |
      // C) equals s ^ C and 0xffffe7b4 is the complement of 0x184b. Each position is lowered by
      // key ^ n: with key 5 at n = 3, key ^ n is 6, so position p becomes getValueAt(p - 6). If
      // any step here throws, for example because more than 28 code points overflow codes, class
      // initialization fails with ExceptionInInitializerError and later uses of the class fail as
      // well.
      int seed1 = LazyKeyHolder.getKey();
      short key = (short) ((~seed1 | 0xffffe7b4) & (seed1 | 0x184b));
      int[] codes = new int[28];
      StringCursor cursor1 = new StringCursor("");
      int n = 0;
      // The loop ends when the cursor reports no next code point. At that moment n equals the
      // number of entries written.
      while (cursor1.hasNext()) {
         int codePoint = cursor1.nextCodePoint();
         // A mapper is chosen separately for each code point, and both the index lookup and the
         // value lookup for that code point use the same mapper.
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes[n] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ n));
         // (n | 1) + (n & 1) is simply n + 1. For n = 2 it is 3 + 0, and for n = 3 it is 3 + 1. So
         // n counts the code points stored and ends as the length passed to new String.
         n = (n | 1) + (n & 1);
      }
      // new String(int[], int, int) reads the first n entries of codes as code points. A value
      // outside the valid code point range would make it throw IllegalArgumentException.
      headerVisible = new String(codes, 0, n);
      // titleBackgroundSet uses three keys. n1 is seed2 ^ 0xb2d9df30, since the two masks are
      // complements. key1 is seed3 ^ 0xffffad5f; only the low half survives the cast, so only
      // 0xad5f matters. key2 is n1 ^ seed4, written in the (~a | ~b) & (b | a) form that equals
      // XOR.
      int seed2 = SeedGenerator.getSeedInt();
      int n1 = (~seed2 | 0x4d2620cf) & (0xb2d9df30 | seed2);
      int seed3 = RandomIntSource.nextRandomInt();
      short key1 = (short) ((~seed3 | 0x52a0) & (seed3 | 0xffffad5f));
      int seed4 = RandomIntSource.nextRandomInt();
      short key2 = (short) ((~n1 | ~seed4) & (seed4 | n1));
      int[] codes1 = new int[24];
      StringCursor cursor2 = new StringCursor("");
      int n2 = 0;
      while (cursor2.hasNext()) {
         int codePoint = cursor2.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         // Addition binds tighter than ^, so this is keys[n2 % length] ^ (2 * key1 + n2 * key2).
         // The % wraps the table index, so the table repeats when the string is longer than the
         // table. An empty KeyTable.keys would make % throw ArithmeticException.
         int n3 = KeyTable.keys[n2 % KeyTable.keys.length] ^ key1 + key1 + n2 * key2;
         // (n3 & position) + (position | n3) equals position + n3, because AND plus OR counts
         // every bit exactly as a sum does. For example, with position 4 and n3 9 the AND is 0 and
         // the OR is 13.
         codes1[n2] = mapper.getValueAt((n3 & position) + (position | n3));
         n2 = (n2 | 1) + (n2 & 1);
      }
      titleBackgroundSet = new String(codes1, 0, n2);
      // For progressColorSet, n3 is seed5 ^ 0x8e391bd1 and key3 is n3 ^ seed7. key4 is (seed6 ^
      // 0xe1ec9799) ^ LazyKeyHolder.getKey(): & binds tighter than ^, so the whole AND of the two
      // masked terms is XORed with the extra key, not just its second half.
      int seed5 = LazyKeyHolder.getKey();
      int n3 = (~seed5 | 0x71c6e42e) & (0x8e391bd1 | seed5);
      int seed6 = RandomIntSource.nextRandomInt();
      int seed7 = LazyKeyHolder.getKey();
      short key3 = (short) ((~n3 | ~seed7) & (seed7 | n3));
      short key4 = (short) ((~seed6 | 0x1e136866) & (0xe1ec9799 | seed6) ^ LazyKeyHolder.getKey());
      int[] codes2 = new int[19];
      StringCursor cursor3 = new StringCursor("");
      int n4 = 0;
      while (cursor3.hasNext()) {
         int codePoint = cursor3.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Each position is moved down by key3 + n4 and then up by key4, since (n5 & key4) + (n5 |
         // key4) is n5 + key4. With key3 2, key4 7 and n4 1, position 10 maps to getValueAt(10 - 3
         // + 7), which is getValueAt(14).
         int n5 = mapper.getIndexOf(codePoint) - (key3 + n4);
         codes2[n4] = mapper.getValueAt((n5 & key4) + (n5 | key4));
         n4 = (n4 | 1) + (n4 & 1);
      }
      progressColorSet = new String(codes2, 0, n4);
      // AnimationItem comes from NativeUtils.decodeString with two 16-bit keys: n5 ^ seed9 and n6
      // ^ seed10. Here n6 is seed8 ^ 0xe1b7d734, because ~s & C | ~C & s is another way of writing
      // s ^ C. The five key reads run in source order, which matters whenever a provider returns
      // different values on successive calls.
      int n5 = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7d806;
      int seed8 = RuntimeKeyCache.getCachedKeyInt();
      int n6 = ~seed8 & 0xe1b7d734 | 0x1e4828cb & seed8;
      int seed9 = RandomSource.nextInt();
      int seed10 = RandomSource.nextInt();
      AnimationItem = NativeUtils.decodeString("", (short) ((~n5 | ~seed9) & (seed9 | n5)),
            (short) ((~n6 | ~seed10) & (seed10 | n6)));
      // swipeEnabled goes through SecurityChecks.decodeString. Its first key is seed11 ^
      // 0x01b17754 ^ LazyKeyHolder.getKey() and its second is seed12 ^ 0x1432. The (short) cast
      // keeps only the low 16 bits of each key, sign-extended when they are used.
      int seed11 = RandomSource.nextInt();
      short key5 = (short) ((~seed11 & 0x1b17754 | 0xfe4e88ab & seed11) ^ LazyKeyHolder.getKey());
      int seed12 = LazyKeyHolder.getKey();
      swipeEnabled = SecurityChecks.decodeString("", key5, (short) ((~seed12 | 0xffffebcd) & (seed12 | 0x1432)));
      // WebCookieSetup takes a single key: LazyKeyHolder.getKey() ^ 0x8e395df7 ^
      // RandomSeed.nextSeedInt(). XOR works bit by bit and the cast keeps only the low 16 bits, so
      // the upper half of the constant has no effect on the key that is passed.
      WebCookieSetup = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x8e395df7 ^ RandomSeed.nextSeedInt()));
      // touchListener's key6 is RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa5cd, cut to 16 bits.
      // The loop below is written as while (true) with an explicit break, but it stops exactly
      // when the cursor has no more code points, just like the other loops.
      short key6 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa5cd);
      int[] codes3 = new int[17];
      StringCursor cursor4 = new StringCursor("");
      int n7 = 0;
      while (true) {
         boolean hasMore = cursor4.hasNext();
         // n8 is reset to 1 on each pass and is used at the end of the pass as the amount added to
         // n7, so n7 grows by one for every code point.
         int n8 = 1;
         if (!hasMore) {
            break;
         }
         int codePoint = cursor4.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         // (key6 & key6) + (key6 | key6) is key6 + key6. The loop below then adds n7 by repeated
         // XOR and shifted carry, so n9 ends as 2 * key6 + n7. For 3 + 5 the steps are: XOR 6
         // carry 2, then XOR 4 carry 4, then XOR 0 carry 8, then XOR 8 carry 0, giving 8.
         int n9 = (key6 & key6) + (key6 | key6);
         int n10 = n7;
         while (n10 != 0) {
            int n11 = n9 ^ n10;
            n10 = (n9 & n10) << 1;
            n9 = n11;
         }
         codes3[n7] = mapper.getValueAt(position - n9);
         // Same carry-add loop, here adding n8 = 1 to n7. On exit n8 is 0 and n7 points at the
         // next free slot of codes3; a string longer than 17 code points would overflow it.
         while (n8 != 0) {
            int n11 = n7 ^ n8;
            n8 = (n7 & n8) << 1;
            n7 = n11;
         }
      }
      touchListener = new String(codes3, 0, n7);
      // dispatchTouchListener comes from LibraryLocator.decodeSequence with the key n8 ^ seed14,
      // where n8 is seed13 ^ 0xe1b7ec65. This n8 is a new local; the earlier n8 was scoped to the
      // body of the loop above.
      int seed13 = RuntimeKeyCache.getCachedKeyInt();
      int n8 = (~seed13 | 0x1e48139a) & (0xe1b7ec65 | seed13);
      int seed14 = RandomSeed.nextSeedInt();
      dispatchTouchListener = LibraryLocator.decodeSequence("", (short) ((~n8 | ~seed14) & (seed14 | n8)));
      // formListener's key7 is (seed15 ^ 0xe1ecfd39) ^ RandomSource.nextInt() cut to 16 bits. The
      // outer & is applied before the final ^, as in the other key expressions of this shape.
      int seed15 = RandomIntSource.nextRandomInt();
      short key7 = (short) ((~seed15 | 0x1e1302c6) & (0xe1ecfd39 | seed15) ^ RandomSource.nextInt());
      int[] codes4 = new int[18];
      StringCursor cursor5 = new StringCursor("");
      int n9 = 0;
      while (cursor5.hasNext()) {
         int codePoint = cursor5.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key8 = KeyTable.keys[n9 % KeyTable.keys.length];
         // n10 and n11 both start at key7, and the loop adds one to the other, leaving n11 = 2 *
         // key7. n12 then adds the index, giving 2 * key7 + n9.
         int n10 = key7;
         int n11 = n10;
         while (n10 != 0) {
            int n12 = n11 ^ n10;
            n10 = (n10 & n11) << 1;
            n11 = n12;
         }
         int n12 = n11 + n9;
         // ~key8 & n12 | ~n12 & key8 is key8 ^ n12, so the position is raised by keys[n9 % length]
         // ^ (2 * key7 + n9). With a table entry of 1, key7 2 and n9 0, that is 1 ^ 4 = 5.
         codes4[n9] = mapper.getValueAt((~key8 & n12 | ~n12 & key8) + position);
         int n13 = 1;
         while (n13 != 0) {
            int n14 = n9 ^ n13;
            n13 = (n9 & n13) << 1;
            n9 = n14;
         }
      }
      formListener = new String(codes4, 0, n9);
      // heightListener uses key8 = seed16 ^ 0x4300 and key9 = seed17 ^ 0x64e3, both 16-bit. The
      // mask pairs 0xffffbcff/0x4300 and 0xffff9b1c/0x64e3 are complements, which is what reduces
      // each expression to a single XOR.
      int seed16 = LazyKeyHolder.getKey();
      short key8 = (short) ((~seed16 | 0xffffbcff) & (seed16 | 0x4300));
      int seed17 = LazyKeyHolder.getKey();
      short key9 = (short) ((~seed17 | 0xffff9b1c) & (seed17 | 0x64e3));
      int[] codes5 = new int[24];
      StringCursor cursor6 = new StringCursor("");
      int n10 = 0;
      while (cursor6.hasNext()) {
         int codePoint = cursor6.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Multiplication binds tighter than ^, so each position drops by (n10 * key9) ^ key8.
         // With key9 3, key8 1 and n10 2, the drop is 6 ^ 1 = 7.
         codes5[n10] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (n10 * key9 ^ key8));
         n10 = (n10 | 1) + (n10 & 1);
      }
      heightListener = new String(codes5, 0, n10);
      // accessibilityListener's key10 is (seed18 ^ 0x1d526202) ^ RandomSeed.nextSeedInt(). Inside
      // the loop n13 = 2 * key10 + n11, and the lookup index is position + n13. So with a key of
      // 4, position 1 at index 2 becomes getValueAt(11).
      int seed18 = RandomSeed.nextSeedInt();
      short key10 = (short) ((~seed18 | 0xe2ad9dfd) & (0x1d526202 | seed18) ^ RandomSeed.nextSeedInt());
      int[] codes6 = new int[24];
      StringCursor cursor7 = new StringCursor("");
      int n11 = 0;
      while (cursor7.hasNext()) {
         int codePoint = cursor7.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n12 = key10 + key10;
         int n13 = (n12 & n11) + (n12 | n11);
         codes6[n11] = mapper.getValueAt((n13 & position) + (position | n13));
         n11++;
      }
      accessibilityListener = new String(codes6, 0, n11);
      // scrollListener's single key is n12 ^ seed20, with n12 = seed19 ^ 0x1d526bf5. The key is
      // formed by the NAND-and-OR pattern that equals XOR.
      int seed19 = RandomSeed.nextSeedInt();
      int n12 = ~seed19 & 0x1d526bf5 | 0xe2ad940a & seed19;
      int seed20 = LazyKeyHolder.getKey();
      scrollListener = LibraryLocator.decodeLiteral("",
            (short) ((~n12 | ~seed20) & (seed20 | n12)));
      // contentHolder passes NativeUtils.decodeString a first key of seed22 ^ 0xffffda3a and a
      // second of (seed21 ^ 0x71c6b0ab) ^ RandomIntSource.nextRandomInt(). seed21 is read first,
      // then seed22, and the extra random read happens last, during argument evaluation.
      int seed21 = LazyKeyHolder.getKey();
      int seed22 = RandomIntSource.nextRandomInt();
      contentHolder = NativeUtils.decodeString("", (short) ((~seed22 | 0x25c5) & (seed22 | 0xffffda3a)),
            (short) ((~seed21 & 0x71c6b0ab | 0x8e394f54 & seed21) ^ RandomIntSource.nextRandomInt()));
      // titleSkin uses key11 = seed23 ^ 0x7041. In the loop n14 is key11 + n13, and the position
      // drops by keys[n13 % length] ^ n14. Here n13++ advances the index, which has the same
      // effect as the (n | 1) + (n & 1) form used elsewhere.
      int seed23 = RandomSource.nextInt();
      short key11 = (short) ((~seed23 | 0xffff8fbe) & (seed23 | 0x7041));
      int[] codes7 = new int[24];
      StringCursor cursor8 = new StringCursor("");
      int n13 = 0;
      while (cursor8.hasNext()) {
         int codePoint = cursor8.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key12 = KeyTable.keys[n13 % KeyTable.keys.length];
         int n14 = (key11 & n13) + (key11 | n13);
         codes7[n13] = mapper.getValueAt(position - (~key12 & n14 | ~n14 & key12));
         n13++;
      }
      titleSkin = new String(codes7, 0, n13);
      // skin takes the key n14 ^ seed25, with n14 = seed24 ^ 0x381307d3, and is produced by
      // LibraryLocator.decodeLiteral.
      int seed24 = LazyKeyHolder.getKey();
      int n14 = ~seed24 & 0x381307d3 | 0xc7ecf82c & seed24;
      int seed25 = SeedGenerator.getSeedInt();
      skin = LibraryLocator.decodeLiteral("", (short) ((~n14 | ~seed25) & (seed25 | n14)));
      // formEventListener's key12 is n15 ^ seed27, where n15 = seed26 ^ 0xfe4e88bd. The loop adds
      // key12 to 2 * key12 by carry addition, so n17 = 3 * key12. It then looks up 3 * key12 + n16
      // + position: key12 2, index 1 and position 0 give getValueAt(7).
      int seed26 = RandomSource.nextInt();
      int n15 = (~seed26 | 0x1b17742) & (0xfe4e88bd | seed26);
      int seed27 = RuntimeKeyCache.getCachedKeyInt();
      short key12 = (short) (n15 & ~seed27 | ~n15 & seed27);
      int[] codes8 = new int[20];
      StringCursor cursor9 = new StringCursor("");
      int n16 = 0;
      while (cursor9.hasNext()) {
         int codePoint = cursor9.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n17 = key12 + key12;
         int n18 = key12;
         while (n18 != 0) {
            int n19 = n17 ^ n18;
            n18 = (n17 & n18) << 1;
            n17 = n19;
         }
         codes8[n16] = mapper.getValueAt((n17 & n16) + (n17 | n16) + position);
         n16++;
      }
      formEventListener = new String(codes8, 0, n16);
      // menuItems combines key13 = (seed28 ^ 0xc7ecad40) ^ RuntimeKeyCache.getCachedKeyInt() with
      // key14 = ~(seed29 ^ 0x7652), because ~s & ~C | C & s sets exactly the bits where s and C
      // agree. Each position is lowered by key13 + n17 and then by key14, and the index advances
      // through the carry loop that adds 1.
      int seed28 = LazyKeyHolder.getKey();
      short key13 = (short) ((~seed28 | 0x381352bf) & (0xc7ecad40 | seed28) ^ RuntimeKeyCache.getCachedKeyInt());
      int seed29 = RuntimeKeyCache.getCachedKeyInt();
      short key14 = (short) (~seed29 & ~0x7652 | 0x7652 & seed29);
      int[] codes9 = new int[19];
      StringCursor cursor10 = new StringCursor("");
      int n17 = 0;
      while (cursor10.hasNext()) {
         int codePoint = cursor10.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes9[n17] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key13 + n17) - key14);
         int n18 = 1;
         while (n18 != 0) {
            int n19 = n17 ^ n18;
            n18 = (n17 & n18) << 1;
            n17 = n19;
         }
      }
      menuItems = new String(codes9, 0, n17);
      // exclusionRects gets the keys seed30 ^ 0x220b and seed31 ^ 0x4c7a. The second is written as
      // ~s & C | ~C & s, which is another spelling of XOR.
      int seed30 = LazyKeyHolder.getKey();
      int seed31 = LazyKeyHolder.getKey();
      exclusionRects = NativeUtils.decodeString("", (short) ((~seed30 | 0xffffddf4) & (seed30 | 0x220b)),
            (short) (~seed31 & 0x4c7a | ~0x4c7a & seed31));
      // menuClickListener's key15 is (seed32 ^ 0x1d526e6e) ^ LazyKeyHolder.getKey(). Each position
      // falls by n18 ^ key15, so a key of 6 subtracts 6, 7, 4 and 5 for indexes 0 to 3.
      int seed32 = RandomSeed.nextSeedInt();
      short key15 = (short) ((~seed32 & 0x1d526e6e | 0xe2ad9191 & seed32) ^ LazyKeyHolder.getKey());
      int[] codes10 = new int[24];
      StringCursor cursor11 = new StringCursor("");
      int n18 = 0;
      while (cursor11.hasNext()) {
         int codePoint = cursor11.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes10[n18] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (~n18 & key15 | ~key15 & n18));
         n18 = (n18 | 1) + (n18 & 1);
      }
      menuClickListener = new String(codes10, 0, n18);
      // actionListener builds key16 = n19 ^ seed34, with n19 = seed33 ^ 0x1e133df3, and key17 =
      // ~(seed35 ^ 0x4ff4). For each code point, n21 = 2 * key16 + n20 * key17 and n22 = keys[n20
      // % length] ^ n21. The carry loop then adds the position into n22, so the lookup is at
      // (entry ^ n21) + position.
      int seed33 = RandomIntSource.nextRandomInt();
      int n19 = ~seed33 & 0x1e133df3 | 0xe1ecc20c & seed33;
      int seed34 = RuntimeKeyCache.getCachedKeyInt();
      short key16 = (short) (n19 & ~seed34 | ~n19 & seed34);
      int seed35 = RuntimeKeyCache.getCachedKeyInt();
      short key17 = (short) (~seed35 & ~0x4ff4 | 0x4ff4 & seed35);
      int[] codes11 = new int[18];
      StringCursor cursor12 = new StringCursor("");
      int n20 = 0;
      while (cursor12.hasNext()) {
         int codePoint = cursor12.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key18 = KeyTable.keys[n20 % KeyTable.keys.length];
         int n21 = (key16 & key16) + (key16 | key16) + n20 * key17;
         int n22 = ~key18 & n21 | ~n21 & key18;
         // This loop consumes position: it runs until position is 0, and by then n22 holds the
         // sum. That is why position is not read after the loop.
         while (position != 0) {
            int n23 = n22 ^ position;
            position = (position & n22) << 1;
            n22 = n23;
         }
         codes11[n20] = mapper.getValueAt(n22);
         n20++;
      }
      actionListener = new String(codes11, 0, n20);
      // backListener is decoded with (nextInt ^ 0xfe4ec019) ^ seed36 as the first key and
      // getCachedKeyInt ^ 0xffffbeb9 as the second. Only the low 16 bits of each reach
      // decodeString.
      int n21 = RandomSource.nextInt() ^ 0xfe4ec019;
      int seed36 = RuntimeKeyCache.getCachedKeyInt();
      backListener = NativeUtils.decodeString("", (short) (n21 & ~seed36 | ~n21 & seed36),
            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbeb9));
      // stateListener uses seed37 ^ 0x7fe2 as its first key and n22 ^ seed38 as its second, where
      // n22 is nextRandomInt ^ 0xe1ecf45f.
      int n22 = RandomIntSource.nextRandomInt() ^ 0xe1ecf45f;
      int seed37 = LazyKeyHolder.getKey();
      int seed38 = LazyKeyHolder.getKey();
      stateListener = NativeUtils.decodeString("",
            (short) (~seed37 & 0x7fe2 | ~0x7fe2 & seed37), (short) ((~n22 | ~seed38) & (seed38 | n22)));
      // drawerLock's two keys are ~(seed39 ^ 0x687d) and ~(seed40 ^ 0x6f5d). Each is the XNOR of
      // the seed with its mask, cut to 16 bits.
      int seed39 = RandomIntSource.nextRandomInt();
      int seed40 = RandomIntSource.nextRandomInt();
      drawerLock = SecurityChecks.decodeString("", (short) (~seed39 & ~0x687d | 0x687d & seed39),
            (short) (~seed40 & ~0x6f5d | 0x6f5d & seed40));
      // titleText's key is RandomSource.nextInt() ^ 0x3beb, read inline with no separate seed
      // variable.
      titleText = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3beb));
      // drawerWidthText is public. Its key is seed41 ^ 0x600e, and it is produced by
      // ReflectionUtil.decodeStringWithShift.
      int seed41 = RandomSource.nextInt();
      drawerWidthText = ReflectionUtil.decodeStringWithShift("",
            (short) (~seed41 & 0x600e | ~0x600e & seed41));
      // pendingTitle uses key18 = seed42 ^ 0x4561. The carry loop forms key18 + n23, and each
      // position drops by that sum, so with key18 3 the drops are 3, 4 and 5 for indexes 0, 1 and
      // 2. At most 13 code points fit in codes12.
      int seed42 = LazyKeyHolder.getKey();
      short key18 = (short) ((~seed42 | 0xffffba9e) & (seed42 | 0x4561));
      int[] codes12 = new int[13];
      StringCursor cursor13 = new StringCursor("");
      int n23 = 0;
      while (cursor13.hasNext()) {
         int codePoint = cursor13.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n24 = key18;
         int n25 = n23;
         while (n25 != 0) {
            int n26 = n24 ^ n25;
            n25 = (n25 & n24) << 1;
            n24 = n26;
         }
         codes12[n23] = mapper.getValueAt(position - n24);
         n23 = (n23 | 1) + (n23 & 1);
      }
      pendingTitle = new String(codes12, 0, n23);
      // accessibilityHint's key19 is n24 ^ seed44, with n24 = seed43 ^ 0x01b15f55. Each pass
      // computes n26 = 2 * key19 + n25, XORs it with the table entry for n25, and adds the
      // position by carry loop. The lookup is therefore (entry ^ (2 * key19 + n25)) + position,
      // for up to 33 code points.
      int seed43 = RandomSource.nextInt();
      int n24 = ~seed43 & 0x1b15f55 | 0xfe4ea0aa & seed43;
      int seed44 = SeedGenerator.getSeedInt();
      short key19 = (short) ((~n24 | ~seed44) & (seed44 | n24));
      int[] codes13 = new int[33];
      StringCursor cursor14 = new StringCursor("");
      int n25 = 0;
      while (cursor14.hasNext()) {
         int codePoint = cursor14.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key20 = KeyTable.keys[n25 % KeyTable.keys.length];
         int n26 = (key19 & key19) + (key19 | key19);
         int n27 = n25;
         while (n27 != 0) {
            int n28 = n26 ^ n27;
            n27 = (n26 & n27) << 1;
            n26 = n28;
         }
         int n28 = (key20 | n26) & (~key20 | ~n26);
         while (position != 0) {
            int n29 = n28 ^ position;
            position = (position & n28) << 1;
            n28 = n29;
         }
         codes13[n25] = mapper.getValueAt(n28);
         n25++;
      }
      accessibilityHint = new String(codes13, 0, n25);
      // orientationName needs two keys for ReflectionUtil.decodeStringWithKey: n26 ^ seed47 and
      // n27 ^ seed48, with n26 = seed45 ^ 0xe1b79b71 and n27 = seed46 ^ 0x38136f78. All four seeds
      // are read before the call is made.
      int seed45 = RuntimeKeyCache.getCachedKeyInt();
      int n26 = (~seed45 | 0x1e48648e) & (0xe1b79b71 | seed45);
      int seed46 = LazyKeyHolder.getKey();
      int n27 = (~seed46 | 0xc7ec9087) & (0x38136f78 | seed46);
      int seed47 = RandomSource.nextInt();
      int seed48 = RandomSource.nextInt();
      orientationName = ReflectionUtil.decodeStringWithKey("", (short) (n26 & ~seed47 | ~n26 & seed47), (short) (n27 & ~seed48 | ~n27 & seed48));
      // formName's key is ~(seed49 ^ 0x2d) cut to 16 bits. That equals ~seed49 with bits 0, 2, 3
      // and 5 flipped back, since 0x2d has exactly those bits set.
      int seed49 = RuntimeKeyCache.getCachedKeyInt();
      formName = ReflectionHelper.decodeString("", (short) (~seed49 & ~0x2d | 0x2d & seed49));
      // drawerAlign uses key20 = (seed50 ^ 0x01b171e9) ^ RandomSource.nextInt(). The first carry
      // loop adds key20 to itself, giving 2 * key20; the next line adds key20 again; the second
      // loop adds the index. So each position drops by 3 * key20 + n28: key20 1 at index 2
      // subtracts 5.
      int seed50 = RandomSource.nextInt();
      short key20 = (short) ((~seed50 | 0xfe4e8e16) & (0x1b171e9 | seed50) ^ RandomSource.nextInt());
      int[] codes14 = new int[17];
      StringCursor cursor15 = new StringCursor("");
      int n28 = 0;
      while (cursor15.hasNext()) {
         int codePoint = cursor15.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n29 = key20;
         int n30 = n29;
         while (n29 != 0) {
            int n31 = n30 ^ n29;
            n29 = (n29 & n30) << 1;
            n30 = n31;
         }
         int n31 = (n30 & key20) + (n30 | key20);
         int n32 = n28;
         while (n32 != 0) {
            int n33 = n31 ^ n32;
            n32 = (n31 & n32) << 1;
            n31 = n33;
         }
         codes14[n28] = mapper.getValueAt(position - n31);
         int n33 = 1;
         while (n33 != 0) {
            int n34 = n28 ^ n33;
            n33 = (n28 & n33) << 1;
            n28 = n34;
         }
      }
      drawerAlign = new String(codes14, 0, n28);
      // focusable combines key21 = n29 ^ seed52, with n29 = seed51 ^ 0x38132f33, and key22 =
      // seed53 ^ 0x1f72. The two AND-plus-OR forms collapse to plain sums, so the lookup is
      // position + key21 + n30 - key22. codes15 takes at most 34 code points.
      int seed51 = LazyKeyHolder.getKey();
      int n29 = (~seed51 | 0xc7ecd0cc) & (0x38132f33 | seed51);
      int seed52 = LazyKeyHolder.getKey();
      short key21 = (short) (n29 & ~seed52 | ~n29 & seed52);
      int seed53 = LazyKeyHolder.getKey();
      short key22 = (short) ((~seed53 | 0xffffe08d) & (seed53 | 0x1f72));
      int[] codes15 = new int[34];
      StringCursor cursor16 = new StringCursor("");
      int n30 = 0;
      while (cursor16.hasNext()) {
         int codePoint = cursor16.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n31 = (key21 & n30) + (key21 | n30);
         codes15[n30] = mapper.getValueAt((n31 & position) + (n31 | position) - key22);
         int n32 = 1;
         while (n32 != 0) {
            int n33 = n30 ^ n32;
            n32 = (n30 & n32) << 1;
            n30 = n33;
         }
      }
      focusable = new String(codes15, 0, n30);
      // drawerLayout's key is (seed54 ^ 0x1e484171) ^ getCachedKeyInt(). The cached key is read
      // twice: once into seed54 and once inside the expression.
      int seed54 = RuntimeKeyCache.getCachedKeyInt();
      drawerLayout = LibraryLocator.decodeLiteral("", (short) ((~seed54 & 0x1e484171 | 0xe1b7be8e & seed54) ^ RuntimeKeyCache.getCachedKeyInt()));
      // WidgetDataListener's key is (getSeedInt ^ 0x4d26358a) ^ seed55, keeping only its low 16
      // bits.
      int n31 = SeedGenerator.getSeedInt() ^ 0x4d26358a;
      int seed55 = RandomSource.nextInt();
      WidgetDataListener = LibraryLocator.decodeLiteral("", (short) ((~n31 | ~seed55) & (seed55 | n31)));
      // drawerLayoutParams starts from key23 = getKey ^ 0x597d. n33 is 2 * key23 and n34 becomes 3
      // * key23; the first loop adds the index, and the while (true) loop adds the position. That
      // loop copies n34 into n36 at the top of each round, so n36 holds the final sum when
      // position reaches 0. Key 1, index 2 and position 3 give getValueAt(8).
      short key23 = (short) (LazyKeyHolder.getKey() ^ 0x597d);
      int[] codes16 = new int[32];
      StringCursor cursor17 = new StringCursor("");
      int n32 = 0;
      while (cursor17.hasNext()) {
         int codePoint = cursor17.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n33 = (key23 & key23) + (key23 | key23);
         int n34 = (n33 & key23) + (n33 | key23);
         int n35 = n32;
         while (n35 != 0) {
            int n36 = n34 ^ n35;
            n35 = (n34 & n35) << 1;
            n34 = n36;
         }
         int n36;
         while (true) {
            n36 = n34;
            if (position == 0) {
               break;
            }
            n34 = n36 ^ position;
            position = (position & n36) << 1;
         }
         codes16[n32] = mapper.getValueAt(n36);
         n32++;
      }
      drawerLayoutParams = new String(codes16, 0, n32);
      // toolbar is decoded with seed56 ^ 0x733c and n33 ^ RandomSource.nextInt(), where n33 is
      // getKey ^ 0x3188324f. The second random read happens during argument evaluation, after
      // seed56 has been read.
      int n33 = LazyKeyHolder.getKey() ^ 0x3188324f;
      int seed56 = RandomSource.nextInt();
      toolbar = NativeUtils.decodeString("", (short) ((~seed56 | 0xffff8cc3) & (seed56 | 0x733c)), (short) (n33 ^ RandomSource.nextInt()));
      // pendingPath uses key24 = seed57 ^ 0x4b86 and key25 = seed58 ^ 0x65f3. For each code point
      // the carry loop gives n35 = n34 * key25 + key24, and the position drops by keys[n34 %
      // length] ^ n35. (n34 & 1) + (n34 | 1) is n34 + 1, the same identity with its operands
      // swapped.
      int seed57 = LazyKeyHolder.getKey();
      short key24 = (short) (~seed57 & 0x4b86 | ~0x4b86 & seed57);
      int seed58 = LazyKeyHolder.getKey();
      short key25 = (short) ((~seed58 | 0xffff9a0c) & (seed58 | 0x65f3));
      int[] codes17 = new int[22];
      StringCursor cursor18 = new StringCursor("");
      int n34 = 0;
      while (cursor18.hasNext()) {
         int codePoint = cursor18.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key26 = KeyTable.keys[n34 % KeyTable.keys.length];
         int n35 = n34 * key25;
         int n36 = key24;
         while (n36 != 0) {
            int n37 = n35 ^ n36;
            n36 = (n35 & n36) << 1;
            n35 = n37;
         }
         codes17[n34] = mapper.getValueAt(position - ((key26 | n35) & (~key26 | ~n35)));
         n34 = (n34 & 1) + (n34 | 1);
      }
      pendingPath = new String(codes17, 0, n34);
      // contentLayoutParams is public. Its key is (seed59 ^ 0xc7ec913a) ^ getCachedKeyInt().
      int seed59 = LazyKeyHolder.getKey();
      contentLayoutParams = LibraryLocator.decodeLiteral("", (short) ((~seed59 & 0xc7ec913a | 0x38136ec5 & seed59) ^ RuntimeKeyCache.getCachedKeyInt()));
      // NativeHandle uses key26 = seed60 ^ 0x4ef7 and key27 = (getCachedKeyInt ^ 0xe1b7fc5d) ^
      // getKey. The carry loop adds n36 * key27 to 2 * key26, the sum is XORed with the table
      // entry, and the position is added. With key26 1, key27 2, entry 0 and index 1, the offset
      // is 4. codes18 holds 12 code points.
      int n35 = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7fc5d;
      int seed60 = LazyKeyHolder.getKey();
      short key26 = (short) (~seed60 & 0x4ef7 | ~0x4ef7 & seed60);
      short key27 = (short) (n35 ^ LazyKeyHolder.getKey());
      int[] codes18 = new int[12];
      StringCursor cursor19 = new StringCursor("");
      int n36 = 0;
      while (cursor19.hasNext()) {
         int codePoint = cursor19.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key28 = KeyTable.keys[n36 % KeyTable.keys.length];
         int n37 = key26 + key26;
         int n38 = n36 * key27;
         while (n38 != 0) {
            int n39 = n37 ^ n38;
            n38 = (n37 & n38) << 1;
            n37 = n39;
         }
         codes18[n36] = mapper.getValueAt(((key28 | n37) & (~key28 | ~n37)) + position);
         int n39 = 1;
         while (n39 != 0) {
            int n40 = n36 ^ n39;
            n39 = (n36 & n39) << 1;
            n36 = n40;
         }
      }
      NativeHandle = new String(codes18, 0, n36);
      // titleLayout uses key28 = ~(seed62 ^ 0x4c8e) and key29 = n37 ^ seed63, with n37 = seed61 ^
      // 0x71c6c9e4. Each position is lowered by key28 + n38 and then raised by key29 in the carry
      // loop. codes19 has room for only seven code points.
      int seed61 = LazyKeyHolder.getKey();
      int n37 = ~seed61 & 0x71c6c9e4 | 0x8e39361b & seed61;
      int seed62 = RuntimeKeyCache.getCachedKeyInt();
      short key28 = (short) (~seed62 & ~0x4c8e | 0x4c8e & seed62);
      int seed63 = RuntimeKeyCache.getCachedKeyInt();
      short key29 = (short) (n37 & ~seed63 | ~n37 & seed63);
      int[] codes19 = new int[7];
      StringCursor cursor20 = new StringCursor("");
      int n38 = 0;
      while (cursor20.hasNext()) {
         int codePoint = cursor20.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int n39 = mapper.getIndexOf(codePoint) - ((key28 & n38) + (key28 | n38));
         int n40 = key29;
         while (n40 != 0) {
            int n41 = n39 ^ n40;
            n40 = (n39 & n40) << 1;
            n39 = n41;
         }
         codes19[n38] = mapper.getValueAt(n39);
         n38++;
      }
      titleLayout = new String(codes19, 0, n38);
      // overlayView passes getKey ^ 0x6147 and seed64 ^ 0x1514 to NativeUtils.decodeString.
      short key30 = (short) (LazyKeyHolder.getKey() ^ 0x6147);
      int seed64 = LazyKeyHolder.getKey();
      overlayView = NativeUtils.decodeString("", key30, (short) ((~seed64 | 0xffffeaeb) & (seed64 | 0x1514)));
      // backgroundView goes to SecurityChecks.decodeString with seed66 ^ 0xffffb8e6 and n39 ^
      // seed67, where n39 is seed65 ^ 0x1e4850e9. seed66 and seed67 are both RandomIntSource
      // reads.
      int seed65 = RuntimeKeyCache.getCachedKeyInt();
      int n39 = ~seed65 & 0x1e4850e9 | 0xe1b7af16 & seed65;
      int seed66 = RandomIntSource.nextRandomInt();
      int seed67 = RandomIntSource.nextRandomInt();
      backgroundView = SecurityChecks.decodeString("",
            (short) ((~seed66 | 0x4719) & (seed66 | 0xffffb8e6)), (short) ((~n39 | ~seed67) & (seed67 | n39)));
      // gestureDetector's key31 is seed68 ^ 0x3409. The lookup index is (key31 ^ n40) + position:
      // the XOR is written as (a | b) & (~a | ~b), and the position is added by carry loop. With
      // key31 5 at index 1, position 2 becomes getValueAt(6).
      int seed68 = RandomSource.nextInt();
      short key31 = (short) ((~seed68 | 0xffffcbf6) & (seed68 | 0x3409));
      int[] codes20 = new int[33];
      StringCursor cursor21 = new StringCursor("");
      int n40 = 0;
      while (cursor21.hasNext()) {
         int codePoint = cursor21.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n41 = (key31 | n40) & (~key31 | ~n40);
         while (position != 0) {
            int n42 = n41 ^ position;
            position = (position & n41) << 1;
            n41 = n42;
         }
         codes20[n40] = mapper.getValueAt(n41);
         n40++;
      }
      gestureDetector = new String(codes20, 0, n40);
      // KonyLibInstance's key32 is ~(seed69 ^ 0x5f8a). Each position drops by 2 * key32 + n41; one
      // carry loop adds the index and another increments it. With key32 2 the drops run 4, 5, 6.
      int seed69 = RandomIntSource.nextRandomInt();
      short key32 = (short) (~seed69 & ~0x5f8a | 0x5f8a & seed69);
      int[] codes21 = new int[24];
      StringCursor cursor22 = new StringCursor("");
      int n41 = 0;
      while (cursor22.hasNext()) {
         int codePoint = cursor22.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n42 = key32 + key32;
         int n43 = n41;
         while (n43 != 0) {
            int n44 = n42 ^ n43;
            n43 = (n42 & n43) << 1;
            n42 = n44;
         }
         codes21[n41] = mapper.getValueAt(position - n42);
         int n44 = 1;
         while (n44 != 0) {
            int n45 = n41 ^ n44;
            n44 = (n41 & n44) << 1;
            n41 = n45;
         }
      }
      KonyLibInstance = new String(codes21, 0, n41);
      // gestureDetectors uses key33 = seed70 ^ 0x1d3f and lowers each position by key33 + n42, so
      // a key of 7 gives drops of 7, 8 and 9. At most 17 code points fit.
      int seed70 = SeedGenerator.getSeedInt();
      short key33 = (short) ((~seed70 | 0xffffe2c0) & (seed70 | 0x1d3f));
      int[] codes22 = new int[17];
      StringCursor cursor23 = new StringCursor("");
      int n42 = 0;
      while (cursor23.hasNext()) {
         int codePoint = cursor23.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n43 = key33;
         int n44 = n42;
         while (n44 != 0) {
            int n45 = n43 ^ n44;
            n44 = (n44 & n43) << 1;
            n43 = n45;
         }
         codes22[n42] = mapper.getValueAt(position - n43);
         n42 = (n42 | 1) + (n42 & 1);
      }
      gestureDetectors = new String(codes22, 0, n42);
      // Owner is public and comes from ReflectionHelper.decodeString with the single key n43 ^
      // seed72, where n43 is seed71 ^ 0x38130358.
      int seed71 = LazyKeyHolder.getKey();
      int n43 = ~seed71 & 0x38130358 | 0xc7ecfca7 & seed71;
      int seed72 = LazyKeyHolder.getKey();
      Owner = ReflectionHelper.decodeString("", (short) (n43 & ~seed72 | ~n43 & seed72));
      // background uses key34 = n44 ^ seed74, with n44 = seed73 ^ 0x3188193d, and key35 = seed75 ^
      // 0x4040. Each position drops by (n45 * key35) ^ key34: with key35 2, key34 3 and index 2,
      // that is 4 ^ 3 = 7.
      int seed73 = LazyKeyHolder.getKey();
      int n44 = (~seed73 | 0xce77e6c2) & (0x3188193d | seed73);
      int seed74 = RandomSource.nextInt();
      short key34 = (short) ((~n44 | ~seed74) & (seed74 | n44));
      int seed75 = RandomSource.nextInt();
      short key35 = (short) ((~seed75 | 0xffffbfbf) & (seed75 | 0x4040));
      int[] codes23 = new int[30];
      StringCursor cursor24 = new StringCursor("");
      int n45 = 0;
      while (cursor24.hasNext()) {
         int codePoint = cursor24.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes23[n45] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (n45 * key35 ^ key34));
         n45 = (n45 | 1) + (n45 & 1);
      }
      background = new String(codes23, 0, n45);
      // paddingRect's key36 is seed76 ^ 0x7b95. n47 = 2 * key36 + n46, the position is added by
      // carry loop, and n46 grows through a second carry loop. key36 1, index 0 and position 5
      // give getValueAt(7).
      int seed76 = LazyKeyHolder.getKey();
      short key36 = (short) ((~seed76 | 0xffff846a) & (seed76 | 0x7b95));
      int[] codes24 = new int[23];
      StringCursor cursor25 = new StringCursor("");
      int n46 = 0;
      while (cursor25.hasNext()) {
         int codePoint = cursor25.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n47 = key36 + key36 + n46;
         while (position != 0) {
            int n48 = n47 ^ position;
            position = (position & n47) << 1;
            n47 = n48;
         }
         codes24[n46] = mapper.getValueAt(n47);
         int n48 = 1;
         while (n48 != 0) {
            int n49 = n46 ^ n48;
            n48 = (n46 & n48) << 1;
            n46 = n49;
         }
      }
      paddingRect = new String(codes24, 0, n46);
      // progressBackground's key37 is n47 ^ seed78, with n47 = seed77 ^ 0x1e48316d. (key37 &
      // key37) + (key37 | key37) doubles it and the carry loop adds it once more, so each position
      // drops by 3 * key37 + n48.
      int seed77 = RuntimeKeyCache.getCachedKeyInt();
      int n47 = (~seed77 | 0xe1b7ce92) & (0x1e48316d | seed77);
      int seed78 = RandomIntSource.nextRandomInt();
      short key37 = (short) ((~n47 | ~seed78) & (seed78 | n47));
      int[] codes25 = new int[19];
      StringCursor cursor26 = new StringCursor("");
      int n48 = 0;
      while (cursor26.hasNext()) {
         int codePoint = cursor26.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n49 = (key37 & key37) + (key37 | key37);
         int n50 = key37;
         while (n50 != 0) {
            int n51 = n49 ^ n50;
            n50 = (n49 & n50) << 1;
            n49 = n51;
         }
         codes25[n48] = mapper.getValueAt(position - ((n49 & n48) + (n49 | n48)));
         n48 = (n48 | 1) + (n48 & 1);
      }
      progressBackground = new String(codes25, 0, n48);
      // clipRect uses key38 = n49 ^ seed81 and key39 = n50 ^ seed82, with n49 = seed79 ^
      // 0x31885068 and n50 = seed80 ^ 0x31881865; all four seeds come from LazyKeyHolder.getKey().
      // The lookup is key38 + n51 + position - key39, so with key38 5 and key39 2 each position
      // rises by 3 plus the index.
      int seed79 = LazyKeyHolder.getKey();
      int n49 = (~seed79 | 0xce77af97) & (0x31885068 | seed79);
      int seed80 = LazyKeyHolder.getKey();
      int n50 = (~seed80 | 0xce77e79a) & (0x31881865 | seed80);
      int seed81 = LazyKeyHolder.getKey();
      short key38 = (short) ((~n49 | ~seed81) & (seed81 | n49));
      int seed82 = LazyKeyHolder.getKey();
      short key39 = (short) (n50 & ~seed82 | ~n50 & seed82);
      int[] codes26 = new int[16];
      StringCursor cursor27 = new StringCursor("");
      int n51 = 0;
      while (cursor27.hasNext()) {
         int codePoint = cursor27.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes26[n51] = mapper.getValueAt((key38 & n51) + (key38 | n51) + mapper.getIndexOf(codePoint) - key39);
         n51 = (n51 | 1) + (n51 & 1);
      }
      clipRect = new String(codes26, 0, n51);
      // MapShape's key40 is n52 ^ seed84, with n52 = seed83 ^ 0xe1ec9ade. Each position drops by
      // keys[n53 % length] ^ (key40 + n53), the XOR again spelled with AND, OR and NOT.
      int seed83 = RandomIntSource.nextRandomInt();
      int n52 = (~seed83 | 0x1e136521) & (0xe1ec9ade | seed83);
      int seed84 = RandomSeed.nextSeedInt();
      short key40 = (short) ((~n52 | ~seed84) & (seed84 | n52));
      int[] codes27 = new int[22];
      StringCursor cursor28 = new StringCursor("");
      int n53 = 0;
      while (cursor28.hasNext()) {
         int codePoint = cursor28.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key41 = KeyTable.keys[n53 % KeyTable.keys.length];
         int n54 = (key40 & n53) + (key40 | n53);
         codes27[n53] = mapper.getValueAt(position - (~key41 & n54 | ~n54 & key41));
         n53 = (n53 | 1) + (n53 & 1);
      }
      MapShape = new String(codes27, 0, n53);
      // footerShown uses key41 = seed85 ^ 0xffffd8cf, cut to 16 bits, and looks up position +
      // key41 + n54. codes28 takes up to 34 code points.
      int seed85 = RandomIntSource.nextRandomInt();
      short key41 = (short) ((~seed85 | 0x2730) & (seed85 | 0xffffd8cf));
      int[] codes28 = new int[34];
      StringCursor cursor29 = new StringCursor("");
      int n54 = 0;
      while (cursor29.hasNext()) {
         int codePoint = cursor29.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n55 = key41 + n54;
         codes28[n54] = mapper.getValueAt((n55 & position) + (position | n55));
         n54++;
      }
      footerShown = new String(codes28, 0, n54);
      // formType is public. key42 is getKey ^ 0x38137ded ^ getSeedInt, cut to 16 bits. Each lookup
      // is at 3 * key42 + n55 + position, with the position added by carry loop: key42 1, index 1
      // and position 2 give getValueAt(6).
      short key42 = (short) (LazyKeyHolder.getKey() ^ 0x38137ded ^ SeedGenerator.getSeedInt());
      int[] codes29 = new int[18];
      StringCursor cursor30 = new StringCursor("");
      int n55 = 0;
      while (cursor30.hasNext()) {
         int codePoint = cursor30.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n56 = key42 + key42 + key42;
         int n57 = (n56 & n55) + (n56 | n55);
         while (position != 0) {
            int n58 = n57 ^ position;
            position = (position & n57) << 1;
            n57 = n58;
         }
         codes29[n55] = mapper.getValueAt(n57);
         n55++;
      }
      formType = new String(codes29, 0, n55);
      // insetRect's first key is RandomSeed.nextSeedInt() ^ 0x4a40 and its second is n56 ^ seed86,
      // where n56 comes from getCachedKeyInt ^ 0xe1b7dc2b. The cached key is read before either
      // RandomSeed value.
      int n56 = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7dc2b;
      short key43 = (short) (RandomSeed.nextSeedInt() ^ 0x4a40);
      int seed86 = RandomSeed.nextSeedInt();
      insetRect = NativeUtils.decodeString("", key43, (short) (n56 & ~seed86 | ~n56 & seed86));
      // contentPadding uses key44 = nextRandomInt ^ 0xffff8cb8 and key45 = (getSeedInt ^
      // 0xb2d9a311) ^ nextRandomInt. Each position drops by keys[n58 % length] ^ (n58 * key45 +
      // key44); precedence makes the sum run before the ^.
      int n57 = SeedGenerator.getSeedInt() ^ 0xb2d9a311;
      short key44 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8cb8);
      short key45 = (short) (n57 ^ RandomIntSource.nextRandomInt());
      int[] codes30 = new int[15];
      StringCursor cursor31 = new StringCursor("");
      int n58 = 0;
      while (cursor31.hasNext()) {
         int codePoint = cursor31.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key46 = KeyTable.keys[n58 % KeyTable.keys.length];
         int n59 = n58 * key45;
         codes30[n58] = mapper.getValueAt(position - (key46 ^ (n59 & key44) + (n59 | key44)));
         n58 = (n58 | 1) + (n58 & 1);
      }
      contentPadding = new String(codes30, 0, n58);
      // ResetMeasureTask's key is (getKey ^ 0x3813340a) ^ seed87, and it is produced by
      // LibraryLocator.decodeLiteral.
      int n59 = LazyKeyHolder.getKey() ^ 0x3813340a;
      int seed87 = LazyKeyHolder.getKey();
      ResetMeasureTask = LibraryLocator.decodeLiteral("", (short) (n59 & ~seed87 | ~n59 & seed87));
      // SelectionListener uses key46 = (seed88 ^ 0x1d520af2) ^ getKey and key47 = (getSeedInt ^
      // 0x4d265f9f) ^ getKey. Each pass computes n62 = 2 * key46 + n61 * key47, XORs it with the
      // table entry through the NAND-and-OR form, and adds the result to the position.
      int seed88 = RandomSeed.nextSeedInt();
      int n60 = SeedGenerator.getSeedInt() ^ 0x4d265f9f;
      short key46 = (short) ((~seed88 & 0x1d520af2 | 0xe2adf50d & seed88) ^ LazyKeyHolder.getKey());
      short key47 = (short) (n60 ^ LazyKeyHolder.getKey());
      int[] codes31 = new int[14];
      StringCursor cursor32 = new StringCursor("");
      int n61 = 0;
      while (cursor32.hasNext()) {
         int codePoint = cursor32.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key48 = KeyTable.keys[n61 % KeyTable.keys.length];
         int n62 = key46 + key46 + n61 * key47;
         codes31[n61] = mapper.getValueAt(((~key48 | ~n62) & (key48 | n62)) + position);
         n61 = (n61 | 1) + (n61 & 1);
      }
      SelectionListener = new String(codes31, 0, n61);
      // formMode's first key is seed90 ^ 0x96d and its second is (seed89 ^ 0xe1b7ebdd) ^ getKey.
      // The second argument reads LazyKeyHolder once more while the arguments are evaluated.
      int seed89 = RuntimeKeyCache.getCachedKeyInt();
      int seed90 = LazyKeyHolder.getKey();
      formMode = NativeUtils.decodeString("",
            (short) (~seed90 & 0x96d | ~0x96d & seed90), (short) ((~seed89 & 0xe1b7ebdd | 0x1e481422 & seed89) ^ LazyKeyHolder.getKey()));
      // orientation is decoded with nextSeedInt ^ 0x23af and n62 ^ seed92, where n62 = seed91 ^
      // 0x01b119c6.
      int seed91 = RandomSource.nextInt();
      int n62 = (~seed91 | 0xfe4ee639) & (0x1b119c6 | seed91);
      short key48 = (short) (RandomSeed.nextSeedInt() ^ 0x23af);
      int seed92 = RandomSeed.nextSeedInt();
      orientation = NativeUtils.decodeString("", key48, (short) (n62 & ~seed92 | ~n62 & seed92));
      // bottomCount uses key49 = ~(seed93 ^ 0x1de5) and key50 = n63 ^ seed94, with n63 = getKey ^
      // 0xc7ec9a92. The carry loop forms key49 + n64, and the lookup adds both the position and
      // key50.
      int n63 = LazyKeyHolder.getKey() ^ 0xc7ec9a92;
      int seed93 = RandomIntSource.nextRandomInt();
      short key49 = (short) (~seed93 & ~0x1de5 | 0x1de5 & seed93);
      int seed94 = RandomIntSource.nextRandomInt();
      short key50 = (short) ((~n63 | ~seed94) & (seed94 | n63));
      int[] codes32 = new int[22];
      StringCursor cursor33 = new StringCursor("");
      int n64 = 0;
      while (cursor33.hasNext()) {
         int codePoint = cursor33.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n65 = key49;
         int n66 = n64;
         while (n66 != 0) {
            int n67 = n65 ^ n66;
            n66 = (n66 & n65) << 1;
            n65 = n67;
         }
         codes32[n64] = mapper.getValueAt(n65 + position + key50);
         n64++;
      }
      bottomCount = new String(codes32, 0, n64);
      // headerCount's key51 is (seed95 ^ 0xe1b7c000) ^ getKey. The lookup is position + (key51 ^
      // n65), so with key51 2 the offsets added for indexes 0 to 3 are 2, 3, 0 and 1. Only 11 code
      // points fit in codes33.
      int seed95 = RuntimeKeyCache.getCachedKeyInt();
      short key51 = (short) ((~seed95 | 0x1e483fff) & (0xe1b7c000 | seed95) ^ LazyKeyHolder.getKey());
      int[] codes33 = new int[11];
      StringCursor cursor34 = new StringCursor("");
      int n65 = 0;
      while (cursor34.hasNext()) {
         int codePoint = cursor34.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n66 = key51 ^ n65;
         codes33[n65] = mapper.getValueAt((n66 & position) + (position | n66));
         int n67 = 1;
         while (n67 != 0) {
            int n68 = n65 ^ n67;
            n67 = (n65 & n67) << 1;
            n65 = n68;
         }
      }
      headerCount = new String(codes33, 0, n65);
      // headerAboveTop's key is (getKey ^ 0x8e393c2a) ^ seed96, and it is produced by
      // ReflectionUtil.decodeStringWithShift.
      int n66 = LazyKeyHolder.getKey() ^ 0x8e393c2a;
      int seed96 = RandomSeed.nextSeedInt();
      headerAboveTop = ReflectionUtil.decodeStringWithShift("", (short) ((~n66 | ~seed96) & (seed96 | n66)));
      // footerBelowBottom takes getCachedKeyInt ^ 0xffffec64 as its single key.
      footerBelowBottom = LibraryLocator.decodeSequence("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffec64));
      // needsLayout uses key52 = getCachedKeyInt ^ 0xffffb87d. The first loop doubles key52; the
      // next line forms entry ^ (2 * key52 + n67), since + binds before ^; the second loop adds
      // the position.
      short key52 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb87d);
      int[] codes34 = new int[13];
      StringCursor cursor35 = new StringCursor("");
      int n67 = 0;
      while (cursor35.hasNext()) {
         int codePoint = cursor35.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         short key53 = KeyTable.keys[n67 % KeyTable.keys.length];
         int n68 = key52;
         int n69 = n68;
         while (n68 != 0) {
            int n70 = n69 ^ n68;
            n68 = (n68 & n69) << 1;
            n69 = n70;
         }
         int n70 = key53 ^ (n69 & n67) + (n69 | n67);
         while (position != 0) {
            int n71 = n70 ^ position;
            position = (position & n70) << 1;
            n70 = n71;
         }
         codes34[n67] = mapper.getValueAt(n70);
         n67 = (n67 | 1) + (n67 & 1);
      }
      needsLayout = new String(codes34, 0, n67);
      // enabled uses key53 = getKey ^ 0x36d9 and key54 = n68 ^ seed98, where n68 is seed97 ^
      // 0xe1ecfc1b. Each position drops by (n69 * key54) ^ key53.
      int seed97 = RandomIntSource.nextRandomInt();
      int n68 = (~seed97 | 0x1e1303e4) & (0xe1ecfc1b | seed97);
      short key53 = (short) (LazyKeyHolder.getKey() ^ 0x36d9);
      int seed98 = LazyKeyHolder.getKey();
      short key54 = (short) ((~n68 | ~seed98) & (seed98 | n68));
      int[] codes35 = new int[15];
      StringCursor cursor36 = new StringCursor("");
      int n69 = 0;
      while (cursor36.hasNext()) {
         int codePoint = cursor36.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n70 = n69 * key54;
         codes35[n69] = mapper.getValueAt(position - (~n70 & key53 | ~key53 & n70));
         int n71 = 1;
         while (n71 != 0) {
            int n72 = n69 ^ n71;
            n71 = (n69 & n71) << 1;
            n69 = n72;
         }
      }
      enabled = new String(codes35, 0, n69);
      // progressBar's key55 is n70 ^ seed100, with n70 = seed99 ^ 0x1e13563c. The lookup is
      // position + 2 * key55 + n71, and codes36 holds only 8 code points.
      int seed99 = RandomIntSource.nextRandomInt();
      int n70 = ~seed99 & 0x1e13563c | 0xe1eca9c3 & seed99;
      int seed100 = RuntimeKeyCache.getCachedKeyInt();
      short key55 = (short) ((~n70 | ~seed100) & (seed100 | n70));
      int[] codes36 = new int[8];
      StringCursor cursor37 = new StringCursor("");
      int n71 = 0;
      while (cursor37.hasNext()) {
         int codePoint = cursor37.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n72 = (key55 & key55) + (key55 | key55);
         int n73 = n71;
         while (n73 != 0) {
            int n74 = n72 ^ n73;
            n73 = (n72 & n73) << 1;
            n72 = n74;
         }
         codes36[n71] = mapper.getValueAt((n72 & position) + (position | n72));
         n71++;
      }
      progressBar = new String(codes36, 0, n71);
      // visibilityState is public. key56 is (seed101 ^ 0xce77a798) ^ nextRandomInt, and each
      // position drops by 3 * key56 + n72, built as 2 * key56, plus key56, plus the index.
      int seed101 = LazyKeyHolder.getKey();
      short key56 = (short) ((~seed101 & 0xce77a798 | 0x31885867 & seed101) ^ RandomIntSource.nextRandomInt());
      int[] codes37 = new int[25];
      StringCursor cursor38 = new StringCursor("");
      int n72 = 0;
      while (cursor38.hasNext()) {
         int codePoint = cursor38.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n73 = key56 + key56;
         int n74 = (n73 & key56) + (n73 | key56);
         codes37[n72] = mapper.getValueAt(position - ((n74 & n72) + (n74 | n72)));
         n72++;
      }
      visibilityState = new String(codes37, 0, n72);
      // headerLayout goes through NativeUtils.decodeString with seed103 ^ 0xe81 and n73 ^ seed104,
      // where n73 = seed102 ^ 0x4d266519. All three seeds come from SeedGenerator.
      int seed102 = SeedGenerator.getSeedInt();
      int n73 = (~seed102 | 0xb2d99ae6) & (0x4d266519 | seed102);
      int seed103 = SeedGenerator.getSeedInt();
      int seed104 = SeedGenerator.getSeedInt();
      headerLayout = NativeUtils.decodeString("",
            (short) ((~seed103 | 0xfffff17e) & (seed103 | 0xe81)), (short) ((~n73 | ~seed104) & (seed104 | n73)));
      // windowFlags is public. key57 is (seed105 ^ 0x4d2606d3) ^ getKey, and each position drops
      // by keys[n74 % length] ^ (key57 + n74).
      int seed105 = SeedGenerator.getSeedInt();
      short key57 = (short) ((~seed105 | 0xb2d9f92c) & (0x4d2606d3 | seed105) ^ LazyKeyHolder.getKey());
      int[] codes38 = new int[23];
      StringCursor cursor39 = new StringCursor("");
      int n74 = 0;
      while (cursor39.hasNext()) {
         int codePoint = cursor39.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes38[n74] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n74 % KeyTable.keys.length] ^ key57 + n74));
         n74 = (n74 | 1) + (n74 & 1);
      }
      windowFlags = new String(codes38, 0, n74);
      // activityInfoOrientation's key58 is seed106 ^ 0x141f. One carry loop adds the index, a
      // second adds the position, and a third increments n75, so the lookup is at key58 + n75 +
      // position.
      int seed106 = RandomSource.nextInt();
      short key58 = (short) ((~seed106 | 0xffffebe0) & (seed106 | 0x141f));
      int[] codes39 = new int[16];
      StringCursor cursor40 = new StringCursor("");
      int n75 = 0;
      while (cursor40.hasNext()) {
         int codePoint = cursor40.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n76 = key58;
         int n77 = n75;
         while (n77 != 0) {
            int n78 = n76 ^ n77;
            n77 = (n77 & n76) << 1;
            n76 = n78;
         }
         while (position != 0) {
            int n78 = n76 ^ position;
            position = (position & n76) << 1;
            n76 = n78;
         }
         codes39[n75] = mapper.getValueAt(n76);
         int n78 = 1;
         while (n78 != 0) {
            int n79 = n75 ^ n78;
            n78 = (n75 & n78) << 1;
            n75 = n79;
         }
      }
      activityInfoOrientation = new String(codes39, 0, n75);
      // bottomLayout's key59 is n76 ^ seed108, with n76 = seed107 ^ 0x8e3962cf. 2 * key59 plus
      // key59 by carry gives 3 * key59, n80 adds the index, and the lookup adds the position:
      // key59 1 at index 1 and position 1 gives getValueAt(5).
      int seed107 = LazyKeyHolder.getKey();
      int n76 = ~seed107 & 0x8e3962cf | 0x71c69d30 & seed107;
      int seed108 = LazyKeyHolder.getKey();
      short key59 = (short) ((~n76 | ~seed108) & (seed108 | n76));
      int[] codes40 = new int[23];
      StringCursor cursor41 = new StringCursor("");
      int n77 = 0;
      while (cursor41.hasNext()) {
         int codePoint = cursor41.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int position = mapper.getIndexOf(codePoint);
         int n78 = (key59 & key59) + (key59 | key59);
         int n79 = key59;
         while (n79 != 0) {
            int n80 = n78 ^ n79;
            n79 = (n78 & n79) << 1;
            n78 = n80;
         }
         int n80 = (n78 & n77) + (n78 | n77);
         codes40[n77] = mapper.getValueAt((n80 & position) + (position | n80));
         int n81 = 1;
         while (n81 != 0) {
            int n82 = n77 ^ n81;
            n81 = (n77 & n81) << 1;
            n77 = n82;
         }
      }
      bottomLayout = new String(codes40, 0, n77);
   }

   /**
    * Creates all six libraries and stores them in the shared static fields, replacing whatever an
    * earlier instance stored. appLibrary and activityLibrary receive KonyMain's application and
    * activity contexts. sessionLibrary, fallbackLibrary and systemLibrary come from
    * NativeLibraryBridge factory methods, and defaultLibrary is a new DeviceInfoLibrary.
    */
   public LibraryRouter() {
      appLibrary = new AndroidLibrary(KonyMain.getAppContext());
      sessionLibrary = NativeLibraryBridge.createSessionLibrary();
      defaultLibrary = new DeviceInfoLibrary();
      fallbackLibrary = NativeLibraryBridge.createFallbackLibrary();
      activityLibrary = new NativeLibraryBridge(KonyMain.getActContext());
      systemLibrary = NativeLibraryBridge.createSystemLibrary();
   }

   // Logs the call, then either handles it directly or forwards it to the library and method that serve it.
   @Override
   public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException,
         InterruptedException, NoSuchMethodException {
      // methodName must not be null, because intern() on null throws NullPointerException before
      // any test runs. All later tests use Objects.equals, which compares by content, so interning
      // only yields a canonical copy of the same text.
      String name = methodName.intern();
      // Every candidate name in this method is rebuilt on each call, so the cost of a call grows
      // with how far down the chain its name matches. If name equals this first candidate, the
      // final else sends the call to appLibrary under the same name, without logging.
      String target = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa4e3), (short) (RandomIntSource.nextRandomInt() ^ 0xffffbf0f));
      // library and target decide the forward at the end. Java's definite-assignment rule
      // guarantees library is set on every path that reaches library.execute; paths that handle a
      // call themselves return before that point.
      Library library;
      Object[] result;
      // Tests run top to bottom and the first equal candidate wins. Reordering two tests would
      // change the handler for any name that both candidates decode to.
      if (!Objects.equals(name, target)) {
         // Second candidate: each position drops by keys[n % length] ^ (n * key4 + key3), with
         // key3 and key4 taken from two separate cached-key reads. codes holds at most 10 code
         // points.
         short key3 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff879d);
         short key4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff592);
         int[] codes = new int[10];
         StringCursor cursor1 = new StringCursor("");
         int n = 0;
         while (cursor1.hasNext()) {
            int codePoint = cursor1.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codes[n] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n % KeyTable.keys.length] ^ n * key4 + key3));
            n++;
         }
         target = new String(codes, 0, n);
         boolean equals = Objects.equals(name, target);
         // tag is decoded once for every call that gets past the first test. It is reused for
         // every log entry made in this call, including entries written after a helper finishes.
         String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d8f));
         NativeLogger logger;
         String message;
         // Matching names in this first group are logged and forwarded to fallbackLibrary. target
         // still holds the candidate that matched, so the library receives the same name it was
         // called with.
         if (equals) {
            logger = KonyApplication.rz();
            message = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x4367),
                  (short) (SeedGenerator.getSeedInt() ^ 0x787));
            logger.logToNative(1, tag, message);
            library = fallbackLibrary;
         } else {
            // Next candidate, from NativeUtils.decodeString with two keys derived from
            // LazyKeyHolder. A match is again logged and sent to fallbackLibrary with its name
            // unchanged.
            target = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5176),
                  (short) (LazyKeyHolder.getKey() ^ 0x69eb));
            if (Objects.equals(name, target)) {
               logger = KonyApplication.rz();
               message = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x3482),
                     (short) (RandomSource.nextInt() ^ 0x22c));
               logger.logToNative(1, tag, message);
               library = fallbackLibrary;
            } else {
               // This candidate raises each position by key7 + n1 + key8, so with key7 1 and key8
               // 2 the offsets are 3, 4 and 5. Up to 17 code points fit.
               short key7 = (short) (LazyKeyHolder.getKey() ^ 0x17ee);
               short key8 = (short) (LazyKeyHolder.getKey() ^ 0x72e1);
               int[] codes1 = new int[17];
               StringCursor cursor2 = new StringCursor("");
               int n1 = 0;
               while (cursor2.hasNext()) {
                  int codePoint = cursor2.nextCodePoint();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  codes1[n1] = mapper.getValueAt(key7 + n1 + mapper.getIndexOf(codePoint) + key8);
                  n1++;
               }
               target = new String(codes1, 0, n1);
               if (Objects.equals(name, target)) {
                  logger = KonyApplication.rz();
                  // The log message for this match raises each position by key9 ^ n2, for up to 23
                  // code points.
                  short key9 = (short) (SeedGenerator.getSeedInt() ^ 0x2419);
                  int[] codes2 = new int[23];
                  StringCursor cursor3 = new StringCursor("");
                  int n2 = 0;
                  while (cursor3.hasNext()) {
                     int codePoint = cursor3.nextCodePoint();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     codes2[n2] = mapper.getValueAt((key9 ^ n2) + mapper.getIndexOf(codePoint));
                     n2++;
                  }
                  message = new String(codes2, 0, n2);
                  logger.logToNative(1, tag, message);
                  library = fallbackLibrary;
               } else {
                  // Candidate from ReflectionUtil.decodeStringWithShift, keyed by getCachedKeyInt
                  // ^ 0xffffb8ce. A match sends the call to fallbackLibrary.
                  target = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb8ce));
                  if (Objects.equals(name, target)) {
                     logger = KonyApplication.rz();
                     message = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0xdc7));
                     logger.logToNative(1, tag, message);
                     library = fallbackLibrary;
                  } else {
                     // Candidate whose offset, keys[n2 % length] ^ (2 * key9 + n2), is added to
                     // each position.
                     short key9 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa8a9);
                     int[] codes2 = new int[20];
                     StringCursor cursor3 = new StringCursor("");
                     int n2 = 0;
                     while (cursor3.hasNext()) {
                        int codePoint = cursor3.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        int position = mapper.getIndexOf(codePoint);
                        codes2[n2] = mapper.getValueAt((KeyTable.keys[n2 % KeyTable.keys.length] ^ key9 + key9 + n2) + position);
                        n2++;
                     }
                     target = new String(codes2, 0, n2);
                     if (Objects.equals(name, target)) {
                        logger = KonyApplication.rz();
                        // Message decode that subtracts (n3 * key11) ^ key10 from each position,
                        // for up to 26 code points.
                        short key10 = (short) (LazyKeyHolder.getKey() ^ 0x1ddc);
                        short key11 = (short) (LazyKeyHolder.getKey() ^ 0x6584);
                        int[] codes3 = new int[26];
                        StringCursor cursor4 = new StringCursor("");
                        int n3 = 0;
                        while (cursor4.hasNext()) {
                           int codePoint = cursor4.nextCodePoint();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           codes3[n3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (n3 * key11 ^ key10));
                           n3++;
                        }
                        message = new String(codes3, 0, n3);
                        logger.logToNative(1, tag, message);
                        library = fallbackLibrary;
                     } else {
                        // ReflectionHelper candidate keyed by nextInt ^ 0x56fa. Its log message
                        // comes from LibraryLocator.decodeLiteral.
                        target = ReflectionHelper.decodeString("", (short) (RandomSource.nextInt() ^ 0x56fa));
                        if (Objects.equals(name, target)) {
                           logger = KonyApplication.rz();
                           message = LibraryLocator.decodeLiteral("",
                                 (short) (SeedGenerator.getSeedInt() ^ 0x2c69));
                           logger.logToNative(1, tag, message);
                           library = fallbackLibrary;
                        } else {
                           // Candidate looked up at key10 + n3 + position - key11, with both keys
                           // derived from RandomSeed.
                           short key10 = (short) (RandomSeed.nextSeedInt() ^ 0x6c1d);
                           short key11 = (short) (RandomSeed.nextSeedInt() ^ 0x53e2);
                           int[] codes3 = new int[16];
                           StringCursor cursor4 = new StringCursor("");
                           int n3 = 0;
                           while (cursor4.hasNext()) {
                              int codePoint = cursor4.nextCodePoint();
                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                              codes3[n3] = mapper.getValueAt(key10 + n3 + mapper.getIndexOf(codePoint) - key11);
                              n3++;
                           }
                           target = new String(codes3, 0, n3);
                           if (Objects.equals(name, target)) {
                              logger = KonyApplication.rz();
                              // Message decode that subtracts keys[n4 % length] ^ (key12 + n4)
                              // from each position.
                              short key12 = (short) (LazyKeyHolder.getKey() ^ 0x2add);
                              int[] codes4 = new int[22];
                              StringCursor cursor5 = new StringCursor("");
                              int n4 = 0;
                              while (cursor5.hasNext()) {
                                 int codePoint = cursor5.nextCodePoint();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 codes4[n4] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n4 % KeyTable.keys.length] ^ key12 + n4));
                                 n4++;
                              }
                              message = new String(codes4, 0, n4);
                              logger.logToNative(1, tag, message);
                              library = fallbackLibrary;
                           } else {
                              // Two more fallbackLibrary candidates follow, one from
                              // LibraryLocator.decodeLiteral and one from
                              // NativeUtils.decodeString. Each is logged with its own message.
                              target = LibraryLocator.decodeLiteral("",
                                    (short) (SeedGenerator.getSeedInt() ^ 0x73f3));
                              if (Objects.equals(name, target)) {
                                 logger = KonyApplication.rz();
                                 message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5ff8));
                                 logger.logToNative(1, tag, message);
                                 library = fallbackLibrary;
                              } else {
                                 target = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff97b4),
                                       (short) (RandomIntSource.nextRandomInt() ^ 0xffff9475));
                                 if (Objects.equals(name, target)) {
                                    logger = KonyApplication.rz();
                                    message = NativeUtils.decodeString("",
                                          (short) (LazyKeyHolder.getKey() ^ 0x7a2b), (short) (LazyKeyHolder.getKey() ^ 0x4c9d));
                                    logger.logToNative(1, tag, message);
                                    library = fallbackLibrary;
                                 } else {
                                    // This test is negated: a match goes to the last
                                    // fallbackLibrary case further down, and every other name
                                    // continues into the appLibrary group below.
                                    target = LibraryLocator.decodeLiteral("",
                                          (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa1da));
                                    if (!Objects.equals(name, target)) {
                                       // From here, matches go to appLibrary instead. target keeps
                                       // the matched candidate, so the name is forwarded
                                       // unchanged.
                                       target = NativeUtils.decodeString("",
                                             (short) (LazyKeyHolder.getKey() ^ 0x24ce), (short) (LazyKeyHolder.getKey() ^ 0x5160));
                                       NativeLogger logger1;
                                       String message1;
                                       if (Objects.equals(name, target)) {
                                          logger1 = KonyApplication.rz();
                                          // Message decode that adds (n4 * key14) ^ key13 to each
                                          // position, for up to 28 code points.
                                          short key13 = (short) (LazyKeyHolder.getKey() ^ 0x72c7);
                                          short key14 = (short) (LazyKeyHolder.getKey() ^ 0x2fb3);
                                          int[] codes4 = new int[28];
                                          StringCursor cursor5 = new StringCursor("");
                                          int n4 = 0;
                                          while (cursor5.hasNext()) {
                                             int codePoint = cursor5.nextCodePoint();
                                             FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                             codes4[n4] = mapper.getValueAt((n4 * key14 ^ key13) + mapper.getIndexOf(codePoint));
                                             n4++;
                                          }
                                          message1 = new String(codes4, 0, n4);
                                          logger1.logToNative(1, tag, message1);
                                          library = appLibrary;
                                       } else {
                                          // Candidate looked up at key13 + n4 + position + key14.
                                          // A match is logged with a decodeLiteral message and
                                          // sent to appLibrary.
                                          short key13 = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffcad);
                                          short key14 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe86a);
                                          int[] codes4 = new int[24];
                                          StringCursor cursor5 = new StringCursor("");
                                          int n4 = 0;
                                          while (cursor5.hasNext()) {
                                             int codePoint = cursor5.nextCodePoint();
                                             FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                             codes4[n4] = mapper.getValueAt(key13 + n4 + mapper.getIndexOf(codePoint) + key14);
                                             n4++;
                                          }
                                          target = new String(codes4, 0, n4);
                                          if (Objects.equals(name, target)) {
                                             logger1 = KonyApplication.rz();
                                             message1 = LibraryLocator.decodeLiteral("",
                                                   (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff969f));
                                             logger1.logToNative(1, tag, message1);
                                             library = appLibrary;
                                          } else {
                                             // Candidate that subtracts 2 * key15 + n5 from each
                                             // position. A match goes to appLibrary.
                                             short key15 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8580);
                                             int[] codes5 = new int[23];
                                             StringCursor cursor6 = new StringCursor("");
                                             int n5 = 0;
                                             while (cursor6.hasNext()) {
                                                int codePoint = cursor6.nextCodePoint();
                                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                codes5[n5] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key15 + key15 + n5));
                                                n5++;
                                             }
                                             target = new String(codes5, 0, n5);
                                             if (Objects.equals(name, target)) {
                                                logger1 = KonyApplication.rz();
                                                message1 = LibraryLocator.decodeSequence("",
                                                      (short) (LazyKeyHolder.getKey() ^ 0x67e2));
                                                logger1.logToNative(1, tag, message1);
                                                library = appLibrary;
                                             } else {
                                                // ReflectionHelper candidate whose log message needs
                                                // two keys and comes from
                                                // ReflectionUtil.decodeStringWithKey.
                                                target = ReflectionHelper.decodeString("",
                                                      (short) (RandomSeed.nextSeedInt() ^ 0x5f71));
                                                if (Objects.equals(name, target)) {
                                                   logger1 = KonyApplication.rz();
                                                   message1 = ReflectionUtil.decodeStringWithKey("",
                                                         (short) (LazyKeyHolder.getKey() ^ 0x2b93),
                                                         (short) (LazyKeyHolder.getKey() ^ 0x2bf5));
                                                   logger1.logToNative(1, tag, message1);
                                                   library = appLibrary;
                                                } else {
                                                   // Negated test: a match jumps to the appLibrary case
                                                   // at the end of this block, and any other name moves
                                                   // on to the sessionLibrary candidates.
                                                   target = ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x45ed));
                                                   if (!Objects.equals(name, target)) {
                                                      // Candidate looked up at key16 + n6 + position -
                                                      // key17. A match is sent to sessionLibrary under the
                                                      // same name.
                                                      short key16 = (short) (LazyKeyHolder.getKey() ^ 0x7353);
                                                      short key17 = (short) (LazyKeyHolder.getKey() ^ 0xf53);
                                                      int[] codes6 = new int[14];
                                                      StringCursor cursor7 = new StringCursor("");
                                                      int n6 = 0;
                                                      while (cursor7.hasNext()) {
                                                         int codePoint = cursor7.nextCodePoint();
                                                         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                         codes6[n6] = mapper.getValueAt(key16 + n6 + mapper.getIndexOf(codePoint) - key17);
                                                         n6++;
                                                      }
                                                      target = new String(codes6, 0, n6);
                                                      NativeLogger logger2;
                                                      String message2;
                                                      if (Objects.equals(name, target)) {
                                                         logger2 = KonyApplication.rz();
                                                         message2 = LibraryLocator.decodeLiteral("",
                                                               (short) (RandomSeed.nextSeedInt() ^ 0x6510));
                                                         logger2.logToNative(1, tag, message2);
                                                         library = sessionLibrary;
                                                      } else {
                                                         // Candidate looked up at key19 + n7 + position. The
                                                         // test below is negated, so a match lands in the
                                                         // sessionLibrary else branch.
                                                         short key19 = (short) (RandomSource.nextInt() ^ 0x583);
                                                         int[] codes7 = new int[15];
                                                         StringCursor cursor8 = new StringCursor("");
                                                         int n7 = 0;
                                                         while (cursor8.hasNext()) {
                                                            int codePoint = cursor8.nextCodePoint();
                                                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                            codes7[n7] = mapper.getValueAt(key19 + n7 + mapper.getIndexOf(codePoint));
                                                            n7++;
                                                         }
                                                         target = new String(codes7, 0, n7);
                                                         if (!Objects.equals(name, target)) {
                                                            // Candidate for defaultLibrary. A match is logged
                                                            // with a message whose positions drop by keys[n8 %
                                                            // length] ^ (n8 * key22 + key21).
                                                            target = NativeUtils.decodeString("",
                                                                  (short) (SeedGenerator.getSeedInt() ^ 0x329b),
                                                                  (short) (SeedGenerator.getSeedInt() ^ 0x1cff));
                                                            NativeLogger logger3;
                                                            String message3;
                                                            if (Objects.equals(name, target)) {
                                                               logger3 = KonyApplication.rz();
                                                               short key21 = (short) (RandomSeed.nextSeedInt() ^ 0x68fc);
                                                               short key22 = (short) (RandomSeed.nextSeedInt() ^ 0xad8);
                                                               int[] codes8 = new int[25];
                                                               StringCursor cursor9 = new StringCursor("");
                                                               int n8 = 0;
                                                               while (cursor9.hasNext()) {
                                                                  int codePoint = cursor9.nextCodePoint();
                                                                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                  codes8[n8] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n8
                                                                        % KeyTable.keys.length] ^ n8 * key22 + key21));
                                                                  n8++;
                                                               }
                                                               message3 = new String(codes8, 0, n8);
                                                               logger3.logToNative(1, tag, message3);
                                                               library = defaultLibrary;
                                                            } else {
                                                               // Candidate that subtracts key21 ^ n8 from each
                                                               // position. The negated test sends a match to the
                                                               // defaultLibrary else branch further down.
                                                               short key21 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb9cd);
                                                               int[] codes8 = new int[18];
                                                               StringCursor cursor9 = new StringCursor("");
                                                               int n8 = 0;
                                                               while (cursor9.hasNext()) {
                                                                  int codePoint = cursor9.nextCodePoint();
                                                                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                  codes8[n8] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key21 ^ n8));
                                                                  n8++;
                                                               }
                                                               target = new String(codes8, 0, n8);
                                                               if (!Objects.equals(name, target)) {
                                                                  // Candidate at position - (key22 + n9) + key23, held
                                                                  // in codes9 of size 31. A match reaches the
                                                                  // systemLibrary else branch, which also replaces
                                                                  // target with a SecurityChecks-decoded name.
                                                                  short key22 = (short) (SeedGenerator.getSeedInt() ^ 0x1fd7);
                                                                  short key23 = (short) (SeedGenerator.getSeedInt() ^ 0x14fa);
                                                                  int[] codes9 = new int[31];
                                                                  StringCursor cursor10 = new StringCursor("");
                                                                  int n9 = 0;
                                                                  while (cursor10.hasNext()) {
                                                                     int codePoint = cursor10.nextCodePoint();
                                                                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                     codes9[n9] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key22 + n9)
                                                                           + key23);
                                                                     n9++;
                                                                  }
                                                                  short key24;
                                                                  short key25;
                                                                  String source1;
                                                                  // From this level on, a matching branch often
                                                                  // reassigns target after choosing the library. The
                                                                  // library then receives the name decoded in that
                                                                  // branch, which need not equal the name the caller
                                                                  // passed.
                                                                  if (!Objects.equals(name, new String(codes9, 0, n9))) {
                                                                     // Candidate whose offset key27 ^ n10 is added to
                                                                     // each position, for up to 34 code points.
                                                                     short key27 = (short) (RandomSource.nextInt() ^ 0x584a);
                                                                     int[] codes10 = new int[34];
                                                                     StringCursor cursor11 = new StringCursor("");
                                                                     int n10 = 0;
                                                                     while (cursor11.hasNext()) {
                                                                        int codePoint = cursor11.nextCodePoint();
                                                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                        codes10[n10] = mapper.getValueAt((key27 ^ n10) + mapper.getIndexOf(codePoint));
                                                                        n10++;
                                                                     }
                                                                     short key28;
                                                                     String source2;
                                                                     if (Objects.equals(name, new String(codes10, 0, n10))) {
                                                                        // systemLibrary case. It logs a message of up to 41
                                                                        // code points, each position lowered by 2 * key30 +
                                                                        // n11, and forwards under a name from
                                                                        // LibraryLocator.decodeSequence.
                                                                        NativeLogger logger4 = KonyApplication.rz();
                                                                        short key30 = (short) (LazyKeyHolder.getKey() ^ 0x6c71);
                                                                        int[] codes11 = new int[41];
                                                                        StringCursor cursor12 = new StringCursor("");
                                                                        int n11 = 0;
                                                                        while (cursor12.hasNext()) {
                                                                           int codePoint = cursor12.nextCodePoint();
                                                                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                           codes11[n11] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                                 - (key30 + key30 + n11));
                                                                           n11++;
                                                                        }
                                                                        logger4.logToNative(1, tag, new String(codes11, 0, n11));
                                                                        library = systemLibrary;
                                                                        key28 = (short) (LazyKeyHolder.getKey() ^ 0x6d42);
                                                                        source2 = "";
                                                                        target = LibraryLocator.decodeSequence(source2, key28);
                                                                     } else if (Objects.equals(name,
                                                                           ReflectionHelper.decodeString("",
                                                                           (short) (RandomIntSource.nextRandomInt() ^ 0xffffcaf3)))) {
                                                                        // activityLibrary case chosen by a ReflectionHelper
                                                                        // candidate. The forwarded name is rebuilt below,
                                                                        // each position raised by 2 * key30 + n11.
                                                                        KonyApplication.rz()
                                                                              .logToNative(1, tag,
                                                                              ReflectionUtil.decodeStringWithKey("",
                                                                              (short) (SeedGenerator.getSeedInt() ^ 0x3171),
                                                                              (short) (SeedGenerator.getSeedInt() ^ 0x7389)));
                                                                        library = activityLibrary;
                                                                        short key30 = (short) (RandomSource.nextInt() ^ 0x4627);
                                                                        int[] codes11 = new int[17];
                                                                        StringCursor cursor12 = new StringCursor("");
                                                                        int n11 = 0;
                                                                        while (cursor12.hasNext()) {
                                                                           int codePoint = cursor12.nextCodePoint();
                                                                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                           codes11[n11] = mapper.getValueAt(key30 + key30 + n11
                                                                                 + mapper.getIndexOf(codePoint));
                                                                           n11++;
                                                                        }
                                                                        target = new String(codes11, 0, n11);
                                                                     } else {
                                                                        // Candidate that subtracts 3 * key30 + n11 from each
                                                                        // position. A match goes to activityLibrary and
                                                                        // forwards under a name whose positions drop by
                                                                        // keys[n12 % length] ^ (key31 + n12).
                                                                        short key30 = (short) (SeedGenerator.getSeedInt() ^ 0x3e90);
                                                                        int[] codes11 = new int[20];
                                                                        StringCursor cursor12 = new StringCursor("");
                                                                        int n11 = 0;
                                                                        while (cursor12.hasNext()) {
                                                                           int codePoint = cursor12.nextCodePoint();
                                                                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                           codes11[n11] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                                 - (key30 + key30 + key30 + n11));
                                                                           n11++;
                                                                        }
                                                                        if (Objects.equals(name, new String(codes11, 0, n11))) {
                                                                           KonyApplication.rz()
                                                                                 .logToNative(1, tag,
                                                                                 NativeUtils.decodeString("",
                                                                                 (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbfd),
                                                                                 (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff92fa)));
                                                                           library = activityLibrary;
                                                                           short key31 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa4b2);
                                                                           int[] codes12 = new int[20];
                                                                           StringCursor cursor13 = new StringCursor("");
                                                                           int n12 = 0;
                                                                           while (cursor13.hasNext()) {
                                                                              int codePoint = cursor13.nextCodePoint();
                                                                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                              codes12[n12] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n12
                                                                                    % KeyTable.keys.length] ^ key31 + n12));
                                                                              n12++;
                                                                           }
                                                                           target = new String(codes12, 0, n12);
                                                                        } else {
                                                                           // Short candidate of at most seven code points,
                                                                           // looked up at key31 + n12 + position. A match logs
                                                                           // a message built from 3 * key35 + n13 + position
                                                                           // and forwards to activityLibrary under a
                                                                           // NativeUtils-decoded name.
                                                                           short key31 = (short) (RandomSeed.nextSeedInt() ^ 0x34ad);
                                                                           int[] codes12 = new int[7];
                                                                           StringCursor cursor13 = new StringCursor("");
                                                                           int n12 = 0;
                                                                           while (cursor13.hasNext()) {
                                                                              int codePoint = cursor13.nextCodePoint();
                                                                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                              codes12[n12] = mapper.getValueAt(key31 + n12 + mapper.getIndexOf(codePoint));
                                                                              n12++;
                                                                           }
                                                                           short key32;
                                                                           short key33;
                                                                           String source3;
                                                                           if (Objects.equals(name, new String(codes12, 0, n12))) {
                                                                              NativeLogger logger4 = KonyApplication.rz();
                                                                              short key35 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc8de);
                                                                              int[] codes13 = new int[13];
                                                                              StringCursor cursor14 = new StringCursor("");
                                                                              int n13 = 0;
                                                                              while (cursor14.hasNext()) {
                                                                                 int codePoint = cursor14.nextCodePoint();
                                                                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                 codes13[n13] = mapper.getValueAt(key35 + key35 + key35 + n13
                                                                                       + mapper.getIndexOf(codePoint));
                                                                                 n13++;
                                                                              }
                                                                              logger4.logToNative(1, tag, new String(codes13, 0, n13));
                                                                              library = activityLibrary;
                                                                              key32 = (short) (LazyKeyHolder.getKey() ^ 0x70bf);
                                                                              key33 = (short) (LazyKeyHolder.getKey() ^ 0x3ef1);
                                                                              source3 = "";
                                                                              target = NativeUtils.decodeString(source3, key32, key33);
                                                                           } else {
                                                                              // Candidate that subtracts keys[n13 % length] ^ (n13
                                                                              // * key36 + key35). A match goes to appLibrary with
                                                                              // a new target.
                                                                              short key35 = (short) (SeedGenerator.getSeedInt() ^ 0x5301);
                                                                              short key36 = (short) (SeedGenerator.getSeedInt() ^ 0x509);
                                                                              int[] codes13 = new int[23];
                                                                              StringCursor cursor14 = new StringCursor("");
                                                                              int n13 = 0;
                                                                              while (cursor14.hasNext()) {
                                                                                 int codePoint = cursor14.nextCodePoint();
                                                                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                 codes13[n13] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[n13
                                                                                       % KeyTable.keys.length] ^ n13 * key36 + key35));
                                                                                 n13++;
                                                                              }
                                                                              short key37;
                                                                              short key38;
                                                                              String source4;
                                                                              if (Objects.equals(name, new String(codes13, 0, n13))) {
                                                                                 KonyApplication.rz()
                                                                                       .logToNative(1, tag,
                                                                                       LibraryLocator.decodeLiteral("",
                                                                                       (short) (RandomIntSource.nextRandomInt() ^ 0xffffd9a6)));
                                                                                 library = appLibrary;
                                                                                 key37 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd21e);
                                                                                 key38 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb3b0);
                                                                                 source4 = "";
                                                                                 target = NativeUtils.decodeString(source4, key37, key38);
                                                                              } else {
                                                                                 // Candidate at position - (key40 + n14) + key41. The
                                                                                 // negated test sends a match to the activityLibrary
                                                                                 // else branch, which renames the call with
                                                                                 // SecurityChecks.decodeString.
                                                                                 short key40 = (short) (RandomSource.nextInt() ^ 0x5eba);
                                                                                 short key41 = (short) (RandomSource.nextInt() ^ 0x77e4);
                                                                                 int[] codes14 = new int[12];
                                                                                 StringCursor cursor15 = new StringCursor("");
                                                                                 int n14 = 0;
                                                                                 while (cursor15.hasNext()) {
                                                                                    int codePoint = cursor15.nextCodePoint();
                                                                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                    codes14[n14] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key40 + n14)
                                                                                          + key41);
                                                                                    n14++;
                                                                                 }
                                                                                 if (!Objects.equals(name,
                                                                                       new String(codes14, 0, n14))) {
                                                                                    // This name returns null at once, with no log entry
                                                                                    // and no library call.
                                                                                    if (Objects.equals(name,
                                                                                          LibraryLocator.decodeLiteral("",
                                                                                          (short) (RandomIntSource.nextRandomInt() ^ 0xffffb849)))) {
                                                                                       return null;
                                                                                    }
                                                                                    // This name is handled in place. A log message of up
                                                                                    // to 39 code points is written,
                                                                                    // ActionDispatcher.dispatch receives args as passed,
                                                                                    // and null is returned without reaching the final
                                                                                    // forward.
                                                                                    if (Objects.equals(name,
                                                                                          ReflectionUtil.decodeStringWithShift("",
                                                                                          (short) (LazyKeyHolder.getKey() ^ 0x5c9b)))) {
                                                                                       NativeLogger logger4 = KonyApplication.rz();
                                                                                       short key42 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8d07);
                                                                                       int[] codes15 = new int[39];
                                                                                       StringCursor cursor16 = new StringCursor("");
                                                                                       int n15 = 0;
                                                                                       while (cursor16.hasNext()) {
                                                                                          int codePoint = cursor16.nextCodePoint();
                                                                                          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                          codes15[n15] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key42 + n15));
                                                                                          n15++;
                                                                                       }
                                                                                       logger4.logToNative(1, tag, new String(codes15, 0, n15));
                                                                                       ActionDispatcher.dispatch(args);
                                                                                       return null;
                                                                                    }
                                                                                    // Candidate that adds keys[n15 % length] ^ (2 *
                                                                                    // key42 + n15) to each position. A match goes to the
                                                                                    // defaultLibrary else branch at the bottom of this
                                                                                    // level.
                                                                                    short key42 = (short) (LazyKeyHolder.getKey() ^ 0x60a6);
                                                                                    int[] codes15 = new int[25];
                                                                                    StringCursor cursor16 = new StringCursor("");
                                                                                    int n15 = 0;
                                                                                    while (cursor16.hasNext()) {
                                                                                       int codePoint = cursor16.nextCodePoint();
                                                                                       FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                       int position = mapper.getIndexOf(codePoint);
                                                                                       codes15[n15] = mapper.getValueAt((KeyTable.keys[n15 % KeyTable.keys.length]
                                                                                             ^ key42 + key42 + n15) + position);
                                                                                       n15++;
                                                                                    }
                                                                                    short key43;
                                                                                    String source5;
                                                                                    if (!Objects.equals(name,
                                                                                          new String(codes15, 0, n15))) {
                                                                                       NativeLogger logger4;
                                                                                       String message4;
                                                                                       // ServiceFunctions.fetchResult handles this name
                                                                                       // directly, and its result is the return value. A
                                                                                       // second log entry is written after it returns, so
                                                                                       // an exception from fetchResult skips that entry.
                                                                                       if (Objects.equals(name,
                                                                                             LibraryLocator.decodeLiteral("",
                                                                                             (short) (RandomSeed.nextSeedInt() ^ 0x7af2)))) {
                                                                                          KonyApplication.rz()
                                                                                                .logToNative(1, tag,
                                                                                                NativeUtils.decodeString("",
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x7034),
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x42ec)));
                                                                                          result = ServiceFunctions.fetchResult(args);
                                                                                          logger4 = KonyApplication.rz();
                                                                                          message4 = LibraryLocator.decodeLiteral("",
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x34dd));
                                                                                          logger4.logToNative(1, tag, message4);
                                                                                          return result;
                                                                                       }
                                                                                       NativeLogger logger5;
                                                                                       String message5;
                                                                                       // ServiceFunctions.apply runs with args; then a
                                                                                       // completion entry is logged and null is returned to
                                                                                       // the caller.
                                                                                       if (Objects.equals(name,
                                                                                             LibraryLocator.decodeLiteral("",
                                                                                             (short) (LazyKeyHolder.getKey() ^ 0x4bd2)))) {
                                                                                          KonyApplication.rz()
                                                                                                .logToNative(1, tag,
                                                                                                LibraryLocator.decodeLiteral("",
                                                                                                (short) (SeedGenerator.getSeedInt() ^ 0x3052)));
                                                                                          ServiceFunctions.apply(args);
                                                                                          logger5 = KonyApplication.rz();
                                                                                          message5 = NativeUtils.decodeString("",
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x1985),
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x44e0));
                                                                                          logger5.logToNative(1, tag, message5);
                                                                                          return null;
                                                                                       }
                                                                                       // Same pattern for ServiceFunctions.release: log,
                                                                                       // call, log, then return null.
                                                                                       if (Objects.equals(name,
                                                                                             NativeUtils.decodeString("",
                                                                                             (short) (RandomSeed.nextSeedInt() ^ 0x10ec),
                                                                                             (short) (RandomSeed.nextSeedInt() ^ 0x6e83)))) {
                                                                                          KonyApplication.rz()
                                                                                                .logToNative(1, tag,
                                                                                                LibraryLocator.decodeLiteral("",
                                                                                                (short) (SeedGenerator.getSeedInt() ^ 0x3134)));
                                                                                          ServiceFunctions.release(args);
                                                                                          logger5 = KonyApplication.rz();
                                                                                          message5 = NativeUtils.decodeString("",
                                                                                                (short) (RandomSource.nextInt() ^ 0x2d59),
                                                                                                (short) (RandomSource.nextInt() ^ 0x33c9));
                                                                                          logger5.logToNative(1, tag, message5);
                                                                                          return null;
                                                                                       }
                                                                                       // An appLibrary case that renames the call: target
                                                                                       // becomes a SecurityChecks-decoded string before the
                                                                                       // final forward.
                                                                                       if (Objects.equals(name,
                                                                                             NativeUtils.decodeString("",
                                                                                             (short) (LazyKeyHolder.getKey() ^ 0x48c),
                                                                                             (short) (LazyKeyHolder.getKey() ^ 0x373)))) {
                                                                                          KonyApplication.rz()
                                                                                                .logToNative(1, tag,
                                                                                                NativeUtils.decodeString("",
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x7d59),
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x29aa)));
                                                                                          library = appLibrary;
                                                                                          key24 = (short) (LazyKeyHolder.getKey() ^ 0x5218);
                                                                                          key25 = (short) (LazyKeyHolder.getKey() ^ 0x517e);
                                                                                          source1 = "";
                                                                                          target = SecurityChecks.decodeString(source1, key24, key25);
                                                                                       } else {
                                                                                          // A new TableRequest is created for each such call
                                                                                          // and process(args) runs on it. Nothing from it is
                                                                                          // kept, and null is returned.
                                                                                          if (Objects.equals(name,
                                                                                                LibraryLocator.decodeLiteral("",
                                                                                                (short) (RandomSeed.nextSeedInt() ^ 0x2b26)))) {
                                                                                             KonyApplication.rz()
                                                                                                   .logToNative(1, tag,
                                                                                                   ReflectionUtil.decodeStringWithShift("",
                                                                                                   (short) (RandomSource.nextInt() ^ 0x1481)));
                                                                                             new TableRequest().process(args);
                                                                                             return null;
                                                                                          }
                                                                                          // The next three candidates all forward to
                                                                                          // appLibrary, each with its own replacement name
                                                                                          // from a different decoder.
                                                                                          if (Objects.equals(name,
                                                                                                LibraryLocator.decodeSequence("",
                                                                                                (short) (LazyKeyHolder.getKey() ^ 0x5103)))) {
                                                                                             KonyApplication.rz()
                                                                                                   .logToNative(1, tag,
                                                                                                   ReflectionHelper.decodeString("",
                                                                                                   (short) (SeedGenerator.getSeedInt() ^ 0x77a2)));
                                                                                             library = appLibrary;
                                                                                             target = ReflectionUtil.decodeStringWithKey("",
                                                                                                   (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc46d),
                                                                                                   (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8590));
                                                                                          } else if (Objects.equals(name,
                                                                                                ReflectionHelper.decodeString("",
                                                                                                (short) (RandomSource.nextInt() ^ 0x74a7)))) {
                                                                                             KonyApplication.rz()
                                                                                                   .logToNative(1, tag,
                                                                                                   LibraryLocator.decodeLiteral("",
                                                                                                   (short) (RandomSource.nextInt() ^ 0x5537)));
                                                                                             library = appLibrary;
                                                                                             target = NativeUtils.decodeString("",
                                                                                                   (short) (RandomIntSource.nextRandomInt() ^ 0xfffff70f),
                                                                                                   (short) (RandomIntSource.nextRandomInt() ^ 0xffffb725));
                                                                                          } else if (Objects.equals(name,
                                                                                                LibraryLocator.decodeLiteral("",
                                                                                                (short) (RandomSeed.nextSeedInt() ^ 0xd7)))) {
                                                                                             KonyApplication.rz()
                                                                                                   .logToNative(1, tag,
                                                                                                   LibraryLocator.decodeLiteral("",
                                                                                                   (short) (RandomSeed.nextSeedInt() ^ 0x2f97)));
                                                                                             library = appLibrary;
                                                                                             target = LibraryLocator.decodeLiteral("",
                                                                                                   (short) (LazyKeyHolder.getKey() ^ 0x447));
                                                                                          } else {
                                                                                             // This case calls appLibrary.execute directly with a
                                                                                             // fixed decoded name, drops what it returns, and
                                                                                             // answers null.
                                                                                             if (Objects.equals(name,
                                                                                                   NativeUtils.decodeString("",
                                                                                                   (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe951),
                                                                                                   (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb41e)))) {
                                                                                                KonyApplication.rz()
                                                                                                      .logToNative(1, tag,
                                                                                                      NativeUtils.decodeString("",
                                                                                                      (short) (LazyKeyHolder.getKey() ^ 0x4447),
                                                                                                      (short) (LazyKeyHolder.getKey() ^ 0x953)));
                                                                                                appLibrary.execute(LibraryLocator.decodeLiteral("",
                                                                                                      (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc67b)), args);
                                                                                                return null;
                                                                                             }
                                                                                             short key47;
                                                                                             short key48;
                                                                                             String source6;
                                                                                             // appLibrary case with a NativeUtils-decoded
                                                                                             // replacement name.
                                                                                             if (Objects.equals(name,
                                                                                                   NativeUtils.decodeString("",
                                                                                                   (short) (RandomSeed.nextSeedInt() ^ 0x6365),
                                                                                                   (short) (RandomSeed.nextSeedInt() ^ 0x3dd0)))) {
                                                                                                KonyApplication.rz()
                                                                                                      .logToNative(1, tag,
                                                                                                      NativeUtils.decodeString("",
                                                                                                      (short) (LazyKeyHolder.getKey() ^ 0x64c4),
                                                                                                      (short) (LazyKeyHolder.getKey() ^ 0x127e)));
                                                                                                library = appLibrary;
                                                                                                key47 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffda62);
                                                                                                key48 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa968);
                                                                                                source6 = "";
                                                                                                target = NativeUtils.decodeString(source6, key47, key48);
                                                                                             } else {
                                                                                                // This test reads methodName rather than name. Since
                                                                                                // name is the interned form of methodName,
                                                                                                // Objects.equals gives the same answer. Unlike the
                                                                                                // similar case above, the result of
                                                                                                // appLibrary.execute is returned, after a completion
                                                                                                // log entry.
                                                                                                if (Objects.equals(methodName,
                                                                                                      SecurityChecks.decodeString("",
                                                                                                      (short) (SeedGenerator.getSeedInt() ^ 0x72a3),
                                                                                                      (short) (SeedGenerator.getSeedInt() ^ 0x5928)))) {
                                                                                                   KonyApplication.rz()
                                                                                                         .logToNative(1, tag,
                                                                                                         LibraryLocator.decodeLiteral("",
                                                                                                         (short) (RandomSeed.nextSeedInt() ^ 0x4623)));
                                                                                                   result = appLibrary.execute(ReflectionUtil.decodeStringWithShift("",
                                                                                                         (short) (RandomIntSource.nextRandomInt() ^ 0xffff96e5)), args);
                                                                                                   logger4 = KonyApplication.rz();
                                                                                                   message4 = LibraryLocator.decodeSequence("",
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x788d));
                                                                                                   logger4.logToNative(1, tag, message4);
                                                                                                   return result;
                                                                                                }
                                                                                                // appLibrary case renamed through
                                                                                                // ReflectionHelper.decodeString.
                                                                                                if (Objects.equals(name,
                                                                                                      ReflectionHelper.decodeString("",
                                                                                                      (short) (RandomSource.nextInt() ^ 0xb14)))) {
                                                                                                   KonyApplication.rz()
                                                                                                         .logToNative(1, tag,
                                                                                                         ReflectionUtil.decodeStringWithKey("",
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x7b58),
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x4e99)));
                                                                                                   library = appLibrary;
                                                                                                   key43 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9561);
                                                                                                   source5 = "";
                                                                                                   target = ReflectionHelper.decodeString(source5, key43);
                                                                                                } else {
                                                                                                   short key50;
                                                                                                   String source7;
                                                                                                   // A run of appLibrary cases follows. Each logs its
                                                                                                   // own message and sets a different replacement
                                                                                                   // target; the key and source locals declared higher
                                                                                                   // up are reused here only as decoder arguments.
                                                                                                   if (Objects.equals(name,
                                                                                                         LibraryLocator.decodeLiteral("",
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x4950)))) {
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            NativeUtils.decodeString("",
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x4046),
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x2248)));
                                                                                                      library = appLibrary;
                                                                                                      key50 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbf62);
                                                                                                      source7 = "";
                                                                                                      target = LibraryLocator.decodeLiteral(source7, key50);
                                                                                                   } else if (Objects.equals(name,
                                                                                                         LibraryLocator.decodeLiteral("",
                                                                                                         (short) (RandomSeed.nextSeedInt() ^ 0x4ce2)))) {
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            LibraryLocator.decodeLiteral("",
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x6994)));
                                                                                                      library = appLibrary;
                                                                                                      key32 = (short) (LazyKeyHolder.getKey() ^ 0xfaa);
                                                                                                      key33 = (short) (LazyKeyHolder.getKey() ^ 0x3e8a);
                                                                                                      source3 = "";
                                                                                                      target = NativeUtils.decodeString(source3, key32, key33);
                                                                                                   } else if (Objects.equals(name,
                                                                                                         NativeUtils.decodeString("",
                                                                                                         (short) (SeedGenerator.getSeedInt() ^ 0x2434),
                                                                                                         (short) (SeedGenerator.getSeedInt() ^ 0x9b5)))) {
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            LibraryLocator.decodeLiteral("",
                                                                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffc436)));
                                                                                                      library = appLibrary;
                                                                                                      key37 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdb2b);
                                                                                                      key38 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8751);
                                                                                                      source4 = "";
                                                                                                      target = NativeUtils.decodeString(source4, key37, key38);
                                                                                                   } else if (Objects.equals(name,
                                                                                                         NativeUtils.decodeString("",
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x3f51),
                                                                                                         (short) (LazyKeyHolder.getKey() ^ 0x4540)))) {
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            NativeUtils.decodeString("",
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x3998),
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x6978)));
                                                                                                      library = appLibrary;
                                                                                                      key24 = (short) (SeedGenerator.getSeedInt() ^ 0x6c61);
                                                                                                      key25 = (short) (SeedGenerator.getSeedInt() ^ 0x71dd);
                                                                                                      source1 = "";
                                                                                                      target = SecurityChecks.decodeString(source1, key24, key25);
                                                                                                   } else if (Objects.equals(name,
                                                                                                         LibraryLocator.decodeLiteral("",
                                                                                                         (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff976d)))) {
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            ReflectionUtil.decodeStringWithShift("",
                                                                                                            (short) (RandomSource.nextInt() ^ 0x1550)));
                                                                                                      library = appLibrary;
                                                                                                      key28 = (short) (SeedGenerator.getSeedInt() ^ 0x225a);
                                                                                                      source2 = "";
                                                                                                      target = LibraryLocator.decodeSequence(source2, key28);
                                                                                                   } else if (!Objects.equals(name,
                                                                                                         ReflectionHelper.decodeString("",
                                                                                                         (short) (RandomSeed.nextSeedInt() ^ 0x5d8d)))) {
                                                                                                      // Reached only when the name differs from the
                                                                                                      // ReflectionHelper candidate just tested; an equal
                                                                                                      // name goes to the appLibrary else branch that
                                                                                                      // follows this block.
                                                                                                      if (Objects.equals(name,
                                                                                                            LibraryLocator.decodeLiteral("",
                                                                                                            (short) (SeedGenerator.getSeedInt() ^ 0x35b4)))) {
                                                                                                         KonyApplication.rz()
                                                                                                               .logToNative(1, tag,
                                                                                                               NativeUtils.decodeString("",
                                                                                                               (short) (LazyKeyHolder.getKey() ^ 0x22f0),
                                                                                                               (short) (LazyKeyHolder.getKey() ^ 0xe89)));
                                                                                                         library = appLibrary;
                                                                                                         key50 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9615);
                                                                                                         source7 = "";
                                                                                                         target = LibraryLocator.decodeLiteral(source7, key50);
                                                                                                      } else if (Objects.equals(name,
                                                                                                            LibraryLocator.decodeLiteral("",
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x6258)))) {
                                                                                                         KonyApplication.rz()
                                                                                                               .logToNative(1, tag,
                                                                                                               LibraryLocator.decodeLiteral("",
                                                                                                               (short) (SeedGenerator.getSeedInt() ^ 0x6d3)));
                                                                                                         library = appLibrary;
                                                                                                         key32 = (short) (LazyKeyHolder.getKey() ^ 0x1f5e);
                                                                                                         key33 = (short) (LazyKeyHolder.getKey() ^ 0x77a8);
                                                                                                         source3 = "";
                                                                                                         target = NativeUtils.decodeString(source3, key32, key33);
                                                                                                      } else if (Objects.equals(name,
                                                                                                            NativeUtils.decodeString("",
                                                                                                            (short) (RandomSource.nextInt() ^ 0x5d33),
                                                                                                            (short) (RandomSource.nextInt() ^ 0x3444)))) {
                                                                                                         // Unlike its neighbours in this run, this case
                                                                                                         // forwards to activityLibrary, with a
                                                                                                         // NativeUtils-decoded replacement name.
                                                                                                         KonyApplication.rz()
                                                                                                               .logToNative(1, tag,
                                                                                                               LibraryLocator.decodeLiteral("",
                                                                                                               (short) (RandomSource.nextInt() ^ 0x27d9)));
                                                                                                         library = activityLibrary;
                                                                                                         key37 = (short) (SeedGenerator.getSeedInt() ^ 0x6bc3);
                                                                                                         key38 = (short) (SeedGenerator.getSeedInt() ^ 0x6c68);
                                                                                                         source4 = "";
                                                                                                         target = NativeUtils.decodeString(source4, key37, key38);
                                                                                                      } else {
                                                                                                         // Negated test: a match falls through to the
                                                                                                         // appLibrary assignment after this block, and other
                                                                                                         // names go on to the cases that helpers handle.
                                                                                                         if (!Objects.equals(name,
                                                                                                               NativeUtils.decodeString("",
                                                                                                               (short) (LazyKeyHolder.getKey() ^ 0x2690),
                                                                                                               (short) (LazyKeyHolder.getKey() ^ 0x62cc)))) {
                                                                                                            // ServiceFunctions.reset handles this name and null
                                                                                                            // is returned. Only the entry logged before the call
                                                                                                            // is written.
                                                                                                            if (Objects.equals(name,
                                                                                                                  SecurityChecks.decodeString("",
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0x2efc),
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0xa2e)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     LibraryLocator.decodeLiteral("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x4654)));
                                                                                                               ServiceFunctions.reset(args);
                                                                                                               return null;
                                                                                                            }
                                                                                                            // This case and the next two call start, stop and
                                                                                                            // refresh on the instance returned by
                                                                                                            // SessionManager.getInstance(). Each passes args
                                                                                                            // unchanged and returns null.
                                                                                                            if (Objects.equals(name,
                                                                                                                  ReflectionUtil.decodeStringWithShift("",
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffffbe52)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     LibraryLocator.decodeSequence("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x1327)));
                                                                                                               SessionManager.getInstance().start(args);
                                                                                                               return null;
                                                                                                            }
                                                                                                            if (Objects.equals(name,
                                                                                                                  ReflectionHelper.decodeString("",
                                                                                                                  (short) (RandomSeed.nextSeedInt() ^ 0x4177)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     ReflectionUtil.decodeStringWithKey("",
                                                                                                                     (short) (RandomSeed.nextSeedInt() ^ 0x17d1),
                                                                                                                     (short) (RandomSeed.nextSeedInt() ^ 0x2faf)));
                                                                                                               SessionManager.getInstance().stop(args);
                                                                                                               return null;
                                                                                                            }
                                                                                                            if (Objects.equals(name,
                                                                                                                  ReflectionHelper.decodeString("",
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0x10d2)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     LibraryLocator.decodeLiteral("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x61b9)));
                                                                                                               SessionManager.getInstance().refresh(args);
                                                                                                               return null;
                                                                                                            }
                                                                                                            // ServiceFunctions.queryWithArgs supplies the return
                                                                                                            // value for this name directly, so no completion
                                                                                                            // entry is logged.
                                                                                                            if (Objects.equals(name,
                                                                                                                  NativeUtils.decodeString("",
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffffcb93),
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffffc975)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     LibraryLocator.decodeLiteral("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x1ac0)));
                                                                                                               return ServiceFunctions.queryWithArgs(args);
                                                                                                            }
                                                                                                            // queryDefaults takes no arguments, so args is
                                                                                                            // ignored for this name.
                                                                                                            if (Objects.equals(name,
                                                                                                                  LibraryLocator.decodeLiteral("",
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0x5226)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     LibraryLocator.decodeLiteral("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x537b)));
                                                                                                               return ServiceFunctions.queryDefaults();
                                                                                                            }
                                                                                                            // clearAll also ignores args, and a completion entry
                                                                                                            // is logged after the call.
                                                                                                            if (Objects.equals(name,
                                                                                                                  NativeUtils.decodeString("",
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffff93ab),
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffff99f7)))) {
                                                                                                               KonyApplication.rz()
                                                                                                                     .logToNative(1, tag,
                                                                                                                     NativeUtils.decodeString("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x73fa),
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x1561)));
                                                                                                               ServiceFunctions.clearAll();
                                                                                                               logger5 = KonyApplication.rz();
                                                                                                               message5 = LibraryLocator.decodeLiteral("",
                                                                                                                     (short) (SeedGenerator.getSeedInt() ^ 0x11f6));
                                                                                                               logger5.logToNative(1, tag, message5);
                                                                                                               return null;
                                                                                                            }
                                                                                                            // Negated test: a match skips to
                                                                                                            // StorageFunctions.load at the end of this block,
                                                                                                            // while other names try store and remove.
                                                                                                            if (!Objects.equals(name,
                                                                                                                  NativeUtils.decodeString("",
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0x5162),
                                                                                                                  (short) (LazyKeyHolder.getKey() ^ 0x6e69)))) {
                                                                                                               // store and remove share the completion log written
                                                                                                               // after this if/else, each with a message from a
                                                                                                               // different decoder.
                                                                                                               if (Objects.equals(name,
                                                                                                                     SecurityChecks.decodeString("",
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x1794),
                                                                                                                     (short) (LazyKeyHolder.getKey() ^ 0x32c2)))) {
                                                                                                                  KonyApplication.rz()
                                                                                                                        .logToNative(1, tag,
                                                                                                                        LibraryLocator.decodeLiteral("",
                                                                                                                        (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd1b0)));
                                                                                                                  StorageFunctions.store(args);
                                                                                                                  logger5 = KonyApplication.rz();
                                                                                                                  message5 = ReflectionUtil.decodeStringWithShift("",
                                                                                                                        (short) (LazyKeyHolder.getKey() ^ 0x6358));
                                                                                                               } else {
                                                                                                                  // Any name that matched nothing above ends here:
                                                                                                                  // null is returned without logging or forwarding.
                                                                                                                  if (!Objects.equals(name,
                                                                                                                        LibraryLocator.decodeSequence("",
                                                                                                                        (short) (RandomSource.nextInt() ^ 0x2b5d)))) {
                                                                                                                     return null;
                                                                                                                  }
                                                                                                                  KonyApplication.rz()
                                                                                                                        .logToNative(1, tag,
                                                                                                                        ReflectionHelper.decodeString("",
                                                                                                                        (short) (SeedGenerator.getSeedInt() ^ 0x22c8)));
                                                                                                                  StorageFunctions.remove(args);
                                                                                                                  logger5 = KonyApplication.rz();
                                                                                                                  message5 = ReflectionUtil.decodeStringWithKey("",
                                                                                                                        (short) (LazyKeyHolder.getKey() ^ 0x19c5),
                                                                                                                        (short) (LazyKeyHolder.getKey() ^ 0x5908));
                                                                                                               }
                                                                                                               logger5.logToNative(1, tag, message5);
                                                                                                               return null;
                                                                                                            }
                                                                                                            // StorageFunctions.load supplies the return value,
                                                                                                            // and an entry is logged after it completes.
                                                                                                            KonyApplication.rz()
                                                                                                                  .logToNative(1, tag,
                                                                                                                  NativeUtils.decodeString("",
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffff9378),
                                                                                                                  (short) (RandomIntSource.nextRandomInt() ^ 0xffffac0d)));
                                                                                                            result = StorageFunctions.load(args);
                                                                                                            logger4 = KonyApplication.rz();
                                                                                                            message4 = NativeUtils.decodeString("",
                                                                                                                  (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbc79),
                                                                                                                  (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc091));
                                                                                                            logger4.logToNative(1, tag, message4);
                                                                                                            return result;
                                                                                                         }
                                                                                                         // appLibrary case for the candidate whose negated
                                                                                                         // test sent the name here, forwarded under a
                                                                                                         // NativeUtils-decoded replacement.
                                                                                                         library = appLibrary;
                                                                                                         key47 = (short) (LazyKeyHolder.getKey() ^ 0x7997);
                                                                                                         key48 = (short) (LazyKeyHolder.getKey() ^ 0x7e41);
                                                                                                         source6 = "";
                                                                                                         target = NativeUtils.decodeString(source6, key47, key48);
                                                                                                      }
                                                                                                   } else {
                                                                                                      // appLibrary case for the negated ReflectionHelper
                                                                                                      // candidate, renamed with
                                                                                                      // ReflectionHelper.decodeString.
                                                                                                      KonyApplication.rz()
                                                                                                            .logToNative(1, tag,
                                                                                                            ReflectionUtil.decodeStringWithKey("",
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x2464),
                                                                                                            (short) (LazyKeyHolder.getKey() ^ 0x7e9a)));
                                                                                                      library = appLibrary;
                                                                                                      key43 = (short) (LazyKeyHolder.getKey() ^ 0x40ab);
                                                                                                      source5 = "";
                                                                                                      target = ReflectionHelper.decodeString(source5, key43);
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    } else {
                                                                                       // defaultLibrary case. It logs a message whose
                                                                                       // positions drop by (n16 * key46) ^ key45 and
                                                                                       // renames the call through ReflectionHelper.
                                                                                       NativeLogger logger4 = KonyApplication.rz();
                                                                                       short key45 = (short) (RandomSeed.nextSeedInt() ^ 0x2683);
                                                                                       short key46 = (short) (RandomSeed.nextSeedInt() ^ 0x5f17);
                                                                                       int[] codes16 = new int[31];
                                                                                       StringCursor cursor17 = new StringCursor("");
                                                                                       int n16 = 0;
                                                                                       while (cursor17.hasNext()) {
                                                                                          int codePoint = cursor17.nextCodePoint();
                                                                                          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                                          codes16[n16] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                                                                                - (n16 * key46 ^ key45));
                                                                                          n16++;
                                                                                       }
                                                                                       logger4.logToNative(1, tag, new String(codes16, 0, n16));
                                                                                       library = defaultLibrary;
                                                                                       key43 = (short) (LazyKeyHolder.getKey() ^ 0x184e);
                                                                                       source5 = "";
                                                                                       target = ReflectionHelper.decodeString(source5, key43);
                                                                                    }
                                                                                 } else {
                                                                                    // activityLibrary case, renamed with
                                                                                    // SecurityChecks.decodeString.
                                                                                    KonyApplication.rz()
                                                                                          .logToNative(1, tag,
                                                                                          NativeUtils.decodeString("",
                                                                                          (short) (SeedGenerator.getSeedInt() ^ 0x6cb6),
                                                                                          (short) (SeedGenerator.getSeedInt() ^ 0x4d72)));
                                                                                    library = activityLibrary;
                                                                                    key24 = (short) (LazyKeyHolder.getKey() ^ 0x2dfb);
                                                                                    key25 = (short) (LazyKeyHolder.getKey() ^ 0x213b);
                                                                                    source1 = "";
                                                                                    target = SecurityChecks.decodeString(source1, key24, key25);
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  } else {
                                                                     // systemLibrary case for the negated candidate held
                                                                     // in codes9, renamed with
                                                                     // SecurityChecks.decodeString.
                                                                     KonyApplication.rz()
                                                                           .logToNative(1, tag,
                                                                           NativeUtils.decodeString("",
                                                                           (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff20a),
                                                                           (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff99ab)));
                                                                     library = systemLibrary;
                                                                     key24 = (short) (RandomSeed.nextSeedInt() ^ 0x3cb3);
                                                                     key25 = (short) (RandomSeed.nextSeedInt() ^ 0x3926);
                                                                     source1 = "";
                                                                     target = SecurityChecks.decodeString(source1, key24, key25);
                                                                  }
                                                               } else {
                                                                  // defaultLibrary case. The message adds keys[n9 %
                                                                  // length] ^ (2 * key22 + n9 * key23) to each
                                                                  // position, and target is kept, so the name is
                                                                  // forwarded unchanged.
                                                                  logger3 = KonyApplication.rz();
                                                                  short key22 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffec08);
                                                                  short key23 = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff292);
                                                                  int[] codes9 = new int[25];
                                                                  StringCursor cursor10 = new StringCursor("");
                                                                  int n9 = 0;
                                                                  while (cursor10.hasNext()) {
                                                                     int codePoint = cursor10.nextCodePoint();
                                                                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                                                     int position = mapper.getIndexOf(codePoint);
                                                                     codes9[n9] = mapper.getValueAt((KeyTable.keys[n9 % KeyTable.keys.length]
                                                                           ^ key22 + key22 + n9 * key23) + position);
                                                                     n9++;
                                                                  }
                                                                  message3 = new String(codes9, 0, n9);
                                                                  logger3.logToNative(1, tag, message3);
                                                                  library = defaultLibrary;
                                                               }
                                                            }
                                                         } else {
                                                            // sessionLibrary case for the negated candidate held
                                                            // in codes7, forwarded unchanged.
                                                            logger2 = KonyApplication.rz();
                                                            message2 = LibraryLocator.decodeLiteral("",
                                                                  (short) (LazyKeyHolder.getKey() ^ 0x2a0c));
                                                            logger2.logToNative(1, tag, message2);
                                                            library = sessionLibrary;
                                                         }
                                                      }
                                                   } else {
                                                      // appLibrary case for the negated ReflectionHelper
                                                      // candidate, forwarded unchanged.
                                                      logger1 = KonyApplication.rz();
                                                      message1 = LibraryLocator.decodeLiteral("",
                                                            (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb377));
                                                      logger1.logToNative(1, tag, message1);
                                                      library = appLibrary;
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    } else {
                                       // Last fallbackLibrary case, for the negated decodeLiteral
                                       // candidate. Its message adds keys[n4 % length] ^ (2 *
                                       // key12 + n4 * key13) to each position.
                                       logger = KonyApplication.rz();
                                       short key12 = (short) (SeedGenerator.getSeedInt() ^ 0x5af2);
                                       short key13 = (short) (SeedGenerator.getSeedInt() ^ 0x55a9);
                                       int[] codes4 = new int[25];
                                       StringCursor cursor5 = new StringCursor("");
                                       int n4 = 0;
                                       while (cursor5.hasNext()) {
                                          int codePoint = cursor5.nextCodePoint();
                                          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                          int position = mapper.getIndexOf(codePoint);
                                          codes4[n4] = mapper.getValueAt((KeyTable.keys[n4 % KeyTable.keys.length]
                                                ^ key12 + key12 + n4 * key13) + position);
                                          n4++;
                                       }
                                       message = new String(codes4, 0, n4);
                                       logger.logToNative(1, tag, message);
                                       library = fallbackLibrary;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         // The first candidate matched: nothing is logged, and target still equals name, so
         // appLibrary gets the call as named.
         library = appLibrary;
      }
      // Every branch that chose a library ends here. The chosen library runs target with the
      // caller's args, and its result is returned unchanged; checked exceptions it throws pass up
      // through the throws clause.
      result = library.execute(target, args);
      return result;
   }

   /**
    * Returns the namespace string, rebuilt on each call from a key of getSeedInt ^ 0x5bc6. Each
    * position rises by 2 * key + n, so a key of 1 gives offsets 2, 3 and 4. A new String object is
    * produced every time.
    */
   @Override
   public String getNameSpace() {
      short key = (short) (SeedGenerator.getSeedInt() ^ 0x5bc6);
      int[] codes = new int[16];
      StringCursor cursor1 = new StringCursor("");
      int n = 0;
      while (cursor1.hasNext()) {
         int codePoint = cursor1.nextCodePoint();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes[n] = mapper.getValueAt(key + key + n + mapper.getIndexOf(codePoint));
         n++;
      }
      return new String(codes, 0, n);
   }
}
