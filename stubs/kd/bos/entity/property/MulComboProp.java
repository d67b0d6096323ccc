// Stand-in of the host platform.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;

public class MulComboProp extends FieldProp {
    public MulComboProp(String name, String items, String entry) {
        super(name, "mulcombo", items, entry);
    }

    public List<ValueMapItem> getComboItems() {
        List<ValueMapItem> items = new ArrayList<>();
        for (String item : getRef().split(",")) {
            items.add(new ValueMapItem(item));
        }
        return items;
    }
}
