// Stand-in for the Bump API's BumpInterface: the link to a bump-to-share service that
// BumpConnection drives (start, send data, disconnect).
package com.thirdparty.bumpapi;

public interface BumpInterface {
    void start(String first, String second, String third);

    void sendBumpData(byte[] data);

    void disconnect();
}
