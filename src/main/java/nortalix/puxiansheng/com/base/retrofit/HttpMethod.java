/*
 * Enumerates the request kinds, including raw-body variants, upload and download.
 */
package nortalix.puxiansheng.com.base.retrofit;

/**
 * Http请求方法
 */

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_PAW,
    DELETE,
    UPLOAD,
    DOWNLOAD
}
