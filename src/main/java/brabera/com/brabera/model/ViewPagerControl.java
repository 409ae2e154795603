/*
 * Parcelable state for a pager: the selected index, a ViewPagerType, page items of one Parcelable
 * type and optional titles. The parcel constructor and writeToParcel share one sequence: selected,
 * type, item count, the item class and list when any items exist, then titles. Both sides must
 * therefore change together.
 */
package brabera.com.brabera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.enums.ViewPagerType;

public class ViewPagerControl<T extends Parcelable> implements Parcelable {

    private int selected;
    private ViewPagerType type;
    private List<T> items;
    /**
     * The initializer runs before the parcel constructor's body, which then fills this list in
     * place with readStringList.
     */
    private List<String> titles = new ArrayList<>();

    public ViewPagerControl(int selected, ViewPagerType type, List<T> items) {
        this.selected = selected;
        this.type = type;
        // The given list is kept, not copied, so later changes to it show here.
        this.items = items;
    }

    public ViewPagerControl(Parcel in) {
        selected = in.readInt();
        type = (ViewPagerType) in.readSerializable();
        int size = in.readInt();
        // A count of 0 leaves an empty list, so an unparcelled control never has null items, even
        // if the sender held null.
        items = new ArrayList<>();
        if (size > 0) {
            // The item class is written before the list so its class loader can be used
            Class<T> itemClass = (Class<T>) in.readSerializable();
            if (itemClass != null) {
                items = new ArrayList<>(size);
                // readList appends into the presized list, using the item class's loader to
                // rebuild each element.
                in.readList(items, itemClass.getClassLoader());
            }
        }
        in.readStringList(titles);
    }

    public static final Creator<ViewPagerControl> CREATOR = new Creator<ViewPagerControl>() {
        @Override
        public ViewPagerControl createFromParcel(Parcel in) {
            return new ViewPagerControl(in);
        }

        @Override
        public ViewPagerControl[] newArray(int size) {
            return new ViewPagerControl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(selected);
        parcel.writeSerializable(type);
        parcel.writeInt(items != null ? items.size() : 0);
        // As the parcel constructor reads them: class and list only when there are items. Only the
        // first item's class is sent, so all items are expected to be loadable by that class's
        // loader.
        if (items != null && !items.isEmpty()) {
            parcel.writeSerializable(items.get(0).getClass());
            parcel.writeList(items);
        }
        parcel.writeStringList(titles);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Not checked against the item count.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public ViewPagerType getType() {
        return type;
    }

    public List<T> getItems() {
        return items;
    }

    public List<String> getTitles() {
        return titles;
    }
}
