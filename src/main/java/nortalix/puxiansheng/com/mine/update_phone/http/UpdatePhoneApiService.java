/*
 * Declares no request methods, so nothing can be called through it.
 */
package nortalix.puxiansheng.com.mine.update_phone.http;

public interface UpdatePhoneApiService {
}
