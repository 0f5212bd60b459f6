/*
 * Keeps an ordered list of name/value pairs in which names may repeat, one extra string, and a
 * lazily created map of named RawBytes. Every public method except getPairs goes through dispatch
 * with a fixed number. dispatch takes that number modulo a key-derived divisor and runs the
 * matching case, so the key decides which case each method reaches. Case bodies that touch the
 * pair list lock on it, and each Lua table they return is built anew on every call.
 */
package melvoRix.bridge;

import com.solvavo.api.io.RawBytes;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NameValueStore {
   private ArrayList<NameValuePair> pairs = new ArrayList<>();
   private String lastValue;
   private Hashtable<String, RawBytes> rawBytes = null;

   // Every public operation is routed through this switch by an encoded id.
   private Object dispatch(int id, Object... params) {
      Object o = null;
      // Any remainder that matches no case, including 10, returns null without touching state.
      switch(id % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
      case 1: {
         String name = (String)params[0];
         RawBytes bytes = (RawBytes)params[1];
         // Both must be non-null because Hashtable rejects null keys and values; the map is
         // created only on the first accepted put.
         if (name != null && bytes != null) {
            if (this.rawBytes == null) {
               this.rawBytes = new Hashtable<>();
            }
            this.rawBytes.put(name, bytes);
         }
         break;
      }
      case 2: {
         String name = (String)params[0];
         String value = (String)params[1];
         String last = (String)params[2];
         synchronized(this.pairs) {
            // A null name adds nothing, but the stored extra string is still replaced, even by
            // null.
            if (name != null) {
               this.pairs.add(new BasicNameValuePair(name, value));
            }
            this.lastValue = last;
         }
         break;
      }
      case 3:
         synchronized(this.pairs) {
            this.pairs.clear();
         }
         break;
      case 4: {
         String name = (String)params[0];
         synchronized(this.pairs) {
            if (!this.pairs.isEmpty() && name != null) {
               // Removes every pair with that name through the iterator, which avoids
               // ConcurrentModificationException; for pairs (a,1),(b,2),(a,3) and name a, only
               // (b,2) remains.
               Iterator<NameValuePair> iterator = this.pairs.iterator();
               while (iterator.hasNext()) {
                  if (Objects.equals(iterator.next().getName(), name)) {
                     iterator.remove();
                  }
               }
            }
         }
         break;
      }
      case 5:
         synchronized(this.pairs) {
            LuaTable table = new LuaTable();
            o = table;
            if (!this.pairs.isEmpty()) {
               for (NameValuePair pair : this.pairs) {
                  // Each pair becomes its own one-entry table, so repeated names survive and
                  // insertion order is kept.
                  LuaTable entry = new LuaTable();
                  entry.setTable(pair.getName(), pair.getValue());
                  table.add(entry);
               }
            }
         }
         break;
      case 6: {
         String name = (String)params[0];
         synchronized(this.pairs) {
            if (!this.pairs.isEmpty() && name != null) {
               for (NameValuePair pair : this.pairs) {
                  // Stops at the first match; for pairs (a,1),(b,2),(a,3) and name a this gives 1,
                  // while case 7 gives a table of 1 and 3.
                  if (Objects.equals(pair.getName(), name)) {
                     o = pair.getValue();
                     break;
                  }
               }
            }
         }
         break;
      }
      case 7: {
         String name = (String)params[0];
         synchronized(this.pairs) {
            LuaTable table = new LuaTable();
            o = table;
            if (!this.pairs.isEmpty() && name != null) {
               for (NameValuePair pair : this.pairs) {
                  if (Objects.equals(pair.getName(), name)) {
                     table.add(pair.getValue());
                  }
               }
            }
         }
         break;
      }
      case 8:
         // Read without the pair lock; case 9 returns the map field itself, which is null until a
         // RawBytes has been stored.
         o = this.lastValue;
         break;
      case 9:
         o = this.rawBytes;
         break;
      case 11: {
         String name = (String)params[0];
         boolean found = false;
         synchronized(this.pairs) {
            if (!this.pairs.isEmpty() && name != null) {
               for (NameValuePair pair : this.pairs) {
                  if (Objects.equals(pair.getName(), name)) {
                     found = true;
                     break;
                  }
               }
            }
         }
         // Autoboxed to Boolean, and false also for a null name or an empty list.
         o = found;
         break;
      }
      case 12:
         synchronized(this.pairs) {
            LuaTable table = new LuaTable();
            o = table;
            if (!this.pairs.isEmpty()) {
               for (NameValuePair pair : this.pairs) {
                  // Names are added as stored, so a repeated name appears once per pair.
                  table.add(pair.getName());
               }
            }
         }
         break;
      case 13: {
         String name = (String)params[0];
         String value = (String)params[1];
         String last = (String)params[2];
         synchronized(this.pairs) {
            if (name != null) {
               // Calls delete while holding the pair lock; Java monitors are reentrant, so a
               // nested lock on pairs in whatever case delete reaches does not block.
               this.delete(name);
               this.pairs.add(new BasicNameValuePair(name, value));
            }
            // Unlike case 2, a null extra string leaves the stored one unchanged.
            if (last != null) {
               this.lastValue = last;
            }
         }
         break;
      }
      case 14:
         synchronized(this.pairs) {
            LuaTable table = new LuaTable();
            o = table;
            if (!this.pairs.isEmpty()) {
               for (NameValuePair pair : this.pairs) {
                  table.add(pair.getValue());
               }
            }
         }
         break;
      default:
         return null;
      }

      return o;
   }

   public Object invoke(int id, Object... params) {
      return this.dispatch(id, params);
   }

   public void append(String name, String string, String lastValue) {
      this.dispatch(489727, name, string, lastValue);
   }

   public void putRawBytes(String name, RawBytes rawBytes) {
      this.dispatch(335076, name, rawBytes);
   }

   public void delete(String name) {
      this.dispatch(123724, name);
   }

   public LuaTable entries() {
      return (LuaTable)this.dispatch(355700);
   }

   public String getLastValue() {
      return (String)this.dispatch(87643);
   }

   public String get(String name) {
      return (String)this.dispatch(15471, name);
   }

   public LuaTable getAll(String name) {
      return (LuaTable)this.dispatch(505197, name);
   }

   public boolean has(String name) {
      return (Boolean)this.dispatch(474271, name);
   }

   public void clear() {
      this.dispatch(206203);
   }

   public LuaTable keys() {
      return (LuaTable)this.dispatch(190747);
   }

   public ArrayList<NameValuePair> getPairs() {
      synchronized(this.pairs) {
         return this.pairs;
      }
   }

   public void set(String name, String string, String lastValue) {
      this.dispatch(252608, name, string, lastValue);
   }

   public LuaTable values() {
      return (LuaTable)this.dispatch(25789);
   }

   public Hashtable<String, RawBytes> getRawBytes() {
      return (Hashtable)this.dispatch(386634);
   }
}
