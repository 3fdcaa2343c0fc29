/*
 * Holds the parsed ad resource reply: the base code and message plus the ad text, the image count
 * and the image list, which AdsResourceResponseConverter fills in.
 */
package nortalix.puxiansheng.com.ads.http;

import java.util.List;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.entity.Image;

public class AdsResourceResponse extends BaseHttpResponse {

    /**
     * Count as reported by the server; it is stored on its own and not checked against the size of
     * images.
     */
    private int image_num;
    private String adsCommentary;
    private List<Image> images;
    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    public String getAdsCommentary() {
        return adsCommentary;
    }

    public void setAdsCommentary(String adsCommentary) {
        this.adsCommentary = adsCommentary;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

}
