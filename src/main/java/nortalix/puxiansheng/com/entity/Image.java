package nortalix.puxiansheng.com.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded picture: its server id and url, the local uri it came from, and imageMsg, which is
 * "" after a successful upload and holds the error text after a failed one.
 */
public class Image implements Parcelable {

    private String imageId;
    private String imageUrl;
    private String imageMsg;
    private Uri uri;

    public Image() {
    }

    protected Image(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
        imageMsg = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(imageMsg);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageMsg() {
        return imageMsg == null ? "" : imageMsg;
    }

    public void setImageMsg(String imageMsg) {
        this.imageMsg = imageMsg;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Image{" +
                "imageId='" + imageId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageMsg='" + imageMsg + '\'' +
                ", uri=" + uri +
                '}';
    }
}
