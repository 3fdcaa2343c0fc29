/*
 * Empty interface that declares no methods.
 */
package nortalix.puxiansheng.com.base.http;

public interface BaseApiService {



}
