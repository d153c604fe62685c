/**
 * Puts the JAXB-mapped elements of this package into one XML namespace, written with qualified
 * names.
 */
@XmlSchema(namespace = "http://amd.com/schemas/DBConfig.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.jalderia.dbconfig.xmlstructure;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
