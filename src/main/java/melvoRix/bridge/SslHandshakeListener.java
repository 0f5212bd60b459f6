/*
 * Logs details of a completed TLS handshake. handshakeCompleted and dispatch both go through
 * handleHandshake. handleHandshake returns null without logging unless the domain passes a modulus
 * check against a runtime key. When the check passes, it writes one fixed line. It then writes a
 * second line built from labels decoded character by character, followed by the session's
 * protocol, peer host and cipher suite.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;

class SslHandshakeListener implements HandshakeCompletedListener {
  @Override
  public void handshakeCompleted(HandshakeCompletedEvent event) {
    handleHandshake(213839, event);
  }

  private SslHandshakeListener() {
  }

  public Object dispatch(int domain, Object... parameters) {
    return handleHandshake(domain, parameters);
  }

  private Object handleHandshake(int domain, Object... parameters) {
    // The divisor is the key XOR a constant, and a zero divisor would throw ArithmeticException.
    // handshakeCompleted passes 213839, while dispatch passes the caller's own domain.
    if (domain % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2484) {
      return null;
    }
    // parameters[0] must be a HandshakeCompletedEvent. Another type throws ClassCastException, and
    // an empty array throws ArrayIndexOutOfBoundsException.
    SSLSession session = ((HandshakeCompletedEvent) parameters[0]).getSession();
    KonyApplication.rz()
        .log(0, SslHelper.getTag(),
            ReflectionHelper.decodeStringXor("",
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc089)));
    AppLogger logger = KonyApplication.rz();
    String tag = SslHelper.getTag();
    StringBuilder builder = new StringBuilder();
    // Decode the text placed before the protocol name.
    short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8560);
    short key2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc793);
    int[] protocolLabel = new int[38];
    StringCursor reader1 = new StringCursor("");
    int length1 = 0;
    while (reader1.hasNext()) {
      int codePoint = reader1.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      // Each character becomes the mapper entry at its own index shifted by an offset from both
      // keys and its position. The array has room for 38 characters.
      protocolLabel[length1] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (length1 * key2 ^ key1));
      length1++;
    }
    // new String(int[], offset, count) builds text from code points, so only the decoded length1
    // entries are used.
    StringBuilder withProtocol = builder.append(new String(protocolLabel, 0, length1)).append(session.getProtocol());
    // Decode the text placed before the peer host.
    short key3 = (short) (RandomSource.nextInt() ^ 0x48b0);
    int[] hostLabel = new int[20];
    StringCursor reader2 = new StringCursor("");
    int length2 = 0;
    while (reader2.hasNext()) {
      int codePoint = reader2.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      // Here the offset is twice key3 plus the position, added rather than subtracted.
      hostLabel[length2] = mapper.getValueAt(key3 + key3 + length2 + mapper.getIndexOf(codePoint));
      length2++;
    }
    StringBuilder withHost = withProtocol.append(new String(hostLabel, 0, length2)).append(session.getPeerHost());
    // Decode the text placed before the cipher suite.
    short key4 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff803c);
    int[] cipherLabel = new int[20];
    StringCursor reader3 = new StringCursor("");
    int length3 = 0;
    while (reader3.hasNext()) {
      int codePoint = reader3.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      cipherLabel[length3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key4 + key4 + key4 + length3));
      length3++;
    }
    // The three labels and three session values go into one log call at level 0 under the same
    // tag.
    logger.log(0, tag, withHost.append(new String(cipherLabel, 0, length3)).append(session.getCipherSuite()).toString());
    return null;
  }

}
