/*
 * Wraps one piece of content: a file, input stream, bitmap, Uri, byte array or char array. It tags
 * the content with a CONTENT_TYPE constant, which the constructors choose and every other method
 * switches on before casting content. The readers turn the content into a String, an InputStream,
 * or a copied byte or char array. clear closes streams, overwrites arrays in place and drops the
 * reference. A JavaScript-side wrapper is built lazily under this object's lock and is discarded
 * by clear.
 */
package com.solvavo.api.io;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.ReflectionHelper;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.StringCursor;

/**
 * <p>This object contains a buffer of bytes, string or stream.</p>
 */

public class RawBytes extends KonyJSObject {

    /**
     * Constant to define that RawBytes Object has no contents
     */
    public final static int CONTENT_TYPE_NONE = 0;

    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_TEXT_FILE = 1000;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_INPUT_STREAM = 1001;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_INPUT_STREAM_ALT = 1006;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_FILE = 1002;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_URI = 1003;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_BITMAP = 1004;
    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_BYTE_ARRAY = 1005;

    /**
     * @exclude
     */
    public static final int CONTENT_TYPE_CHAR_ARRAY = 1007;

    /**
     * Extensions that mark a File as text. The empty entry means a name with no dot, such as
     * "notes", also counts as text, because detectTextFileType yields "" when indexOf returns -1.
     */
    private static final String[] FILE_EXTENSIONS = { "txt", "json", "html", "", "xml", "log" };
    private static final String TYPE_TEXT = "text";
    //Buffer Size For IO Operations
    private static final int BUFFER_SIZE = 1024 * 8;
    private static String TAG = "RawBytes";
    /**
     * Holds one of the CONTENT_TYPE constants. Each method casts content according to this value,
     * so a value that does not match the real class of content ends in a ClassCastException.
     */
    private int contentType;

    private Object content;

    /**
     * Cached wrapper, read and written only inside synchronized(this) blocks in createJSObject and
     * clear.
     */
    private KonyJSObject jsObject = null;

    public RawBytes(Object file) {
        this(file, 0L);
    }

    /**
     * Chooses the type by the runtime class of the argument. A null or an unlisted class stays
     * CONTENT_TYPE_NONE. A File starts as CONTENT_TYPE_FILE and may be raised to
     * CONTENT_TYPE_TEXT_FILE. CONTENT_TYPE_INPUT_STREAM_ALT is never chosen here and can only come
     * from the three-argument constructor.
     */
    public RawBytes(Object file, long nativeHandle) {
        contentType = CONTENT_TYPE_NONE;
        content = file;
        this.setJSObject(nativeHandle);
        if (file instanceof File) {
            contentType = CONTENT_TYPE_FILE;
            this.detectTextFileType((File) file);

        } else if (file instanceof InputStream) {
            contentType = CONTENT_TYPE_INPUT_STREAM;

        } else if (file instanceof Bitmap) {
            contentType = CONTENT_TYPE_BITMAP;

        } else if (file instanceof Uri) {
            contentType = CONTENT_TYPE_URI;

        } else if (file instanceof byte[]) {
            contentType = CONTENT_TYPE_BYTE_ARRAY;

        } else if (file instanceof char[]){
            contentType = CONTENT_TYPE_CHAR_ARRAY;
        }

    }

    /**
     * Takes the caller's contentType without checking it against the class of file.
     */
    public RawBytes(Object file, int contentType, long nativeHandle) {
        jsObject = null;
        this.content = file;
        this.contentType = contentType;
        this.setJSObject(nativeHandle);
    }

    /**
     * Takes everything after the first dot. For example, "report.json" gives "json" and becomes a
     * text file, "photo.png" stays CONTENT_TYPE_FILE, and "a.tar.json" gives "tar.json", which
     * matches no entry.
     */
    private void detectTextFileType(File file) {
        String extension;
        String fileName = file.getName();
        int idx = fileName.indexOf(".");
        extension = idx != -1 ? fileName.substring(idx + 1) : "";
        extension = extension.intern();
        int len = FILE_EXTENSIONS.length;
        for (int i = 0; i < len; i++) {
            if (Objects.equals(extension, FILE_EXTENSIONS[i])) {
                contentType = CONTENT_TYPE_TEXT_FILE;
                break;
            }
        }
    }

    /**
     * Reads the InputStream as a String
     */
    public String readStreamAsString() {
        // Casts content to InputStream whatever contentType is. readLine strips line terminators,
        // so "a\nb" comes back as "ab". Any IOException yields null. Closing the reader also
        // closes the held stream, so it cannot be read a second time.
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader((InputStream) content), BUFFER_SIZE);
            StringBuffer fileData = new StringBuffer();
            String curString = br.readLine();
            while (curString != null) {
                fileData.append(curString);
                curString = br.readLine();
            }
            return fileData.toString();

        } catch (FileNotFoundException e1) {

        } catch (IOException e1) {

        } finally {
            CommonUtil.closeQuietly(br);
        }
        return null;
    }

    /**
     * Reads a file as a String
     */
    public String readContentAsString() {
        // Only CONTENT_TYPE_TEXT_FILE is read from disk. A plain CONTENT_TYPE_FILE and the stream,
        // bitmap and Uri types fall through to null.
        if (contentType == CONTENT_TYPE_TEXT_FILE) {
            File file = (File) content;

            long total = file.length();
            // File.length() is 0 for both an empty and a missing file, so both return "". The
            // early return also keeps the buffer size below from being 0, which BufferedReader
            // rejects.
            if(total == 0) {
                return "";
            }

            BufferedReader br = null;

            try {
                //Use the File Size To chunk in
                br = new BufferedReader(new FileReader(file), (int)(total >= BUFFER_SIZE ? BUFFER_SIZE :
                        total));
                StringBuffer fileData = new StringBuffer();
                String curString = br.readLine();
                while (curString != null) {
                    fileData.append(curString);
                    curString = br.readLine();
                }

                return fileData.toString();

            } catch (FileNotFoundException e1) {

            } catch (IOException e1) {

            } finally {
                CommonUtil.closeQuietly(br);

            }

        } else if(contentType == CONTENT_TYPE_BYTE_ARRAY){
            // Byte content is decoded with the platform default charset, unlike getCharArray,
            // which always uses UTF-8.
            return new String((byte[]) this.content);
        } else if(contentType == CONTENT_TYPE_CHAR_ARRAY){
            return new String((char[]) this.content);
        }
        return null;

    }

    /**
     * Clears the content of this RawBytes managed object.
     */
    public void clear() {
        // A second call, or a call after content was never set, does nothing.
        if (content == null) {
            return;
        }

        switch (contentType) {
            case CONTENT_TYPE_INPUT_STREAM:
            case CONTENT_TYPE_INPUT_STREAM_ALT:
                InputStream stream = (InputStream) content;
                // The stream is closed, so anyone still holding it can no longer read from it.
                CommonUtil.closeQuietly(stream);
                break;
            case CONTENT_TYPE_FILE:
                break;
            case CONTENT_TYPE_BITMAP:
                Bitmap bitmap = (Bitmap) content;
                break;
            case CONTENT_TYPE_BYTE_ARRAY:
                byte[] bArray = (byte[]) this.content;
                // Overwrites the array in place with the character '0', not zero. Any other holder
                // of the same array sees only '0' afterward.
                Arrays.fill(bArray, (byte)'0');
                break;
            case CONTENT_TYPE_CHAR_ARRAY:
                char[] charArray = (char[])this.content;
                Arrays.fill(charArray, '0');
        }
        // Once reset, the readers that check content return null, and openInputStream2 finds no
        // matching case.
        this.content = null;
        this.contentType = CONTENT_TYPE_NONE;
        // Takes the same lock as createJSObject, so the next createJSObject call builds a new
        // wrapper rather than returning the old one.
        synchronized(this) {
            jsObject = null;
        }
    }

    /**
     * Builds the wrapper at most once per clear cycle. Later calls return the same object, which
     * was made from content as it was at the first call.
     */
    public Object createJSObject() {
        synchronized(this) {
            if (jsObject == null) {
                Object[] params = { content };
                jsObject = KonyJSVM.createJSObject("kony.types.RawBytes", params);
            }
        }
        return jsObject;
    }

    /**
     * File, bitmap and array types get a new stream on each call. For the stream types, the held
     * stream itself is returned, so closing it also closes this object's content.
     * CONTENT_TYPE_NONE returns null. Every Throwable, including checked reflection errors, leaves
     * through rethrow unchanged.
     */
    public InputStream openInputStream2() throws IOException {
        try {
            InputStream is = null;
            switch (contentType) {
                case CONTENT_TYPE_FILE:
                case CONTENT_TYPE_TEXT_FILE:
                    File file = (File) content;
                    is = new FileInputStream(file);
                    break;
                case CONTENT_TYPE_INPUT_STREAM:
                case CONTENT_TYPE_INPUT_STREAM_ALT:
                    is = (InputStream) content;
                    break;
                case CONTENT_TYPE_BITMAP:
                    Bitmap bitmap = (Bitmap) content;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The bitmap is compressed fully into memory as PNG at quality 100 before a
                    // stream is handed out.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] img = baos.toByteArray();
                    is = new ByteArrayInputStream(img);
                    CommonUtil.closeQuietly(baos);
                    break;
                case CONTENT_TYPE_BYTE_ARRAY:
                    byte[] bArray = (byte[]) this.content;
                    is = new ByteArrayInputStream(bArray);
                    break;

                case CONTENT_TYPE_URI:
                    String uri = this.content.toString();
                    // Contact URIs are opened through the contact-photo helper. All other URIs go
                    // to ContentResolver.openInputStream.
                    if (uri.startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                        Context appContext = KonyMain.getAppContext();
                        // A class and a no-argument method are looked up by names built at
                        // runtime. The method is invoked on the application context, and its
                        // result is cast to ContentResolver.
                        Class<?> contextClass = Class.forName(ReflectionUtil.decodeStringWithShift("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffab12)));
                        // decode the obfuscated method name
                        short nameKey = (short) (SeedGenerator.getSeedInt() ^ 0x79ba);
                        int[] nameChars = new int[18];
                        StringCursor nameCursor = new StringCursor("");
                        int nameLength = 0;
                        while (nameCursor.hasNext()) {
                            int codePoint = nameCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (nameKey + nameLength));
                            nameLength++;
                        }
                        Method method = contextClass.getMethod(new String(nameChars, 0, nameLength), new Class[0]);
                        Object contentResolver;
                        try {
                            method.setAccessible(true);
                            contentResolver = method.invoke(appContext, new Object[0]);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper so the caller sees the invoked
                            // method's own exception.
                            throw e.getCause();
                        }
                        is = ContactsContract.Contacts.openContactPhotoInputStream((ContentResolver) contentResolver,
                                (Uri) this.content);
                    } else {
                        Context context = KonyMain.getAppContext();
                        Class<?> contextClass = Class.forName(ReflectionHelper.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0xf0e)));
                        Method method = contextClass.getMethod(ReflectionUtil.decodeStringWithKey("",
                                (short) (RandomSource.nextInt() ^ 0x50f7), (short) (RandomSource.nextInt() ^ 0x1fe1)),
                                new Class[0]);
                        Object contentResolver;
                        try {
                            method.setAccessible(true);
                            contentResolver = method.invoke(context, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }

                        is = ((ContentResolver) contentResolver).openInputStream((Uri) this.content);
                    }
                    break;
                case CONTENT_TYPE_CHAR_ARRAY:
                    // The chars are written through a PrintWriter into memory. close() flushes the
                    // encoder, so the bytes are complete only after that call. The charset name is
                    // built at runtime.
                    char[] charArray = (char[]) this.content;
                    /* Convert the char content to bytes */
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // decode the obfuscated charset name
                    short charsetKey = (short) (LazyKeyHolder.getKey() ^ 0x15ae);
                    int[] charsetChars = new int[5];
                    StringCursor charsetCursor = new StringCursor("");
                    int charsetLength = 0;
                    while (charsetCursor.hasNext()) {
                        int codePoint = charsetCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        charsetChars[charsetLength] = mapper.getValueAt(charsetKey + charsetKey + charsetLength + mapper.getIndexOf(codePoint));
                        charsetLength++;
                    }
                    CharsetEncoder encoder = Charset.forName(new String(charsetChars, 0, charsetLength)).newEncoder();
                    OutputStreamWriter writer = new OutputStreamWriter(outputStream, encoder);
                    PrintWriter printWriter = new PrintWriter(writer);
                    printWriter.print(charArray);
                    printWriter.close();
                    byte[] result = outputStream.toByteArray();
                    is = new ByteArrayInputStream(result);
                    break;
            }

            // Reached with null for CONTENT_TYPE_NONE and any type with no case above.
            return is;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a byte array based on the type of contentType of RawBytes. This method has no impact
     * on the content of the object.
     *
     * @return byteArray
     *
     */
    public byte[] getByteArray() {
        // Logs the type, then returns a new array and leaves content unchanged. Only the two array
        // types give a result, and every other type returns null.
        KonyApplication.getInstance().log(0, TAG, "getByteArray is called with content of type :: " + this.contentType);
        if(this.content == null) {
            KonyApplication.getInstance().log(2, TAG, "mObj is null");
            return null;
        }

        if(this.contentType == CONTENT_TYPE_CHAR_ARRAY) {
            char[] charArray = (char[]) this.content;
            /* convert the char array to byte data using the UTF-8 charset */
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The charset is fixed to UTF-8, so a char like 'é' becomes two bytes.
            Charset charset = Charset.forName("UTF-8");
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset.newEncoder());
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.print(charArray);
            printWriter.close();
            /* return the byte data */
            return outputStream.toByteArray();
        } else if(this.contentType == CONTENT_TYPE_BYTE_ARRAY) {
            byte[] bArray = (byte[]) this.content;
            // Returns a copy, so changes to the result do not reach content, and a later clear
            // does not wipe the caller's array.
            byte[] outBuf = new byte[bArray.length];
            System.arraycopy(this.content, 0, outBuf, 0, bArray.length);
            return outBuf;
        } else {
            KonyApplication.getInstance().log(2, TAG, "The content type is neither char array nor byte array and hence returning null.");
        }
        return null;
    }

    /**
     * Returns a character array based on the type of contentType of RawBytes. This method has no impact
     * on the content of the object.
     *
     * @return charArray
     *
     */
    public char[] getCharArray() {
        KonyApplication.getInstance().log(0, TAG, "getCharArray is called with content of type :: " + this.contentType);
        if(this.content == null) {
            KonyApplication.getInstance().log(2, TAG, "mObj is null");
            return null;
        }

        if(this.contentType == CONTENT_TYPE_BYTE_ARRAY) {
            byte[] bArray = (byte[]) this.content;
            // Decodes the bytes as UTF-8. Charset.decode replaces malformed input rather than
            // throwing.
            CharBuffer cBuffer = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bArray));
            // The decode buffer's backing array can be longer than the decoded text, so only
            // length() chars are copied. The backing array is then overwritten with '0'.
            char[] returnBuff = Arrays.copyOf(cBuffer.array(), cBuffer.length());
            Arrays.fill(cBuffer.array(), '0');
            return returnBuff;
        } else if(this.contentType == CONTENT_TYPE_CHAR_ARRAY) {
            // Returns a copy, so a later clear or setCharArray does not wipe the caller's array.
            char[] outBuf = new char[((char[])this.content).length];
            System.arraycopy(this.content, 0, outBuf, 0, ((char[])this.content).length);
            return outBuf;
        } else {
            KonyApplication.getInstance().log(2, TAG, "The content type is neither char array nor byte array and hence returning null.");
        }
        return null;
    }

    public int getContentType() {return contentType;}

    @Override
    public Object getTable(Object name) {
        // Casts name to String. A non-String argument throws ClassCastException and a null one
        // throws NullPointerException. Only "text" returns anything, through readContentAsString.
        if (Objects.equals(((String) name).intern(), TYPE_TEXT)) {
            return this.readContentAsString();
        } else {
            return null;
        }
    }

    public Object getLocation() {
        // Only Uri and file types have a location. A file yields its absolute path.
        if (this.contentType == CONTENT_TYPE_URI) {
            return ((Uri)this.content).toString();
        } else if (this.contentType == CONTENT_TYPE_FILE || this.contentType == CONTENT_TYPE_TEXT_FILE) {
            return ((File) this.content).getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Method used to set the internal char array of the RawBytes object.
     * Note that the set method doesnt create a clone and the caller of this method should make sure creating
     * the clone is doesnt have any security implications.
     * If the rawbytes is not of type char array, then this method doesnt do anything and just returns back.
     * @param charArray
     */
    public void setCharArray(char[] charArray) {
        // Ignored unless both the argument is non-null and this object already holds a char array.
        // The old array is wiped with '0' before the caller's array is stored as is, without a
        // copy.
        if (charArray != null && contentType == CONTENT_TYPE_CHAR_ARRAY) {
            if (this.content != null) {
                char[] oldContent = (char[])this.content;
                Arrays.fill(oldContent, '0');
            }
            content = charArray;
        }
    }

    @Override
    public RawBytes clone() {
        // create clone based on the content type.
        if (this.content != null && (this.contentType == CONTENT_TYPE_CHAR_ARRAY || this.contentType == CONTENT_TYPE_BYTE_ARRAY )) {
            Object objectCopy = null;
            int contentLength = 0;
            if(this.contentType == CONTENT_TYPE_CHAR_ARRAY) {
                char[] charContent = (char[])this.content;
                contentLength = charContent.length;
                objectCopy = new char[contentLength];
            } else {
                byte[] byteContent = (byte[])this.content;
                contentLength = byteContent.length;
                objectCopy = new byte[contentLength];
            }
            System.arraycopy(this.content, 0, objectCopy, 0, contentLength);
            return new RawBytes(objectCopy);
        }
        return null;
    }

    /**
     * Method used to create a jsobject out of the RawBytes. Note that before calling this the "content" of the
     * rawbytes is cloned and a new rawbytes object is created before calling this. Make sure no one else no string
     * or raw reference to "content" of RawBytes before passing to the javascript side.
     * @return Corresponding Javasript object
     */
    public Object toJSObjectCopy() {
        // Requires array content, because clone() returns null otherwise and the getContent() call
        // would throw. The new JavaScript object is built from the copy and is not cached in
        // jsObject.
        Object clonedContent = this.clone().getContent();
        Object[] params = {clonedContent};
        return KonyJSVM.createJSObject("kony.types.RawBytes", params);
    }

    /**
     * Returns the live reference, not a copy, so changes by the caller show in this object and are
     * overwritten by clear.
     */
    public Object getContent() {
        return content;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
