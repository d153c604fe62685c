package com.jalderia.dbconfig.util;

import java.awt.Component;
import java.awt.Cursor;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class Helper {
	public Helper() {
		super();

	}

	public static final String EMPTY_STRING = "";//$NON-NLS-1$

	/**
	 * Joins the elements with commas and drops the final comma; a null or empty array gives an
	 * empty string. Example: {"a","b"} gives "a,b", and {""} gives "".
	 */
	public static String strArray2String(String[] arr) {

		String l_tmp = EMPTY_STRING;//$NON-NLS-1$
		if(arr!=null){
		for (int i = 0; i < arr.length; i++) {

			l_tmp = l_tmp + arr[i] + ","; //$NON-NLS-1$//$NON-NLS-2$
		}
		}
		// Only true when at least one element was added, so there is always a trailing comma to
		// strip.
		if (l_tmp.length() > 0) {
			l_tmp = l_tmp.substring(0, l_tmp.length() - 1);
		}
		return l_tmp;
	}
	/**
	 * Each element is cast to String, so any element of another type throws ClassCastException.
	 */
	public static String objArray2String(Object [] arr){
		String l_tmp = EMPTY_STRING;//$NON-NLS-1$
		if(arr!=null){
		for (int i = 0; i < arr.length; i++) {

			l_tmp = l_tmp + (String)arr[i] + ","; //$NON-NLS-1$//$NON-NLS-2$
		}
		}
		if (l_tmp.length() > 0) {
			l_tmp = l_tmp.substring(0, l_tmp.length() - 1);
		}
		return l_tmp;
	}
	/**
	 * 
	 * @param p_array
	 * @param p_item
	 * @return true if the array contains the item
	 */
	public static boolean containsItem(Object[] p_array, Object p_item) {

		// A null item matches a null slot. The array itself must not be null.
		for (int _i = 0; _i < p_array.length; _i++) {

			if ((p_item == null) && (p_array[_i] == null))
				return true;

			if (((p_array[_i] != null) && (p_item != null))
					&& (p_array[_i].equals(p_item))) {
				return true;
			}
		}

		return false;

	}
	/**
	 * 
	 * @param p_array
	 * @param p_item
	 * @return position starting from 0
	 */
	public static int itemPosition(Object[] p_array, Object p_item) {
		// Starts at -1 and is incremented before each test, so it always equals the current index.
		// -1 means the item was not found.
		int ret = -1;
				for (int _i = 0; _i < p_array.length; _i++) {
					ret = ret+1;
					if ((p_item == null) && (p_array[_i] == null))
					return ret;

				if (((p_array[_i] != null) && (p_item != null))
					&& (p_array[_i].equals(p_item))) {
					return ret;

				}
				}
				
		
		return -1;
	}
	/**
	 * The result has arr1's length. If arr1 is null or empty, the result is an empty array; if
	 * arr2 is null or empty, arr1 itself is returned. Example with "-": {"a",null,"c"} and
	 * {"x","y"} give {"a-x","y","c"}.
	 */
	public static String[] arrayCombination(String[] arr1, String[] arr2, String separator){
		String[] res = new String[0];
		if(arr1==null || arr1.length ==0){
			return res;
		}
		if(arr2==null || arr2.length==0){
			return arr1;
		}
		else {
			res = new String[arr1.length];
			int i=0;
			for (i=0; i<arr1.length; i++){
				// Positions past the end of arr2 keep the value from arr1.
				if(i>=arr2.length){ 
					res[i] = arr1[i]; 
				}
				else if (arr1[i]==null) {
					res[i] = arr2[i];
				}
				else if (i<arr2.length && arr2[i]!=null) {
					res[i] = arr1[i] + separator + arr2[i]; 
				} 
				else {
					res[i] = arr1[i];
				}
				}
			
		}
		return res;
	}
	/**
	 * 
	 * @param arr1
	 * @param arr2
	 * @return the Array with all the elements of arr1 which are not in arr2 
	 */
	public static String[] arrayDiff (String[] arr1, String[] arr2){
		// arr1 is returned as it is, even when it is null. Past this point arr1 must not be null.
		if(arr2 == null || arr2.length == 0){
			return arr1;
		}
		else{
			int resDim = 0;
			Boolean[] existingElems = new Boolean [arr1.length];
			int i = 0, j = 0;
			for (i= 0; i < arr1.length; i++){
				for(j = 0; j < arr2.length; j++){
					if (containsItem(arr2, arr1[i])){
						existingElems[i] = Boolean.TRUE;
					}
					else{
						existingElems[i] = Boolean.FALSE;
					}
				}
				
			}
			// When arr2 is not empty, every slot of existingElems has been set, so the equals call
			// below never meets a null. Order and duplicates of arr1 are kept.
			resDim = countOccurence(existingElems, Boolean.FALSE);
			String[] res = new String[resDim];
			int resIdx = 0;
			for(i = 0; i < existingElems.length; i++){
				if(existingElems[i].equals(Boolean.FALSE)){
					res[resIdx] = arr1[i];
					resIdx++;
				}
			}
			return res;
		}
		
	}
	/**
	 * 
	 * @param p_array
	 * @param p_item
	 *            element to search for
	 * @return the number of occurrences of the element into the given array
	 */
	public static int countOccurence(Object[] p_array, Object p_item) {
		int occ = 0;

		// -1 for a null array, so it can be told apart from 0 matches.
		if (p_array == null)
			return -1;

		for (int _i = 0; _i < p_array.length; _i++) {

			if ((p_item == null) && (p_array[_i] == null)) {
				occ++;
			}

			if (((p_item != null) && (p_array[_i] != null))
					&& (p_array[_i].equals(p_item))) {
				occ++;
			}
		}

		return occ;
	}

	/**
	 * 
	 * @param p_c
	 */
	public static void HourglasOn(Component p_c) {
		// Sets the wait cursor on this component only. HourglasOff sets the default cursor, not
		// the one that was there before.
		p_c.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		p_c.getCursor();
	}

	/**
	 * 
	 * @param p_c
	 */
	public static void HourglasOff(Component p_c) {
		p_c.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		p_c.getCursor();
	}

	/**
	 * get time string in the medium format
	 * 
	 * @param date
	 * @return
	 */
	public static String shortTime(Date date) {
		// Uses MEDIUM despite the name, in the default locale.
		return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date);
	}

	/**
	 * get time string in the short format
	 * 
	 * @param date
	 * @return
	 */
	public static String veryShortTime(Date date) {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	}

	/**
	 * get date string in the medium format
	 * 
	 * @param date
	 * @return
	 */
	public static String shortDate(Date date) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/**
	 * get date string in the medium format of the english locale
	 * 
	 * @param date
	 * @return
	 */
	public static String englishMediumDate(Date date) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH)
				.format(date);
	}

	public static String datetime(Date date) {

		if (date == null)
			return EMPTY_STRING;

		// SHORT date and SHORT time in the default locale, joined by one space.
		String s = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
		s = s + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);

		return s;

	}

	/**
	 * Recurses only into nested JPanels, so buttons inside other containers are not reached.
	 */
	public static void setChildButtonsEnabled(boolean b, JPanel p) {
		for (int i = 0; i < p.getComponentCount(); i++) {
			Component c = p.getComponent(i);
			if (c instanceof AbstractButton) {
                c.setEnabled(b);
			} else if (c instanceof JPanel) {
				setChildButtonsEnabled(b, (JPanel) c);
			}
		}

	}
	/**
	 * Find all occurrences of a substring and replace them by a replacement string
	 * @param orig String to check
	 * @param toReplace Substring to search in 'orig' 
	 * @param replacement String to use as replacement in 'orig'
	 * @return The String 'orig' with all the occurrence of 'toReplace' replaced by 'replacement', 
	 * 			or null if 'orig' is null 
	 */
	
	public static  String replace(String orig, String toReplace, String replacement){
		String res = EMPTY_STRING;
		String myReplacement = (replacement==null)? EMPTY_STRING : replacement;
		// A null replacement counts as empty, so matches are simply removed.
		if (orig==null || orig.length()==0){ 
			return orig; 
			} 
		else if (toReplace==null || toReplace.length()==0){ 
			return orig; 
			} 
		else {//The String has to be worked 
			int idxEnd = -1, idxBeg = 0; 
			idxEnd = orig.indexOf(toReplace, idxBeg);
			while (idxEnd > -1){ 
				res = res + orig.substring(idxBeg, idxEnd) + myReplacement; 
				// The search resumes after the match, so matches never overlap and inserted text
				// is never searched again. Example: replace("aaa","aa","b") gives "ba".
				idxBeg = idxEnd + toReplace.length();
				idxEnd = orig.indexOf(toReplace, idxBeg);
				} 
			res = res + orig.substring(idxBeg); 
			return res; 
			}
	}
	public static boolean isStrEmpty(String str){
		if(str == null || str.length() == 0) return true;
		else return false;
	}

}
