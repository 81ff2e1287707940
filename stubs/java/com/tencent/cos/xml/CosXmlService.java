// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), not served by Maven Central (a remote storage service):
// the storage client. putObjectAsync PUTs the file, on a worker thread, to the object's URL
// <scheme>://<bucket>.cos.<region>.myqcloud.com/<cosPath> (which host that name reaches is the
// host's network setting); a 2xx answer gives a PutObjectResult carrying that URL, another answer a
// CosXmlServiceException, a local failure a CosXmlClientException, all told on the worker thread.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CosXmlService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cos-xml");
        thread.setDaemon(true);
        return thread;
    });
    private final CosXmlServiceConfig config;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this.config = config;
    }

    /** The URL of an object. */
    public String getObjectUrl(String bucket, String cosPath) {
        StringBuilder path = new StringBuilder();
        for (String segment : cosPath.replaceFirst("^/+", "").split("/", -1)) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return config.getProtocol() + "://" + bucket + ".cos." + config.getRegion() + ".myqcloud.com/" + path;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        EXECUTOR.execute(() -> {
            try {
                PutObjectResult result = putObject(request);
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            }
        });
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            throw new CosXmlClientException(10001, "no such file: " + file, null);
        }
        String url = getObjectUrl(request.getBucket(), request.getCosPath());
        HttpURLConnection connection = null;
        try {
            // The request is sent with no Authorization signature, whereas the SDK signs each
            // request with the credentials it was given.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // The error body is kept as raw text, whereas the SDK parses the service's XML
                // error into a code, message and request id.
                throw new CosXmlServiceException(code, read(connection.getErrorStream()));
            }
            read(connection.getInputStream());
            PutObjectResult result = new PutObjectResult();
            result.httpCode = code;
            result.httpMessage = connection.getResponseMessage();
            result.accessUrl = url;
            result.eTag = connection.getHeaderField("ETag");
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(10002, "upload to " + url + " failed: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
