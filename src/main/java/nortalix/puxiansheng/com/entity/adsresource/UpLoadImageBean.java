package nortalix.puxiansheng.com.entity.adsresource;

/**
 * The data of an image upload: obj is the stored image's id, url where it can be loaded.
 */
public class UpLoadImageBean {

    private String obj;
    private String url;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
