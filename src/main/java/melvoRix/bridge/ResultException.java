/*
 * An exception that carries a code, a message and an optional attribute map. Every setter and
 * getter goes through accessField, which reduces its field id modulo a value from
 * LazyKeyHolder.getKey(). Remainders 1 to 3 read the code, message or attributes, 4 to 6 write
 * them from values[0], and any other remainder leaves the fields unchanged and returns null.
 * Throwable's getMessage is not overridden and no message reaches the superclass, so the text is
 * read through getErrorMessage.
 */
package melvoRix.bridge;

import java.util.HashMap;

/**
 * Exception carrying an error code, an error message and optional attributes.
 */
public class ResultException extends Exception {
    private int code = 0;
    private String message = null;
    private HashMap<String, Object> attributes = null;

    /**
     * Creates a ResultException with the given code and message.
     *
     * @param code    error code to be set
     * @param message error string to be set
     */
    public ResultException(int code, String message) {
        setCode(code);
        setMessage(message);
    }

    private Object accessField(int fieldId, Object... values) {
        Object result = null;

        switch (fieldId % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 6:
                attributes = (HashMap<String, Object>) values[0];
                break;
            case 2:
                result = message;
                break;
            case 1:
                result = code;
                break;
            case 4:
                // setCode's int argument arrives boxed, so this cast unboxes it.
                code = (Integer) values[0];
                break;
            case 5:
                message = (String) values[0];
                break;
            case 3:
                result = attributes;
                break;
        }

        return result;
    }

    public Object dispatch(int fieldId, Object... values) {
        // Exposes the same field-id switch to callers, with the same modulo reduction.
        return accessField(fieldId, values);
    }

    public void setCode(int code) {
        accessField(319614, code);
    }

    public void setMessage(String message) {
        accessField(20625, message);
    }

    public void setAttributes(HashMap<String, Object> attributes) {
        accessField(463956, attributes);
    }

    public int getCode() {
        return (int) accessField(36086);
    }

    public String getErrorMessage() {
        return (String) accessField(345387);
    }

    public HashMap<String, Object> getAttributes() {
        return (HashMap<String, Object>) accessField(381473);
    }

}
