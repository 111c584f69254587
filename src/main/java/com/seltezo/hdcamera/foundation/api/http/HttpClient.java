package com.seltezo.hdcamera.foundation.api.http;

import com.seltezo.hdcamera.foundation.api.http.builder.GetBuilder;
import com.seltezo.hdcamera.foundation.api.http.builder.MultipartRequestBuilder;
import com.seltezo.hdcamera.foundation.api.http.builder.PostFormBuilder;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient all requests share and hands out the request builders.
 */
public class HttpClient {

    private static volatile HttpClient instance;

    private volatile OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Trusts only the given X.509 certificates from now on; each stream is closed after reading.
     */
    public void setCertificates(InputStream... certificates) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
            certificate.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{trustManager}, null);
        okHttpClient = okHttpClient.newBuilder().sslSocketFactory(context.getSocketFactory(), trustManager).build();
    }

    /** GET, params in the query string. */
    public static GetBuilder request() {
        return new GetBuilder();
    }

    /** POST of params as a form, multipart once a part is added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostFormBuilder postForm() {
        return new PostFormBuilder();
    }

    /** POST, always multipart. */
    public static MultipartRequestBuilder multipartRequest() {
        return new MultipartRequestBuilder();
    }
}
