/*
 * Assembles a form-type multipart once, in the constructor: the params as text parts followed by
 * the file as part "file". contentType and contentLength come from that body. writeTo streams it
 * through a counting sink that tells the listener the running byte count, the total, and whether
 * the two match. A failed write reports -100 for both sizes and rethrows the IOException.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A multipart form of the params plus the file (part "file") that reports the bytes written.
 */
public class UploadProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressListener listener;

    public UploadProgressRequestBody(File file, Map<String, String> params, ProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each map entry becomes a text part, in the map's iteration order, ahead of the file
            // part.
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file part uses the file's own name as its filename, with the octet-stream type
        // whatever the image format.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        this.body = builder.build();
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // The total is read once per writeTo, and each call wraps the sink in a new counter, so a
        // repeated write counts again from zero.
        final long total = contentLength();
        // Okio.buffer batches the multipart writer's output, so the counting sink sees chunks and
        // progress arrives per chunk, not per byte.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // done becomes true only when the counted bytes equal the total exactly.
                listener.onProgress(written, total, written == total);
            }
        });
        try {
            body.writeTo(counting);
            // The flush pushes the buffered tail through the counting sink; without it, the last
            // chunk would neither reach the real sink nor be counted.
            counting.flush();
        } catch (IOException e) {
            // The listener gets the -100 pair first, and then the rethrow lets OkHttp fail the
            // call.
            listener.onProgress(-100, -100, false);
            throw e;
        }
    }
}
