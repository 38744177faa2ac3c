/*
 * Sends one HTTP request described by an ApiRequest over HttpURLConnection and passes the reply
 * back to that request. requestWithRetry calls execute up to a given number of times. execute
 * checks a restriction flag and the request's done/cancelled state, then turns the request's map
 * into a form-encoded body for type 2 and opens the connection through openConnection2. For a 200
 * reply it hands the body stream and the flattened response headers to ApiRequest.parse, then
 * calls deliver. Once a connection exists, failures close any open streams, disconnect and end in
 * RequestException, except Errors, which are rethrown.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.CheckUtils;
import com.vivo.mobilead.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import strings.codec.decode.core.util.StringDecoder2;
import strings.codec.decode.core.util.StringDecoder3;

/**
 * Describe:基于 HttpUrlConnection 的实现
 */

public class HttpRequest extends BaseNetTask {

    /**
     * Supplies everything a send needs: the URL, the type code, the parameter map, the charset
     * name for the body, the parse and deliver callbacks, and the done/cancelled state; it is set
     * once in the constructor.
     */
    private ApiRequest request;

    public HttpRequest(ApiRequest request) {
        this.request = request;
    }

    @Override
    public Object requestWithRetry(int retryTimes) throws RequestException {
        // Makes at most retryTimes attempts, and only RequestException is caught and retried; any
        // other exception escapes at once. With retryTimes 3 and two failing attempts, the third
        // attempt's result is returned; with 0 or less the loop never runs and the exception below
        // is thrown straight away.
        for (int i = 0; i < retryTimes; i++) {
            Logger2.debug(StringDecoder3.dbHelper(new byte[]{}, 136), StringDecoder2.timer(new byte[]{}, 174) + i);
            try {
                return execute();
            } catch (RequestException e) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 49), StringDecoder2.timer(new byte[]{}, 124));
            }
        }
        // Reached only when every attempt threw RequestException; each cause was logged but none
        // is attached here.
        throw new RequestException(40216, StringDecoder3.dbHelper(new byte[]{}, 122));
    }

    /**
     * 执行请求
     *
     * @return 解析结果
     * @throws RequestException 请求失败
     */
    @Override
    public Object execute() throws RequestException {
        // The restriction check runs only when AdManager already holds a context; with a null
        // context the request goes ahead.
        if(AdManager.getInstance().getContext() != null && CheckUtils.isRestricted(AdManager.getInstance().getContext())) {
            throw new RequestException(40216, StringDecoder2.timer(new byte[]{}, 229));
        } else {
            String url = this.request.getUrl();
            // A request that has completed without being cancelled is refused with its own code
            // 402127 instead of being sent again.
            if(this.request.isDone() && !this.request.isCancelled()) {
                throw new RequestException(402127, StringDecoder3.dbHelper(new byte[]{}, 120));
            } else {
                String URL = StringDecoder2.timer(new byte[]{}, 68) + url + StringDecoder3.dbHelper(new byte[]{}, 164);
                Logger2.debug(StringDecoder2.timer(new byte[]{}, 41), URL);
                // Type 2 writes a body, and type 1 only sets a different request method string;
                // any other value keeps the connection's default method and sends no body.
                int method = this.request.getType();
                String path = null;
                Uri.Builder uriBuilder = new Uri.Builder();
                if(method == 2) {
                    Object headers = this.request.getHeaders();
                    if(headers == null) {
                        headers = new HashMap();
                    }

                    // Each map entry becomes one URL-encoded key=value pair, so {a=1, b=x y}
                    // yields a=1&b=x%20y. Keys and values are cast to String, and this loop runs
                    // outside the try block below. A ClassCastException therefore escapes execute
                    // directly, and requestWithRetry does not retry it.
                    for(Iterator iterator = ((Map)headers).entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                    }
                }

                // For types other than 2 the builder holds no parameters, and path is used only in
                // the type 2 branch.
                path = uriBuilder.build().getEncodedQuery();
                URL = StringDecoder2.timer(new byte[]{}, 41) + url;
                Logger2.debug(StringDecoder3.dbHelper(new byte[]{}, 22), URL);
                HttpURLConnection httpUrlConnection = null;
                OutputStream outputStream = null;
                BufferedOutputStream out = null;
                InputStream in = null;

                try {
                    // A malformed URL surfaces here as an IOException and is handled by the
                    // IOException clause below.
                    httpUrlConnection = this.openConnection2(url);
                    // Connecting and reading are each capped separately at 10000 ms.
                    httpUrlConnection.setConnectTimeout(10000);
                    httpUrlConnection.setReadTimeout(10000);
                    if(method == 2) {
                        httpUrlConnection.setDoOutput(true);
                        // Fixed-length streaming declares the body size up front, and exactly that
                        // many bytes must then be written below.
                        httpUrlConnection.setFixedLengthStreamingMode(path.getBytes().length);
                        httpUrlConnection.setRequestMethod(StringDecoder2.timer(new byte[]{}, 226));
                        outputStream = httpUrlConnection.getOutputStream();
                        out = new BufferedOutputStream(outputStream);
                        // getMethod() supplies the charset name used to encode the body. An
                        // unknown name throws UnsupportedEncodingException, which is an
                        // IOException and is handled below.
                        out.write(path.getBytes(this.request.getMethod()));
                        out.flush();
                        out.close();
                        // 已关闭的流不再在异常处理中关闭
                        out = null;
                        outputStream.close();
                        outputStream = null;
                    } else if(method == 1) {
                        // Type 1 carries no body, so only the method string is set.
                        httpUrlConnection.setRequestMethod(StringDecoder3.dbHelper(new byte[]{}, 163));
                    }

                    // Response headers are read before the status check and flattened by NetUtils,
                    // so the parser receives them together with the body stream.
                    Map headers1 = NetUtils.flattenHeaders(httpUrlConnection.getHeaderFields());
                    URL = StringDecoder2.timer(new byte[]{}, 234);
                    Logger2.debug(URL, StringDecoder2.timer(new byte[]{}, 231) + httpUrlConnection.getResponseCode());
                    // Any status other than 200, including other 2xx codes, is only logged, and
                    // the body is never read. Control leaves the try block and reaches the
                    // disconnect and RequestException at the end of the method.
                    if(httpUrlConnection.getResponseCode() != 200) {
                        URL = StringDecoder2.timer(new byte[]{}, 109);
                        Logger2.debug(URL, StringDecoder2.timer(new byte[]{}, 212) + false);
                    } else {
                        InputStream inputStream = httpUrlConnection.getInputStream();
                        in = inputStream;
                        // The parser reads straight from the live stream before it is closed
                        // below; an exception thrown inside parse or deliver lands in one of the
                        // catch clauses.
                        Object object = this.request.parse(new Response2(inputStream, headers1));
                        // A null parse result is not delivered but is still returned as a success.
                        if(object != null) {
                            this.request.deliver(object);
                        }

                        // A failure to close here is only logged and does not change the returned
                        // result.
                        try {
                            if(in != null) {
                                in.close();
                            }
                        } catch (Exception closeError) {
                            Logger2.error(StringDecoder2.timer(new byte[]{}, 155), StringDecoder2.timer(new byte[]{}, 158) + closeError);
                        }

                        if(httpUrlConnection != null) {
                            httpUrlConnection.disconnect();
                        }

                        return object;
                    }
                } catch (EOFException eofError) {
                    // EOFException is a subclass of IOException, so it has to be caught first. The
                    // EOF, IO and general Exception clauses do the same cleanup and then fall
                    // through to the shared disconnect and RequestException.
                    Logger2.error(StringDecoder2.timer(new byte[]{}, 198), StringDecoder2.timer(new byte[]{}, 79), eofError);

                    try {
                        if(out != null) {
                            out.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 241), StringDecoder2.timer(new byte[]{}, 121) + closeError);
                    }

                    try {
                        if(outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 215), StringDecoder3.dbHelper(new byte[]{}, 195) + closeError);
                    }

                    try {
                        if(in != null) {
                            in.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 181), StringDecoder2.timer(new byte[]{}, 194) + closeError);
                    }
                } catch (IOException ioError) {
                    Logger2.error(StringDecoder2.timer(new byte[]{}, 6), StringDecoder2.timer(new byte[]{}, 13), ioError);

                    try {
                        if(out != null) {
                            out.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 179), StringDecoder2.timer(new byte[]{}, 137) + closeError);
                    }

                    try {
                        if(outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 82), StringDecoder3.dbHelper(new byte[]{}, 81) + closeError);
                    }

                    try {
                        if(in != null) {
                            in.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 5), StringDecoder2.timer(new byte[]{}, 122) + closeError);
                    }
                } catch (Exception error) {
                    // This clause also takes RuntimeExceptions from parse, deliver or the casts on
                    // the response path, so they too become code 40216.
                    Logger2.error(StringDecoder2.timer(new byte[]{}, 34), StringDecoder3.dbHelper(new byte[]{}, 36), error);

                    try {
                        if(out != null) {
                            out.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 237), StringDecoder3.dbHelper(new byte[]{}, 72) + closeError);
                    }

                    try {
                        if(outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 63), StringDecoder3.dbHelper(new byte[]{}, 139) + closeError);
                    }

                    try {
                        if(in != null) {
                            in.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 201), StringDecoder3.dbHelper(new byte[]{}, 47) + closeError);
                    }
                } catch (Throwable throwable) {
                    // The clause before this one catches every Exception, so only Errors reach
                    // here. They get the same stream cleanup plus a disconnect and are rethrown
                    // unchanged rather than wrapped.
                    try {
                        if(out != null) {
                            out.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 29), StringDecoder3.dbHelper(new byte[]{}, 14) + closeError);
                    }

                    try {
                        if(outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 15), StringDecoder2.timer(new byte[]{}, 213) + closeError);
                    }

                    try {
                        if(in != null) {
                            in.close();
                        }
                    } catch (Exception closeError) {
                        Logger2.error(StringDecoder2.timer(new byte[]{}, 102), StringDecoder3.dbHelper(new byte[]{}, 186) + closeError);
                    }

                    if(httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }

                    throw throwable;
                }

                // Shared exit for non-200 replies and for every caught Exception: the connection
                // is released once here, and the caller sees code 40216.
                if(httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }

                throw new RequestException(40216, StringDecoder3.dbHelper(new byte[]{}, 191));
            }
        }
    }

    /**
     * Creates the connection object without connecting it. HTTPS connections get NetUtils' default
     * SSL socket factory applied before use; plain HTTP connections are returned as they are.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        URL urlObject = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
        if (connection instanceof HttpsURLConnection) {
            NetUtils.useDefaultSslSocketFactory((HttpsURLConnection) connection);
        }
        return connection;
    }

}
