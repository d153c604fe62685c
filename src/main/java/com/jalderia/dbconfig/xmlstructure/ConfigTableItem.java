package com.jalderia.dbconfig.xmlstructure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConfigTableItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigTableItem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Column" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="WhereClause" minOccurs="0"/>
 *         &lt;element ref="WhereClauseRestrictedUser" minOccurs="0"/>
 *         &lt;element ref="GroupClause" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TableName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="PrimaryKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Title" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigTableItem", propOrder = {
    "column",
    "whereClause",
    "whereClauseRestrictedUser",
    "groupClause"
})
public class ConfigTableItem {

    // With field access, JAXB reads and writes these fields directly and never calls the getters
    // or setters below. This field stays null until getColumn() or unmarshalling fills it, and
    // there is no setter, so callers change the columns only through the list that getColumn()
    // returns.
    @XmlElement(name = "Column")
    protected List<ConfigTableItem.Column> column;
    // Each field name here must match its propOrder entry exactly, or creating the JAXB context
    // fails. WhereClause, WhereClauseRestrictedUser and GroupClause are optional elements and stay
    // null when the document leaves them out.
    @XmlElement(name = "WhereClause")
    protected java.lang.String whereClause;
    @XmlElement(name = "WhereClauseRestrictedUser")
    protected java.lang.String whereClauseRestrictedUser;
    @XmlElement(name = "GroupClause")
    protected java.lang.String groupClause;
    // TableName and PrimaryKey are required only in the schema. If the unmarshaller does no schema
    // validation, a missing attribute leaves the field null, so readers should not assume a value.
    @XmlAttribute(name = "TableName", required = true)
    protected java.lang.String tableName;
    @XmlAttribute(name = "PrimaryKey", required = true)
    protected java.lang.String primaryKey;
    // Title is optional and stays null when the attribute is absent.
    @XmlAttribute(name = "Title")
    protected java.lang.String title;

    /**
     * Gets the value of the column property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigTableItem.Column }
     *     
     */
    public List<ConfigTableItem.Column> getColumn() {
        // The list is created on first access, so this getter never returns null, and an item with
        // no Column elements gives an empty list. The returned list is the live backing list, so
        // adding to it adds columns to this item and to any marshalled output.
        if (column == null) {
            column = new ArrayList<ConfigTableItem.Column>();
        }
        return this.column;
    }

    /**
     * Gets the value of the whereClause property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getWhereClause() {
        return whereClause;
    }

    /**
     * Sets the value of the whereClause property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhereClause(java.lang.String value) {
        this.whereClause = value;
    }

    /**
     * Gets the value of the whereClauseRestrictedUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getWhereClauseRestrictedUser() {
        return whereClauseRestrictedUser;
    }

    /**
     * Sets the value of the whereClauseRestrictedUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhereClauseRestrictedUser(java.lang.String value) {
        this.whereClauseRestrictedUser = value;
    }

    /**
     * Gets the value of the groupClause property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getGroupClause() {
        return groupClause;
    }

    /**
     * Sets the value of the groupClause property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupClause(java.lang.String value) {
        this.groupClause = value;
    }

    /**
     * Gets the value of the tableName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getTableName() {
        return tableName;
    }

    /**
     * Sets the value of the tableName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTableName(java.lang.String value) {
        this.tableName = value;
    }

    /**
     * Gets the value of the primaryKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Sets the value of the primaryKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrimaryKey(java.lang.String value) {
        this.primaryKey = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public java.lang.String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(java.lang.String value) {
        this.title = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;choice>
     *         &lt;element ref="String"/>
     *         &lt;element ref="Combobox"/>
     *         &lt;element ref="Boollist"/>
     *       &lt;/choice>
     *       &lt;attribute name="Editable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "string",
        "combobox",
        "boollist"
    })
    public static class Column {

        // Inside Column and its nested classes, the simple name String means the nested
        // Column.String class, not java.lang.String. This field holds that element object, and
        // every plain text field below has to spell out java.lang.String.
        @XmlElement(name = "String")
        protected String string;
        // The schema allows exactly one of String, Combobox or Boollist per column, but nothing
        // here enforces it. All three may be null, and if more than one is set, every non-null
        // element is marshalled and the output breaks the choice.
        @XmlElement(name = "Combobox")
        protected ConfigTableItem.Column.Combobox combobox;
        @XmlElement(name = "Boollist")
        protected ConfigTableItem.Column.Boollist boollist;
        // This is a nullable Boolean so that an absent attribute can be told apart from an
        // explicit false. A null here is left out when marshalled.
        @XmlAttribute(name = "Editable")
        protected Boolean editable;

        /**
         * Gets the value of the string property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getString() {
            return string;
        }

        /**
         * Sets the value of the string property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setString(String value) {
            this.string = value;
        }

        /**
         * Gets the value of the combobox property.
         * 
         * @return
         *     possible object is
         *     {@link Column.Combobox }
         *     
         */
        public ConfigTableItem.Column.Combobox getCombobox() {
            return combobox;
        }

        /**
         * Sets the value of the combobox property.
         * 
         * @param value
         *     allowed object is
         *     {@link Column.Combobox }
         *     
         */
        public void setCombobox(ConfigTableItem.Column.Combobox value) {
            this.combobox = value;
        }

        /**
         * Gets the value of the boollist property.
         * 
         * @return
         *     possible object is
         *     {@link Column.Boollist }
         *     
         */
        public ConfigTableItem.Column.Boollist getBoollist() {
            return boollist;
        }

        /**
         * Sets the value of the boollist property.
         * 
         * @param value
         *     allowed object is
         *     {@link Column.Boollist }
         *     
         */
        public void setBoollist(ConfigTableItem.Column.Boollist value) {
            this.boollist = value;
        }

        /**
         * Gets the value of the editable property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public boolean isEditable() {
            // A missing Editable attribute counts as editable. Only this getter applies that
            // default; the field itself stays null, so code that reads the field directly sees no
            // value.
            if (editable == null) {
                return true;
            } else {
                return editable;
            }
        }

        /**
         * Sets the value of the editable property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setEditable(Boolean value) {
            this.editable = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="BoolSelectValuesCol" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="BoolSelectValuesDelimiter" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="BoolPossibleValuesRequest" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="RotateTitle" type="{http://www.w3.org/2001/XMLSchema}boolean" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Boollist {

            /**
             * These three attributes are required only in the schema, so without validation on
             * unmarshal any of them may be null.
             */
            @XmlAttribute(name = "BoolSelectValuesCol", required = true)
            protected java.lang.String boolSelectValuesCol;
            @XmlAttribute(name = "BoolSelectValuesDelimiter", required = true)
            protected java.lang.String boolSelectValuesDelimiter;
            @XmlAttribute(name = "BoolPossibleValuesRequest", required = true)
            protected java.lang.String boolPossibleValuesRequest;
            /**
             * RotateTitle has no default anywhere and stays null when absent.
             */
            @XmlAttribute(name = "RotateTitle")
            protected Boolean rotateTitle;

            /**
             * Gets the value of the boolSelectValuesCol property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getBoolSelectValuesCol() {
                return boolSelectValuesCol;
            }

            /**
             * Sets the value of the boolSelectValuesCol property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoolSelectValuesCol(java.lang.String value) {
                this.boolSelectValuesCol = value;
            }

            /**
             * Gets the value of the boolSelectValuesDelimiter property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getBoolSelectValuesDelimiter() {
                return boolSelectValuesDelimiter;
            }

            /**
             * Sets the value of the boolSelectValuesDelimiter property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoolSelectValuesDelimiter(java.lang.String value) {
                this.boolSelectValuesDelimiter = value;
            }

            /**
             * Gets the value of the boolPossibleValuesRequest property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getBoolPossibleValuesRequest() {
                return boolPossibleValuesRequest;
            }

            /**
             * Sets the value of the boolPossibleValuesRequest property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoolPossibleValuesRequest(java.lang.String value) {
                this.boolPossibleValuesRequest = value;
            }

            /**
             * Gets the value of the rotateTitle property.
             * 
             * @return
             *     possible object is
             *     {@link Boolean }
             *     
             */
            public Boolean isRotateTitle() {
                // Unlike isEditable and isShowColumnID, this returns the raw Boolean with no
                // default, so it is null when RotateTitle is absent. Unboxing that result into a
                // boolean throws NullPointerException.
                return rotateTitle;
            }

            /**
             * Sets the value of the rotateTitle property.
             * 
             * @param value
             *     allowed object is
             *     {@link Boolean }
             *     
             */
            public void setRotateTitle(Boolean value) {
                this.rotateTitle = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="ColName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="ComboTable" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="ComboTableSelectColumn" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="ComboPossibleValuesRequest" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="ShowColumnID" type="{http://www.w3.org/2001/XMLSchema}boolean" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Combobox {

            /**
             * ColName, ComboTable, ComboTableSelectColumn and ComboPossibleValuesRequest are
             * required only by the schema, so each may still be null after unmarshalling without
             * validation.
             */
            @XmlAttribute(name = "ColName", required = true)
            protected java.lang.String colName;
            @XmlAttribute(name = "ComboTable", required = true)
            protected java.lang.String comboTable;
            @XmlAttribute(name = "ComboTableSelectColumn", required = true)
            protected java.lang.String comboTableSelectColumn;
            @XmlAttribute(name = "ComboPossibleValuesRequest", required = true)
            protected java.lang.String comboPossibleValuesRequest;
            @XmlAttribute(name = "ShowColumnID")
            protected Boolean showColumnID;

            /**
             * Gets the value of the colName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getColName() {
                return colName;
            }

            /**
             * Sets the value of the colName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setColName(java.lang.String value) {
                this.colName = value;
            }

            /**
             * Gets the value of the comboTable property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getComboTable() {
                return comboTable;
            }

            /**
             * Sets the value of the comboTable property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setComboTable(java.lang.String value) {
                this.comboTable = value;
            }

            /**
             * Gets the value of the comboTableSelectColumn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getComboTableSelectColumn() {
                return comboTableSelectColumn;
            }

            /**
             * Sets the value of the comboTableSelectColumn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setComboTableSelectColumn(java.lang.String value) {
                this.comboTableSelectColumn = value;
            }

            /**
             * Gets the value of the comboPossibleValuesRequest property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getComboPossibleValuesRequest() {
                return comboPossibleValuesRequest;
            }

            /**
             * Sets the value of the comboPossibleValuesRequest property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setComboPossibleValuesRequest(java.lang.String value) {
                this.comboPossibleValuesRequest = value;
            }

            /**
             * Gets the value of the showColumnID property.
             * 
             * @return
             *     possible object is
             *     {@link Boolean }
             *     
             */
            public boolean isShowColumnID() {
                // A missing ShowColumnID reads as false. The field itself stays null and is left
                // out when marshalled.
                if (showColumnID == null) {
                    return false;
                } else {
                    return showColumnID;
                }
            }

            /**
             * Sets the value of the showColumnID property.
             * 
             * @param value
             *     allowed object is
             *     {@link Boolean }
             *     
             */
            public void setShowColumnID(Boolean value) {
                this.showColumnID = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="ColName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class String {

            /**
             * This class carries only the column name. Its text field must use java.lang.String,
             * because here the simple name String refers to this class itself.
             */
            @XmlAttribute(name = "ColName", required = true)
            protected java.lang.String colName;

            /**
             * Gets the value of the colName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public java.lang.String getColName() {
                return colName;
            }

            /**
             * Sets the value of the colName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setColName(java.lang.String value) {
                this.colName = value;
            }

        }

    }

}
