/*
 * Serves a file as an HTTP entity body and handles a single byte-range request. The constructor
 * reads the first "range" header and stores its start offset in seek. It then sets status 206 and
 * Content-Range on the response. writeTo skips to that offset and copies the file in 256 KB
 * chunks, passing chunks of paths without "cmi" through FileXorUtil.
 */
package evtenia.net.mobile.chinaunicom.server;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;

import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

class FileContentProducer implements ContentProducer {

        private final File file;
        private final HttpResponse response;
        private final HttpRequest request;
        /**
         * Byte offset where output starts; stays 0 when no range header is present.
         */
        private long seek = 0;

        public FileContentProducer(HttpRequest req, HttpResponse resto, File filei) {
            this.file = filei;
            this.response = resto;
            this.request = req;
                String range = null;
                Header[] header = request.getHeaders("range");
                if(header.length>0){
                	range = header[0].getValue();
                }
                if(range!= null){
                    System.out.println("range="+range);
                    // Only the start is parsed, so "bytes=500-" gives seek 500; for a 1000-byte
                    // file the header becomes "bytes 500-999/1000".
                    seek = Long.parseLong(range.split("=")[1].split("-")[0]);
                    response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
                    response.setHeader("Content-Range", "bytes "+seek+"-"+(file.length()-1)+"/"+file.length());
                }
                response.setHeader("Accept-Ranges", "bytes");
        }

        public void writeTo(OutputStream outstream) throws IOException {
            	InputStream instream = new FileInputStream(this.file);
            	instream.skip(seek);
                byte[] bf = new byte[256*1024];
                int len = 0;
                // The last read may fill less than the buffer, so only len bytes are written.
                while ((len = instream.read(bf, 0, bf.length)) != -1) {
                	// files outside "cmi" paths go through FileXorUtil before being sent
                	if(-1 ==  file.getPath().indexOf("cmi")){
                		bf = FileXorUtil.xorWithKey(bf, "KEY_PLACEHOLDER");	
                		Log.d(""+file.getPath(),""+len);
                	}
                     outstream.write(bf, 0, len);
                }
                outstream.flush();

                // Both the caller's output stream and the file stream are closed here.
                outstream.close();
                instream.close();
        }

    }
