/*
 * Carries the details of one app version as a Serializable record of five strings and two ints.
 * Each string getter and setter turns null into an empty string, so callers never see null from
 * the getters, while the ints default to 0 when unset.
 */
package nortalix.puxiansheng.com.entity.v2;

import java.io.Serializable;

public class VersionBean implements Serializable {

    /**
     * Fields are package-private, so code in this package can set them directly and skip the
     * null-to-empty conversion done by the setters.
     */
    String version;
    String package_size;
    String content;
    String download_url;
    String create_time;
    int num_version;
    int enforce;

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    public String getPackage_size() {
        return package_size == null ? "" : package_size;
    }

    public void setPackage_size(String package_size) {
        this.package_size = package_size == null ? "" : package_size;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getDownload_url() {
        return download_url == null ? "" : download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url == null ? "" : download_url;
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time == null ? "" : create_time;
    }

    public int getNum_version() {
        return num_version;
    }

    public void setNum_version(int num_version) {
        this.num_version = num_version;
    }

    public int getEnforce() {
        return enforce;
    }

    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so a string never set shows as null here
        // even though its getter returns an empty string.
        return "VersionBean{" +
                "version='" + version + '\'' +
                ", package_size='" + package_size + '\'' +
                ", content='" + content + '\'' +
                ", download_url='" + download_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", num_version=" + num_version +
                ", enforce=" + enforce +
                '}';
    }
}
