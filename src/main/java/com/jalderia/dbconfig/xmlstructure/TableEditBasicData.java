package com.jalderia.dbconfig.xmlstructure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="TableConfig" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "tableConfig"
})
@XmlRootElement(name = "TableEditBasicData")
public class TableEditBasicData {

    // The schema requires at least one TableConfig, but nothing here checks it. The list may be
    // empty, and marshalling an empty list writes a root element that fails schema validation.
    @XmlElement(name = "TableConfig", required = true)
    protected List<ConfigTableItem> tableConfig;

    /**
     * Gets the value of the tableConfig property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigTableItem }
     *     
     */
    public List<ConfigTableItem> getTableConfig() {
        // The list is created on first access, so callers never see null. The returned list is
        // live, and because there is no setter, adding to it is how callers fill it.
        if (tableConfig == null) {
            tableConfig = new ArrayList<ConfigTableItem>();
        }
        return this.tableConfig;
    }

}
