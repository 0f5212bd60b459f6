/*
 * Orders Apache HTTP cookies by name, then by domain ignoring case, then by path, so cookies that
 * match on all three compare as equal. The raw Comparator entry point goes through
 * dispatchCompare. Its switch picks a case from the opcode modulo a value derived from
 * LazyKeyHolder's key, and that case calls the typed compare.
 */
package melvoRix.bridge;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.http.cookie.Cookie;

class CookieComparator implements Serializable,Comparator { 
	private static final long serialVersionUID = 4466565437490631532L;
	final CookieJar owner;
	
	CookieComparator(CookieJar owner){
		this.owner = owner;
	}
	
	public Object dispatch(int opcode, Object... ops){
        return dispatchCompare(opcode,ops);
    }
	
	/**
	 * Operands arrive as an Object array. Case 1000 casts the first two to Cookie, and any opcode
	 * that reaches no case returns null.
	 */
	private Object dispatchCompare(int opcode, Object... ops) {
		switch(opcode % (LazyKeyHolder.getKey()^0x318826d3)){
			case 1000:
				Cookie cookie1 = (Cookie)ops[0];
				Cookie cookie2 = (Cookie)ops[1];
				return compare(cookie1, cookie2);
		}
		return null;
	}
	
	@Override
	public int compare(Object cookie1, Object cookie2){
		// The Integer cast unboxes whatever dispatchCompare returns, so a null result would throw
		// here.
		return (Integer) dispatchCompare(387625,(Object)cookie1,(Object)cookie2);
	}
	
	public int compare(Cookie cookie1, Cookie cookie2){
		// Names compare case-sensitively. Example: names "id" and "id" tie, and domains
		// "Host.test" and "host.test" tie after case folding, so the paths decide.
		int result = cookie1.getName().compareTo(cookie2.getName());
		if(result==0){
			//compare domain values
			String dom1 = cookie1.getDomain();
			if(dom1==null)
				dom1="";
			String dom2 = cookie2.getDomain();
			if(dom2==null)
				dom2="";
			result = dom1.compareToIgnoreCase(dom2);
		}
		if(result ==0){
			//compare path values
			short key1 = (short) (SeedGenerator.getSeedInt()^18104);
			short key2 = (short) (SeedGenerator.getSeedInt()^17806);
			int[] data = new int[1];
			StringCursor cursor = new StringCursor("\r");
			int counter=0;
			while(cursor.hasNext()){
				int i=cursor.next();FlagsMapper m=FlagsMapper.forFlags(i);int x=counter+key1;i=m.getIndexOf(i);i=m.getValueAt(x+i+key2);data[counter] = i;counter=counter+1|counter&0;
			}
			// A cookie with a null path is compared as if it had this decoded default path, so two
			// null paths tie.
			String commonPath = new String(data,0,counter);
			String path1 = cookie1.getPath();

			if(path1==null)
				path1=commonPath;
			String path2 = cookie2.getPath();
			if(path2==null)
				path2=commonPath;
			result = path1.compareTo(path2);
		}
		return result;
	}
}
