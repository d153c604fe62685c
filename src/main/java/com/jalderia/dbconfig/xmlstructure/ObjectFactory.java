package com.jalderia.dbconfig.xmlstructure;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the JAXB classes of this package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Building a JAXB context from this package name loads this registry, and the types reachable
     * from its create methods become known to that context. Keep one create method for each
     * element class.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new TableEditBasicData object.
     */
    public TableEditBasicData createTableEditBasicData() {
        return new TableEditBasicData();
    }

    /**
     * Create a new ConfigTableItem object.
     */
    public ConfigTableItem createConfigTableItem() {
        return new ConfigTableItem();
    }

    /**
     * Create a new ConfigTableItemColumnCombobox object.
     */
    public ConfigTableItem.Column.Combobox createConfigTableItemColumnCombobox() {
        return new ConfigTableItem.Column.Combobox();
    }

    /**
     * Create a new ConfigTableItemColumnString object.
     */
    public ConfigTableItem.Column.String createConfigTableItemColumnString() {
        return new ConfigTableItem.Column.String();
    }

    /**
     * Create a new ConfigTableItemColumn object.
     */
    public ConfigTableItem.Column createConfigTableItemColumn() {
        return new ConfigTableItem.Column();
    }

    /**
     * Create a new ConfigTableItemColumnBoollist object.
     */
    public ConfigTableItem.Column.Boollist createConfigTableItemColumnBoollist() {
        return new ConfigTableItem.Column.Boollist();
    }
    
}
