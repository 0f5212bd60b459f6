package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultipartRequestBody {
	private Hashtable<String, RawBytes> bodyParts;
	private RawBytes singlePart;

	private ArrayList<InputStream> openStreams;

	private static final String LABEL;

	static {
		int mask = LazyKeyHolder.getKey() ^ 0x4d2600a4;
		int current = LazyKeyHolder.getKey();
		short base = (short) (mask & ~current | ~mask & current);
		int next = LazyKeyHolder.getKey();
		short offset = (short) (~next & 0x2db4 | ~0x2db4 & next);
		int[] labelChars = new int[21];
		StringCursor labelReader = new StringCursor("");
		int labelLength = 0;
		while (labelReader.hasNext()) {
			int codePoint = labelReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			int decoded = codec.getIndexOf(codePoint);
			// Adds base and labelLength bit by bit
			int sum = base;
			int carry = labelLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			labelChars[labelLength] = codec.getValueAt(decoded - sum + offset);
			labelLength++;
		}
		LABEL = new String(labelChars, 0, labelLength);
	}
	
	public MultipartRequestBody() {
		this.bodyParts = null;
		this.singlePart = null;
		this.openStreams = new ArrayList<InputStream>(4);
	}

	private Object dispatch(int num, Object... os) {
		switch (num % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
		case 1:
			if (openStreams != null && openStreams.size() != 0) {
				for (InputStream stream : openStreams) {
					CommonUtil.closeQuietly(stream);
				}
			}
			break;
		case 3:
			NameValueStore konyReqResBody = (NameValueStore) os[0];
			if (konyReqResBody != null) {
				bodyParts = konyReqResBody.getRawBytes();
			}
			break;
		case 4:
			singlePart = (RawBytes) os[0];
			break;
		}
		return null;
	}

	public Object invoke(int num, Object... os) {
		return dispatch(num, os);
	}

	void closeStreams() {
		dispatch(360851);
	}
	
	void setPartSource(NameValueStore konyReqResBody) {
		dispatch(407248, konyReqResBody);
	}
	
	HttpEntity getMultiPartHttpPost() {
		Exception error;
		attempt: {
			MultipartEntityBuilder builder;
			Hashtable<String, RawBytes> parts;
			try {
				builder = MultipartEntityBuilder.create();
				parts = bodyParts;
			} catch (Exception e) {
				error = e;
				break attempt;
			}
			short fieldKey = (short) (LazyKeyHolder.getKey() ^ 0x7ad0);
			short fieldStep = (short) (LazyKeyHolder.getKey() ^ 0x50a6);
			int[] fieldChars = new int[4];
			StringCursor fieldReader = new StringCursor("");
			int fieldLength = 0;
			while (fieldReader.hasNext()) {
				int codePoint = fieldReader.next();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				fieldChars[fieldLength] = codec.getValueAt((fieldLength * fieldStep ^ fieldKey) + codec.getIndexOf(codePoint));
				fieldLength++;
			}
			String fieldName = new String(fieldChars, 0, fieldLength);
			try {
				if (parts != null && bodyParts.size() > 0) {
					// Add multiple files
					for (Object key : bodyParts.keySet()) {
						InputStream is = bodyParts.get(key).openInputStream2();
						openStreams.add(is);
						builder.addBinaryBody(fieldName, is, ContentType.APPLICATION_OCTET_STREAM, (String) key);
					}
				} else if (singlePart != null) {
					// Add a single file without file name
					InputStream is = singlePart.openInputStream2();
					openStreams.add(is);
					builder.addBinaryBody(fieldName, is);
				}

				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				return builder.build();
			} catch (Exception e) {
				error = e;
			}
		}
		short messageBase = (short) (LazyKeyHolder.getKey() ^ 0x4b9d);
		short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x40bb);
		int[] messageChars = new int[21];
		StringCursor messageReader = new StringCursor("");
		int messageLength = 0;
		while (messageReader.hasNext()) {
			int codePoint = messageReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			messageChars[messageLength] = codec.getValueAt(messageBase + messageLength + codec.getIndexOf(codePoint) + messageOffset);
			messageLength++;
		}
		String message = new String(messageChars, 0, messageLength) + error.toString();
		short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff183);
		int[] tagChars = new int[21];
		StringCursor tagReader = new StringCursor("");
		int tagLength = 0;
		while (tagReader.hasNext()) {
			int codePoint = tagReader.next();
			FlagsMapper codec = FlagsMapper.forFlags(codePoint);
			tagChars[tagLength] = codec.getValueAt((tagKey ^ tagLength) + codec.getIndexOf(codePoint));
			tagLength++;
		}
		KonyApplication.getInstance().logToNative(0, new String(tagChars, 0, tagLength), message);
		return null;
	}

	void setSinglePart(RawBytes singlePart) {
		dispatch(469109, singlePart);
	}
	
}
