/*
 * An empty interface with no members.
 */
package nortalix.puxiansheng.com.base;

public interface BaseService {
}
