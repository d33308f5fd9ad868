/*
 * Carries a named face group between screens as a Parcelable. The face list travels as one
 * serialized ArrayList rather than as separately parcelled entries, and there is no public
 * constructor besides the one used for parcels.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

/** A group of watch faces from the server; type 1 is the group of the band's own faces. */
public class WatchTheme2Model implements Parcelable {
    private String name;
    private int type;
    private List<WatchThemeResponse> list;

    protected WatchTheme2Model(Parcel in) {
        name = in.readString();
        type = in.readInt();
        // Read in the same order that writeToParcel writes: name, then type, then list.
        list = (ArrayList<WatchThemeResponse>) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<WatchThemeResponse> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        // Copied into an ArrayList because writeSerializable needs a Serializable and the field
        // may hold any List; a null list stays null.
        dest.writeSerializable(list == null ? null : new ArrayList<>(list));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatchTheme2Model> CREATOR = new Creator<WatchTheme2Model>() {
        @Override
        public WatchTheme2Model createFromParcel(Parcel in) {
            return new WatchTheme2Model(in);
        }

        @Override
        public WatchTheme2Model[] newArray(int size) {
            return new WatchTheme2Model[size];
        }
    };
}
