/*
 * Holds a plain record of an int type, a cache flag and an int version code, with a nullable Long
 * id that only the four-argument constructor and setId assign.
 */
package nortalix.puxiansheng.com.entity;

public class MenuStatus {

    private Long id;

    private int type;

    /**
     * Defaults to false when the no-argument constructor is used; its accessors are getIsCache and
     * setIsCache.
     */
    private boolean isCache;

    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int versionCode;

    public MenuStatus(int type, boolean isCache) {
        this.type = type;
        this.isCache = isCache;
    }

    public MenuStatus(int type, boolean isCache, int versionCode) {
        this.type = type;
        this.isCache = isCache;
        this.versionCode = versionCode;
    }

    public MenuStatus(Long id, int type, boolean isCache, int versionCode) {
        this.id = id;
        this.type = type;
        this.isCache = isCache;
        this.versionCode = versionCode;
    }

    public MenuStatus() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
