/*
 * Validates server certificate chains against a given key store. It first asks the platform trust
 * managers built from that store, then falls back to reordering the chain and checking it by hand.
 * checkServerTrusted drives the flow: on a rejection it calls reorderChain, which links
 * certificates by principals read through reflection. It then either retries itself with the new
 * order or, when the order is unchanged, looks for a key-store anchor with isTrustedAnchor and
 * isIssuedUpTo. Reflective failures pass on unchanged through rethrow, and client checks do
 * nothing.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertificateChainTrustManager implements X509TrustManager {

	/**
	 * Kept so isTrustedAnchor can query the store directly; the constructor also initialises its
	 * factory from it.
	 */
	private final KeyStore keyStore;
	/**
	 * Filled once in the constructor. checkServerTrusted consults every entry in turn.
	 */
	private final TrustManager[] trustManagers;
	
	public CertificateChainTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		this.keyStore = keyStore;
		// decode the algorithm name passed to the factory
		short key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9b89);
		short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc50b);
		int[] chars = new int[4];
		StringCursor reader = new StringCursor("");
		int i = 0;
		while(reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			int value = codec.getIndexOf(codePoint);
			// Each output character is the code point's index in its codec, shifted by a key-table
			// entry XORed with key + key + i * step and mapped back through the same codec; the
			// array holds at most four characters.
			chars[i] = codec.getValueAt((KeyTable.values[i % KeyTable.values.length] ^ key + key + i * step) + value);
			i++;
		}
		// The algorithm name is only known at run time, so getInstance throws
		// NoSuchAlgorithmException if it is unsupported. init with the key store fixes which
		// anchors the managers accept.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(new String(chars, 0, i));
		factory.init(keyStore);
		this.trustManagers = factory.getTrustManagers();
	}
	
	/*
	 * Builds a new chain from the end: the certificate found by findRootCertificate goes last,
	 * each certificate found by findIssuerCertificate is put before the previous one.
	 */
	private X509Certificate[] reorderChain(final X509Certificate[] chain) {
		// Slots are filled from the end, and the chain must hold at least one certificate because
		// last starts at length - 1. If the issuer walk stops early, the leading slots stay null,
		// which isIssuedUpTo treats as a broken link.
		X509Certificate[] orderedChain = new X509Certificate[chain.length];
		List<X509Certificate> allCertificates = Arrays.asList(chain);
		int last = chain.length - 1;
		X509Certificate lastCert = findRootCertificate(allCertificates);
		orderedChain[last] = lastCert;
		// Stops when no further issuer is found or slot 0 is filled. Example: with three
		// certificates the root goes to slot 2, and up to two more land in slots 1 and then 0.
		while((lastCert = findIssuerCertificate(lastCert, allCertificates)) != null && last > 0) {
			orderedChain[--last] = lastCert;
		}
		return orderedChain;
	}
	
	/**
	 * Asks the key store about the certificate through a method resolved by name on a class loaded
	 * at run time. A non-null String result means true.
	 */
	private boolean isTrustedAnchor(final X509Certificate cert) throws KeyStoreException {
		try {
			Class<?> storeClass = Class.forName(LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffcbce)));
			Class<?>[] parameterTypes = new Class<?>[1];
			short key = (short)(LazyKeyHolder.getKey() ^ 0x2848);
			int[] chars = new int[30];
			StringCursor reader = new StringCursor("");
			int i = 0;
			while(reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + key + i));
				i++;
			}
			parameterTypes[0] = Class.forName(new String(chars, 0, i));
			Object[] arguments = {cert};
			short nameKey = (short)(LazyKeyHolder.getKey() ^ 0x6a86);
			short nameOffset = (short)(LazyKeyHolder.getKey() ^ 0xbfd);
			int[] nameChars = new int[19];
			StringCursor nameReader = new StringCursor("");
			int j = 0;
			while(nameReader.hasNext()) {
				int codePoint = nameReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				nameChars[j] = codec.getValueAt(nameKey + j + codec.getIndexOf(codePoint) - nameOffset);
				j++;
			}
			Method lookup = storeClass.getMethod(new String(nameChars, 0, j), parameterTypes);
			Object result;
			try {
				lookup.setAccessible(true);
				result = lookup.invoke(keyStore, arguments);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so callers see the invoked method's own
				// exception; rethrow then passes it on unwrapped.
				throw e.getCause();
			}
			// A result that is not a String throws ClassCastException here, and the outer catch
			// passes that on.
			return (String) result != null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Returns the first certificate for which findSubjectCertificate finds no match, or only the
	 * certificate itself. Returns null when every certificate links to a different one.
	 */
	private X509Certificate findRootCertificate(final List<X509Certificate> all) {
		for(X509Certificate c : all) {
			X509Certificate issued = findSubjectCertificate(c, all);
			if(issued == null || c.equals(issued))
				return c;
		}
		return null;
	}
	
	/**
	 * Returns the first other certificate whose principal from one reflected getter equals the
	 * principal this certificate yields from another getter, or null if none does. The class and
	 * both methods are resolved again for every candidate.
	 */
	private X509Certificate findIssuerCertificate(final X509Certificate cert, final List<X509Certificate> all) {
		try {
			for(X509Certificate c : all) {
				Class<?> certClass = Class.forName(ProtectionUtils.decodeString("",
						(short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff320), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8a23)));
				short key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd07b);
				short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe26e);
				int[] chars = new int[12];
				StringCursor reader = new StringCursor("");
				int i = 0;
				while(reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					chars[i] = codec.getValueAt((i * step ^ key) + codec.getIndexOf(codePoint));
					i++;
				}
				Method certGetter = certClass.getMethod(new String(chars, 0, i));
				Object certResult;
				try {
					certGetter.setAccessible(true);
					certResult = certGetter.invoke(cert);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Principal certPrincipal = (Principal) certResult;
				Class<?> candidateClass = Class.forName(NativeUtils.decodeString("",
						(short)(LazyKeyHolder.getKey() ^ 0x252f), (short)(LazyKeyHolder.getKey() ^ 0x1c9c)));
				Method candidateGetter = candidateClass.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x4d6)));
				Object candidateResult;
				try {
					candidateGetter.setAccessible(true);
					candidateResult = candidateGetter.invoke(c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				// Skipping cert itself keeps a self-linked certificate from being its own
				// successor, so reorderChain cannot place it twice in a row.
				if(((Principal) candidateResult).equals(certPrincipal)
						&& !c.equals(cert))
					return c;
			}
			return null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Unlike findIssuerCertificate, this does not skip cert itself, so a certificate whose two
	 * principals match can return itself. findRootCertificate accepts that case through its
	 * equality check.
	 */
	private X509Certificate findSubjectCertificate(final X509Certificate cert, final List<X509Certificate> all) {
		try {
			for(X509Certificate c : all) {
				short key = (short)(LazyKeyHolder.getKey() ^ 0x1c53);
				int[] chars = new int[34];
				StringCursor reader = new StringCursor("");
				int i = 0;
				while(reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + i));
					i++;
				}
				Class<?> candidateClass = Class.forName(new String(chars, 0, i));
				Method candidateGetter = candidateClass.getMethod(LibraryLocator.decodeLiteral("", (short)(RandomSource.nextInt() ^ 0x75f9)));
				Object candidateResult;
				try {
					candidateGetter.setAccessible(true);
					candidateResult = candidateGetter.invoke(c);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Principal candidatePrincipal = (Principal) candidateResult;
				Class<?> certClass = Class.forName(LibraryLocator.decodeLiteral("",
						(short)(RandomSource.nextInt() ^ 0x7286)));
				short nameKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe12b);
				short nameStep = (short)(RandomIntSource.nextRandomInt() ^ 0xfffff598);
				int[] nameChars = new int[11];
				StringCursor nameReader = new StringCursor("");
				int j = 0;
				while(nameReader.hasNext()) {
					int codePoint = nameReader.next();
					FlagsMapper codec = FlagsMapper.forFlags(codePoint);
					nameChars[j] = codec.getValueAt(codec.getIndexOf(codePoint) - (j * nameStep ^ nameKey));
					j++;
				}
				Method certGetter = certClass.getMethod(new String(nameChars, 0, j));
				Object certResult;
				try {
					certGetter.setAccessible(true);
					certResult = certGetter.invoke(cert);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if(candidatePrincipal.equals((Principal) certResult))
					return c;
			}
			return null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		/* not implemented */
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Holds the first rejection so that, whatever fails in the fallback, the caller receives
		// the platform's original exception.
		CertificateException cause = null;
// Leaving this labelled block through break trust accepts the chain without further checks.
trust:
		{
			try {
				// Every manager must accept the chain; the first CertificateException jumps to the
				// fallback.
				for(TrustManager trustManager : trustManagers) {
					((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
				}
				
			} catch (CertificateException e) {
				try {
					cause = e;
					// reorderChain may leave null slots. Arrays.equals compares element by
					// element, so an identical order means a retry would only repeat the same
					// failure.
					X509Certificate[] ordered = reorderChain(chain);
					if(Arrays.equals(chain, ordered)) { // not reordered: accept if a certificate of the chain is in the key store and issued each certificate before it
						for(int i = 0; i < chain.length; i++) {
							// Example: an anchor at index 2 requires the links 0 to 1 and 1 to 2
							// to hold. At index 0 the link check is empty and the key-store lookup
							// alone decides.
							if(isTrustedAnchor(ordered[i]) && isIssuedUpTo(ordered, i)) {
								break trust;
							}
						}
						// Thrown inside the try, so it is logged below before cause is rethrown.
						throw e;
					}
					// Retries with the new order. Any exception from the retry is logged here and
					// replaced by the original cause.
					checkServerTrusted(ordered, authType);
					
				} catch (Exception ex) {
					// Logs at level 2 with the full stack trace of whatever failed in the
					// fallback.
					KonyApplication.rz().logToNative(2, SslHelper.getTag(), Log.getStackTraceString(ex));
					throw cause;
				}
			}
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array advertises no accepted issuers.
		return new X509Certificate[0];
	}

	// checks that each certificate before the anchor is valid and signed by the next one
	private static boolean isIssuedUpTo(final X509Certificate[] chain, final int anchor) {
		for(int k = 0; k < anchor; k++) {
			X509Certificate cert = chain[k];
			X509Certificate issuer = chain[k + 1];
			if(cert == null || issuer == null
					|| !cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal()))
				return false;
			// Certificates after the first must be CAs, since getBasicConstraints returns -1 for a
			// non-CA; the leaf at index 0 is exempt.
			if(k > 0 && cert.getBasicConstraints() < 0)
				return false;
			try {
				// Checks validity against the current time, then the signature against the next
				// certificate's key. Either failure ends the walk with false.
				cert.checkValidity();
				cert.verify(issuer.getPublicKey());
			} catch (GeneralSecurityException e) {
				return false;
			}
		}
		return true;
	}

	// throws a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception escape undeclared. The method never returns,
		// and its return type lets callers write throw rethrow(...) so the compiler sees the
		// branch end.
		throw (T) thrown;
	}
	
}
