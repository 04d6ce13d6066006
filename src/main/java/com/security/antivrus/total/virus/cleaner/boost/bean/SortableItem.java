/*
 * Items sort by name using case-sensitive String.compareTo, so "Zed" comes before "apple"; a null
 * name or an argument that is not a SortableItem throws.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean;

public class SortableItem implements Comparable {

    public String name;
    public String activityName;
    public String packageName;
    public boolean isChecked;

    @Override
    public int compareTo(Object o) {
        return compareByName(((SortableItem) o));
    }

    public int compareByName(SortableItem another) {
        return name.compareTo(another.name);
    }

}
