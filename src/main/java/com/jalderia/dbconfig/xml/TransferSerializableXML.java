/*
 * Turns an XML table configuration, read from a file or from raw bytes, into serializable table
 * and column objects. setContentFromFile reads the file's bytes and passes them to
 * setContentFromXML, which unmarshals them with JAXB through a StAX reader that has DTD and
 * external-entity support turned off. Each XML table then becomes a SerConfigTableItem, and each
 * of its columns becomes a string, combobox or bool-list column depending on which child element
 * is present, tagged with its index in the XML. Errors on the file path are logged and yield null,
 * while unmarshalling errors reach callers of setContentFromXML as SerializeException.
 */
package com.jalderia.dbconfig.xml;

import com.jalderia.dbconfig.serializables.SerConfigColumn;
import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigColumnCombobox;
import com.jalderia.dbconfig.serializables.SerConfigColumnString;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.serializables.SerializeException;
import com.jalderia.dbconfig.util.IOUtils;
import com.jalderia.dbconfig.xmlstructure.ConfigTableItem;
import com.jalderia.dbconfig.xmlstructure.TableEditBasicData;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TransferSerializableXML converts the XML configuration into the serializable
 * configuration objects
 */
public class TransferSerializableXML {
	private Logger logger = LoggerFactory.getLogger(TransferSerializableXML.class);
	/**
	 * reads the content of the given configFile
	 * 
	 * @param configFile
	 *            the XML configuration file
	 */
	public SerConfigTablesObject setContentFromFile(File configFile) {

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			byte[] xmlbuffer = new byte[10];
			fis = new FileInputStream(configFile);
			bis = new BufferedInputStream(fis);
			// The buffer is sized from available() and filled by a single read call.
			xmlbuffer = new byte[bis.available()];
			bis.read(xmlbuffer);
			return setContentFromXML(xmlbuffer);
		} catch (SerializeException ex) {
			logger.error("Error during marshalling/unmarshalling" + ex);
		} catch (IOException ex) {
			logger.error("Error during read file " + ex);
		}finally{
			// Closing the buffered stream also closes the FileInputStream it wraps.
			IOUtils.closeQuietly(bis);
		}
		// Reached only after a logged SerializeException or IOException.
		return null;
	}

	/**
	 * converts the given raw XML into the configuration objects
	 * 
	 * @param sXMLRaw
	 *            raw XML data
	 */
	public SerConfigTablesObject setContentFromXML(byte[] sXMLRaw) throws SerializeException {
		SerConfigTablesObject retConfig = new SerConfigTablesObject();
		try {
			// The context is built from the xmlstructure package, whose bound classes are looked
			// up through this class's class loader.
			JAXBContext jaxbc = JAXBContext.newInstance("com.jalderia.dbconfig.xmlstructure", getClass() //$NON-NLS-1$
					.getClassLoader());
			Unmarshaller unmarshaller = jaxbc.createUnmarshaller();

			// parse without DTDs and external entities
			XMLInputFactory xif = XMLInputFactory.newFactory();
			// With these two properties off, the reader neither processes a DTD nor resolves
			// external entity references in the input.
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(new ByteArrayInputStream(sXMLRaw));
			Object result = unmarshaller.unmarshal(xsr);
			if (!(result instanceof TableEditBasicData)) {
				// A root element of any other type gives a config object on which setTables was
				// never called.
				return retConfig; // EXIT
			}
			List<ConfigTableItem> tableConfig = ((TableEditBasicData) result).getTableConfig();
			List<SerConfigTableItem> newTables = new ArrayList<SerConfigTableItem>();

			for (ConfigTableItem aktXMLTable : tableConfig) {
				SerConfigTableItem newTable = new SerConfigTableItem();
				List<SerConfigColumn> newColumns = new ArrayList<SerConfigColumn>();
				// The position counts every column element, including ones that match none of the
				// three kinds, so for columns string, unknown, bool the positions are 0 and 2.
				int position = 0;
				for (ConfigTableItem.Column newXMLColItem : aktXMLTable.getColumn()) {
					Object newXMLColString = newXMLColItem.getString();
					Object newXMLColCombo = newXMLColItem.getCombobox();
					Object newXMLColBool = newXMLColItem.getBoollist();
					// The checks run in order, so a column carrying both a string and a combobox
					// child becomes a string column.
					if (newXMLColString instanceof ConfigTableItem.Column.String) {
						ConfigTableItem.Column.String col = (ConfigTableItem.Column.String) newXMLColString;
						SerConfigColumnString cStr = new SerConfigColumnString();
						cStr.setEditable(newXMLColItem.isEditable());
						cStr.setPosition(position);
						cStr.setColName(col.getColName());
						newColumns.add(cStr);
					} else if (newXMLColCombo instanceof ConfigTableItem.Column.Combobox) {

						ConfigTableItem.Column.Combobox col = (ConfigTableItem.Column.Combobox) newXMLColCombo;
						SerConfigColumnCombobox cCombo = new SerConfigColumnCombobox();
						cCombo.setComboPossibleValuesRequest(col.getComboPossibleValuesRequest());
						cCombo.setComboTable(col.getComboTable());
						cCombo.setComboTableSelectColumn(col.getComboTableSelectColumn() );
						cCombo.setEditable(newXMLColItem.isEditable());
						cCombo.setPosition(position);
						cCombo.setColName(col.getColName());
						// The XML showColumnID flag becomes the withID setting.
						cCombo.setWithID(col.isShowColumnID());
						newColumns.add(cCombo);
					} else if (newXMLColBool instanceof ConfigTableItem.Column.Boollist) {
						ConfigTableItem.Column.Boollist col = (ConfigTableItem.Column.Boollist) newXMLColBool;
						SerConfigColumnBool cBool = new SerConfigColumnBool();
						cBool.setBoolPossibleValuesRequest(col.getBoolPossibleValuesRequest());
						cBool.setBoolSelectValuesCol(col.getBoolSelectValuesCol());
						cBool.setBoolSelectValuesDelimiter(col.getBoolSelectValuesDelimiter());
						// Boolean.TRUE.equals turns a null rotateTitle into false instead of
						// throwing on unboxing.
						cBool.setRotateTitle(Boolean.TRUE.equals(col.isRotateTitle()));
						cBool.setEditable(newXMLColItem.isEditable());
						cBool.setPosition(position);
						// Unlike the other two kinds, bool columns get no column name here.
						newColumns.add(cBool);
					}
					position++;
				}
				newTable.setColumns(newColumns);
				newTable.setTableName(aktXMLTable.getTableName());
				newTable.setTitle(aktXMLTable.getTitle());
				newTable.setPrimaryKey(aktXMLTable.getPrimaryKey());
				newTable.setWhereClause(aktXMLTable.getWhereClause());
				newTable.setRestrictedUserWhereClause(aktXMLTable.getWhereClauseRestrictedUser());
				newTable.setGroupClause(aktXMLTable.getGroupClause());
				newTables.add(newTable);
			}
			retConfig.setTables(newTables);
		} catch (JAXBException e) {
			// JAXB and StAX failures become a SerializeException that carries only the exception's
			// text.
			throw new SerializeException(e.toString());
		} catch (XMLStreamException e) {
			throw new SerializeException(e.toString());
		}
		return retConfig;
	}
}
