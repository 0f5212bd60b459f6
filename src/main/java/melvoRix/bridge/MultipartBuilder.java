package melvoRix.bridge;

import java.io.File;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Builds the multipart body of an HttpConnection request from its name/value pairs: a value that
 * names a file on the device is sent as that file's content, any other value as text.
 */
class MultipartBuilder {
    private List<NameValuePair> params;

    void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    HttpEntity getMultiPartHttpPostEntity() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (params != null) {
            for (NameValuePair pair : params) {
                String value = pair.getValue();
                if (value == null) {
                    continue;
                }
                File file = new File(value);
                if (file.isFile()) {
                    builder.addBinaryBody(pair.getName(), file);
                } else {
                    builder.addTextBody(pair.getName(), value);
                }
            }
        }
        return builder.build();
    }
}
