package com.jalderia.dbconfig.util;

import au.com.bytecode.opencsv.CSVReader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.slf4j.LoggerFactory;

public class IOUtils {

	/**
	 * quite close the closeable object
	 * @param closeable closeable object
	 */
	public static void closeQuietly(Closeable closeable){
		if(closeable==null){
			return;
		}
		try{
			closeable.close();
		}catch(IOException e){
			LoggerFactory.getLogger(IOUtils.class).info("Error closing object", e);
		}
	}
	
	/**
	 * Read byte stream an return the read byte array
	 * @param is input stream
	 * @return byte stream readed
	 */
	public static byte [] readByteStream(InputStream is){
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte [] buffer = new byte[4096];
		try{
			int read = -1;
			while((read = is.read(buffer))!=-1){
				baos.write(buffer, 0, read);
			}
			result = baos.toByteArray();
		}catch(IOException e){
			LoggerFactory.getLogger(IOUtils.class).error("Error reading input stream", e);
		} finally{
			closeQuietly(baos);
			closeQuietly(is);
		}
		return result;
	}
	
	/**
	 * Read file an return the read byte array
	 * @param file file to read
	 * @return byte stream readed
	 */
	public static byte [] readFile(File file){
		FileInputStream fis = null;
		byte[] result = null;
		try{
			fis = new FileInputStream(file);
			result = readByteStream(fis);
		}catch(IOException e){
			LoggerFactory.getLogger(IOUtils.class).error("Error reading input stream", e);
		} finally{
			closeQuietly(fis);
		}
		return result;
	}
	
	/**
	 * Return the basename of the passed file without his extension
	 * @param file File for data of basename and extension
	 * @return basename without extension
	 */
	public static String getBaseNameWithoutExtension(File file){
		String result = null;
		if(file==null){
			return result;
		}
		result = file.getName();
		// Only the last extension is removed: "a.tar.gz" gives "a.tar", and ".profile" gives "".
		if(result.contains(".")){//$NON-NLS-1$
			result = result.substring(0, result.lastIndexOf('.'));
		}
		return result;
	}
	
	/**
	 * Return the strings vector parsed from the passed cvs string
	 * @param csvString csv string data
	 * @return strings vector
	 */
	public static String [][] parseCSVData(String csvString){
		CSVReader csvReader = null;
		try{
			Reader reader = new StringReader(csvString);
			csvReader = new CSVReader(reader);
			List<String []> result = csvReader.readAll();
			return result.toArray(new String [result.size()][]);
		}catch(Exception e){
			LoggerFactory.getLogger(IOUtils.class).error("parseCSVData", e);
		}finally{
			closeQuietly(csvReader);
		}
		return new String [0][0];
	}
	
	/**
	 * Return the character stream as string
	 * @param reader reader
	 * @return character stream as string
	 */
	public static String readCharacterStream(Reader reader){
		StringWriter sw = new StringWriter();
		char [] buffer = new char [4096];
		try{
			int read = -1;
			while((read = reader.read(buffer))!=-1){
				sw.write(buffer, 0, read);
			}
			return sw.toString();
		}catch(IOException ioe){
			LoggerFactory.getLogger(IOUtils.class).error("Error reading input stream", ioe);
		}finally{
			closeQuietly(sw);
			closeQuietly(reader);
		}
		return null;
	}
	
}
