package com.wellato.binarydatamanager.misc;

/**
 * One piece of a binary handed out as it arrives.
 */
public class BinaryChunk {
    private final byte[] data;

    public BinaryChunk(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
