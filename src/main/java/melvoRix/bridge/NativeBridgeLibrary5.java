/*
 * Exposes a JS library whose execute method dispatches on the function name to one of four shape
 * operations on a ShapeCanvasWidget: append, update, remove or clear. Each function name is
 * produced at call time, either by a helper given keys from a seed source or by a local loop that
 * maps every character through FlagsMapper. Each branch checks the argument count and types first
 * and raises LuaError when either fails. A name that matches no branch returns null with no
 * effect. The namespace and the static decodedName are produced in the same ways.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class NativeBridgeLibrary5 extends JSLibrary
{
	private Object[] cachedArgs = null;
	public static final String decodedName;
	
	@Override
	public final Object[] execute(String funcName, Object[] args)
	{
		// A null funcName throws NullPointerException here. All comparisons below use equals, so
		// they do not rely on interning.
		funcName = funcName.intern();
		if (NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb901), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff99aa)).equals(funcName))
		{
			// A null array or fewer than two arguments fails before any type check; extra
			// arguments are ignored.
			if (args == null || args.length < 2)
			{
				String argsLengthErrMsg = AppBootstrap.decodeWithKeys("", (short) (RandomSeed.nextSeedInt() ^ 0x5f), (short) (RandomSeed.nextSeedInt() ^ 0x5363));
				throw new LuaError(argsLengthErrMsg, 11001);
			}
			
			// A LuaError thrown by appendShapes is rethrown under code 6001, with the original
			// message attached.
			if (args[0] instanceof ShapeCanvasWidget && args[1] instanceof LuaTable)
			{
				LuaTable shapes = (LuaTable) args[1];
				
				try
				{
					((ShapeCanvasWidget) args[0]).appendShapes(shapes);
					// Returning here skips the type error below, which is reached only when
					// args[0] or args[1] has the wrong type.
					return null;
				}
				catch (LuaError e)
				{
					String argsTypeErrMsg = ProtectionUtils.decodeStringKeyed("", (short) (SeedGenerator.getSeedInt() ^ 0x75bb), (short) (SeedGenerator.getSeedInt() ^ 0x1cba));
					throw new LuaError(6001, argsTypeErrMsg, e.getMessage());
				}
			}
			
			// The message is built one character at a time: each FlagsMapper index is moved back
			// by the key XOR the position.
			short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf6f);
			int[] chars = new int[54];
			StringCursor cursor = new StringCursor("");
			int index = 0;
			while (cursor.hasNext())
			{
				int ch = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(ch);
				chars[index] = mapper.getValueAt(mapper.getIndexOf(ch) - (key ^ index));
				index++;
			}
			String argsTypeErrMsg = new String(chars, 0, index);
			throw new LuaError(argsTypeErrMsg, 11001);
		}
		
		// The update name shifts each character's FlagsMapper index back by nameKey plus the
		// position, then forward by nameOffset.
		short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x7e1c);
		short nameOffset = (short) (RandomSeed.nextSeedInt() ^ 0x5b4e);
		int[] nameChars = new int[12];
		StringCursor nameCursor = new StringCursor("");
		int nameIndex = 0;
		while (nameCursor.hasNext())
		{
			int ch = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(ch);
			nameChars[nameIndex] = mapper.getValueAt(mapper.getIndexOf(ch) - (nameKey + nameIndex) + nameOffset);
			nameIndex++;
		}
		
		// Objects.equals tolerates the built name being empty; a successful update falls through
		// to the final return null.
		if (Objects.equals(funcName, new String(nameChars, 0, nameIndex)))
		{
			if (args == null || args.length < 2)
			{
				String argsLengthErrMsg = SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x629d), (short) (RandomSource.nextInt() ^ 0x6bf));
				throw new LuaError(argsLengthErrMsg, 11001);
			}
			
			if (args[0] instanceof ShapeCanvasWidget && args[1] instanceof LuaTable)
			{
				LuaTable shapes = (LuaTable) args[1];
				
				((ShapeCanvasWidget) args[0]).updateShapes(shapes);
			}
			else
			{
				String argsTypeErrMsg = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x40ad), (short) (RandomSource.nextInt() ^ 0x50a8));
				throw new LuaError(argsTypeErrMsg, 11001);
			}
		}
		else if (LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff903a)).equals(funcName))
		{
			// The remove branch applies the same argument rules as update: at least two arguments,
			// a ShapeCanvasWidget first and a LuaTable second.
			if (args == null || args.length < 2)
			{
				short key = (short) (RandomSeed.nextSeedInt() ^ 0x7d21);
				int[] chars = new int[59];
				StringCursor cursor = new StringCursor("");
				int index = 0;
				while (cursor.hasNext())
				{
					int ch = cursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(ch);
					chars[index] = mapper.getValueAt(mapper.getIndexOf(ch) - (key + index));
					index++;
				}
				String argsLengthErrMsg = new String(chars, 0, index);
				throw new LuaError(argsLengthErrMsg, 11001);
			}
			
			if (args[0] instanceof ShapeCanvasWidget && args[1] instanceof LuaTable)
			{
				LuaTable shapes = (LuaTable) args[1];
				
				((ShapeCanvasWidget) args[0]).removeShapes(shapes);
			}
			else
			{
				String argsTypeErrMsg = ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbf70));
				throw new LuaError(argsTypeErrMsg, 11001);
			}
		}
		else
		{
			// The clear name combines each character with a KeyTable.keys entry, cycled by the
			// position modulo the table length.
			short clearKey = (short) (SeedGenerator.getSeedInt() ^ 0x5576);
			int[] clearChars = new int[5];
			StringCursor clearCursor = new StringCursor("");
			int clearIndex = 0;
			while (clearCursor.hasNext())
			{
				int ch = clearCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(ch);
				int value = mapper.getIndexOf(ch);
				// Because + binds tighter than ^, this reads keys[i] ^ (2 * clearKey +
				// clearIndex), and the character's own index is added after that.
				clearChars[clearIndex] = mapper.getValueAt((KeyTable.keys[clearIndex % KeyTable.keys.length] ^ clearKey + clearKey + clearIndex) + value);
				clearIndex++;
			}
			
			if (Objects.equals(funcName, new String(clearChars, 0, clearIndex)))
			{
				// Unlike the other operations, clear demands exactly one argument, so a call with
				// two arguments is rejected.
				if (args == null || args.length != 1)
				{
					short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc31a);
					int[] chars = new int[52];
					StringCursor cursor = new StringCursor("");
					int index = 0;
					while (cursor.hasNext())
					{
						int ch = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(ch);
						chars[index] = mapper.getValueAt(key + key + index + mapper.getIndexOf(ch));
						index++;
					}
					String argsLengthErrMsg = new String(chars, 0, index);
					throw new LuaError(argsLengthErrMsg, 11001);
				}
				
				if (args[0] instanceof ShapeCanvasWidget)
				{
					((ShapeCanvasWidget) args[0]).clearShapes();
				}
				else
				{
					String argsTypeErrMsg = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x38b8), (short) (LazyKeyHolder.getKey() ^ 0x7b62));
					throw new LuaError(argsTypeErrMsg, 11001);
				}
			}
		}
		// Reached after a successful update, remove or clear, and for any name that matches no
		// branch.
		return null;
	}
	
	@Override
	public String getNameSpace()
	{
		// The namespace is recomputed on every call rather than stored.
		return IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7225));
	}
	static {
		// The static initializer runs once when the class loads and fills decodedName.
		int xb = SeedGenerator.getSeedInt() ^ 0x4d267611;
		int yb = SeedGenerator.getSeedInt();
		// The expression equals xb ^ yb; only its low 16 bits are kept.
		short s = (short) ((~xb | ~yb) & (yb | xb));
		int result[] = new int[11];
		StringCursor msc = new StringCursor("");
		int index = 0;
		while (msc.hasNext()) {
			int rch = msc.next();
			FlagsMapper fm = FlagsMapper.forFlags(rch);
			int value = fm.getIndexOf(rch);
			int vb = s + s + s + index;
			// (vb & value) + (value | vb) equals vb + value, so each index is moved forward by 3 *
			// s plus the position.
			result[index] = fm.getValueAt((vb & value) + (value | vb));
			// index + 1, computed bitwise
			int carry = 1;
			while (carry != 0) {
				int sum = index ^ carry;
				carry = (index & carry) << 1;
				index = sum;
			}
		}
		// After the loop, index counts the characters written, so only the filled part of result
		// is used.
		decodedName = new String(result, 0, index);
	}
}
