/*
 * Maps each request URI to a file under the external storage directory and attaches a streaming
 * entity for it. handle takes the request URI and passes it to buildEntity. buildEntity
 * URL-decodes the URI and appends it to the storage root. It then picks a FileContentProducer,
 * with a content type guessed from the file name, or a NotFoundContentProducer sent as text/html.
 * isWithin compares canonical paths, so a path that resolves outside the root gets the not-found
 * page.
 */
package evtenia.net.mobile.chinaunicom.server;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class FileRequestHandler implements HttpRequestHandler {
    private Context context = null;
    private String host = "localhost";
    public FileRequestHandler(Context cls) {
    	this.context  = cls;
    }

    private HttpEntity buildEntity(String url, HttpResponse response, HttpRequest request) {
        final File baseDir = Environment.getExternalStorageDirectory();
        // With root /sdcard and URI /music/a%20b.mp3 this gives /sdcard/music/a b.mp3; any query
        // string stays part of the file name.
        final String fileName = baseDir + URLDecoder.decode(url);
        Log.d("filepath", "------>" + fileName);
        final File file = new File(fileName);
        final HttpEntity entity ;
        if (file.exists() && isWithin(baseDir, file)) {
            String contentType = URLConnection.guessContentTypeFromName(file
                    .getAbsolutePath());
            FileContentProducer producer = new FileContentProducer (request, response, file);
            entity = new EntityTemplate(producer);
            response.setHeader("Content-Type", contentType);

        } else {
            entity = new EntityTemplate(new NotFoundContentProducer());
            response.setHeader("Content-Type", "text/html");
        }
        return entity;
    }

    private static boolean isWithin(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Adding the separator stops a sibling such as /sdcard2 from matching the root /sdcard
            // by plain prefix.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            // If either canonical path cannot be computed, the file is treated as outside the
            // root.
            return false;
        }
    }

    public void handle(HttpRequest request, HttpResponse response,
            HttpContext context) {
    	host = request.getFirstHeader("Host").getValue();
        String url = request.getRequestLine().getUri();
        HttpEntity entity = buildEntity(url, response, request);
        response.setEntity(entity);

    }

}
