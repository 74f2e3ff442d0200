/*
 * Writes a short UTF-8 HTML page saying the file was not found; it is used for missing files and
 * for paths outside storage.
 */
package evtenia.net.mobile.chinaunicom.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

class NotFoundContentProducer implements ContentProducer {
        public void writeTo(OutputStream outstream) throws IOException {
                final OutputStreamWriter writer = new OutputStreamWriter(
                        outstream, "UTF-8");
                writer.write("<html>未找到文件</html>");
                writer.flush();
        }
    }
