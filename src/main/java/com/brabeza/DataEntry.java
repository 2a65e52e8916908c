package com.brabeza;

import net.sf.mpxj.Resource;

/**
 * A resource of the open schedule.
 */
public class DataEntry {
    private final String name;
    private final String group;

    DataEntry(Resource resource) {
        // Name and group are read once here, so later changes to the resource are not seen.
        this.name = resource.getName();
        this.group = resource.getGroup();
    }

    /**
     * @return the resource name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the resource group, <code>null</code> for none
     */
    String getGroup() {
        return group;
    }

    @Override
    public String toString() {
        // The name alone, so lists show the entry as the resource's name.
        return name;
    }
}
