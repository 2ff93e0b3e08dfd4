/*
 * Holds one media item's id, display name, file path and selection flag, and lets it be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order (long, string, string, byte), or fields are read back into the wrong
 * members. CREATOR calls that constructor when the platform rebuilds an instance.
 */
package app.model.image;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable  {
    public long imageId;
    public String name;
    public String path;
    public boolean selected;

    public ImageModel(long imageId, String name, String path, boolean selected) {
        this.imageId = imageId;

        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    public ImageModel(){}

    @Override
    public String toString() {
        return "ImageModel{" +
                "id=" + imageId +
                ", isSelected=" + selected +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    public ImageModel(Parcel in) {
        imageId = in.readLong();
        name = in.readString();
        path = in.readString();
        // The flag travels as one byte, written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    /**
     * The boxed imageId is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public ImageModel(Long imageId, String name, String path, boolean selected,long id) {
        this.imageId = imageId;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
