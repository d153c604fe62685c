package com.jalderia.dbconfig.gui.table;

import java.util.Map;
import java.util.Vector;

/**
 * Implementation of XML EditModel based user configuration
 *
 * @see EditModelXML
 *
 */
public class UserRoleEditModelXML extends EditModelXML {
    
    // module name retrieved from tab header
    private String moduleName;
    
    // role name prefix constants
    private static final String PREFIX_MODULE = "MODULE";
    private static final String PREFIX_FST = "FST";
    private static final String PREFIX_INFO = "INFO";
    private static final String PREFIX_INFOERF = "INFOERF_";
    
    // column name constants
    private static final String COLUMN_USERID = "USERID";
    private static final String COLUMN_NOTIFYTYPE = "NOTIFYTYPE";
    
    // tab name constants
    public static final String TAB_NAME_GENERAL = "GENERAL";
    public static final String TAB_NAME_ALL = "-ALL-";
    
    // definition of general roles (they are not following the regular naming conventions but still need to be displayed
    // on the general tab)
    private String[] generalRoles;
    
    /**
     * The module name is the tab name. GENERAL and -ALL- are special values that change both the
     * row filter and the column selection.
     */
    public UserRoleEditModelXML(String[] primaryKeys, String moduleName) {
        super(primaryKeys);
        
        this.moduleName = moduleName;
    }
    
    public String[] getGeneralRoles() {
        return generalRoles;
    }
    
    public void setGeneralRoles(String[] generalRoles) {
        this.generalRoles = generalRoles;
    }
    
    public String getModuleName() {
        return moduleName;
    }
    
    /**
     * User Config Specific implementation for the additional where clause parameter for the transpose transformation to
     * only load columns that relate to the module.
     * 
     * @param whereClause previously created where clause
     */
    @Override
    protected String getWhereClauseTranspose(String whereClause) {
        // get the transpose where clause
        StringBuilder whereClauseTranspose = new StringBuilder(whereClause != null ? whereClause : "1=1");
        
        // on the general tab only the given roles from the array are loaded
        if (TAB_NAME_GENERAL.equals(moduleName) && (generalRoles != null) && (generalRoles.length > 0)) {
            // Roles are quoted and joined by commas. For example, roles A and B append " AND
            // ROLENAME IN ( 'A','B' ) ". If the role array is null or empty, the GENERAL tab falls
            // through to the prefix branch below, with GENERAL as the module name.
            whereClauseTranspose.append(" AND ROLENAME IN ( ");
            int i = 0;
            for (String role : generalRoles) {
                if (i > 0) {
                    whereClauseTranspose.append(",");
                }
                
                whereClauseTranspose.append("'");
                whereClauseTranspose.append(escapeQuotes(role));
                whereClauseTranspose.append("'");
                i++;
            }
            whereClauseTranspose.append(" ) ");
        } else if (!TAB_NAME_ALL.equals(moduleName)) {
            // On any tab except -ALL-, a role must start with one of the four prefixes directly
            // followed by the module name. The -ALL- tab adds no condition.
            String escapedModuleName = escapeQuotes(moduleName);
            whereClauseTranspose.append(" AND ( ");
            whereClauseTranspose.append("ROLENAME LIKE '").append(PREFIX_FST).append(escapedModuleName).append("%' ");
            whereClauseTranspose.append("OR ROLENAME LIKE '").append(PREFIX_INFO).append(escapedModuleName).append("%' ");
            whereClauseTranspose.append("OR ROLENAME LIKE '").append(PREFIX_INFOERF).append(escapedModuleName).append("%' ");
            whereClauseTranspose.append("OR ROLENAME LIKE '").append(PREFIX_MODULE).append(escapedModuleName).append("%' ");
            whereClauseTranspose.append(" ) ");
        }
        
        // get the transpose string
        String whereClauseTransposeString = whereClauseTranspose.toString();
        // The whole clause becomes one SQL string literal, so every quote is doubled again. For
        // example, " AND ROLENAME IN ( 'A' ) " becomes "' AND ROLENAME IN ( ''A'' ) '".
        whereClauseTransposeString = whereClauseTransposeString != null ? "'"
                + whereClauseTransposeString.replaceAll("'", "''") + "'" : "'1=1'";
        
        return whereClauseTransposeString;
    }
    
    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal
     * 
     * @param value The value to be escaped
     * @return the escaped value, null if the value is null
     */
    private static String escapeQuotes(String value) {
        // A null value gives null back, not an empty string.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * User Config Specific implementation for the SQL select clause and initialization of columns
     * 
     * @param columns Vector&lt;EditColumn&gt; - columns to be added with checking for special programmable data mappings
     * @return SQL select clause
     */
    @Override
    protected String initColumnModel(Map<Integer, String> mapDataModelIdx, Vector<EditColumn> columns) {
        String sSelectClauseOther = "";
        // copy the columns to the column model of the class
        for (int i = 0; i < columns.size(); i++) {
            EditColumn editColumn = columns.get(i);
            
            // decide if column will be added to the tab
            if (matchesModule(editColumn)) {
                
                // boolean columns are not part of the select clause
                if (!(editColumn instanceof EditColumnBool)) {
                    String sHeaderValue = editColumn.getHeaderValue().toString();
                    sSelectClauseOther += sHeaderValue + ((i + 1 < columns.size()) ? "," : "");
                    // The map key is the position in the input list, not the position in the
                    // column model.
                    mapDataModelIdx.put(i, sHeaderValue);
                }
                
                // add column to be used later
                colModel.addColumn(editColumn);
            }
        }
        
        return sSelectClauseOther;
    }
    
    /**
     * Check if the given column is part of the current module
     * 
     * @param editColumn The column to be evaluated
     * @return true it matches false if not
     */
    private boolean matchesModule(EditColumn editColumn) {
        // USERID and NOTIFYTYPE match on every tab, ignoring case. Prefix checks are
        // case-sensitive. On the -ALL- tab every column matches.
        boolean matches = false;
        String columnName = editColumn.getHeaderValue().toString();
        
        // all specific prefixed columns are matched separately
        if (columnName.startsWith(PREFIX_FST + moduleName)) {
            matches = true;
        } else if (columnName.startsWith(PREFIX_INFO + moduleName)
                || columnName.startsWith(PREFIX_INFOERF + moduleName)) {
            matches = true;
        } else if (columnName.startsWith(PREFIX_MODULE + moduleName)) {
            matches = true;
        } else if (COLUMN_USERID.equalsIgnoreCase(columnName)) {
            matches = true;
        } else if (COLUMN_NOTIFYTYPE.equalsIgnoreCase(columnName)) {
            matches = true;
        } else if (TAB_NAME_GENERAL.equals(moduleName) && isGeneralRole(columnName)) {
            matches = true;
        } else if (TAB_NAME_ALL.equals(moduleName)) {
            matches = true;
        }
        
        return matches;
    }
    
    /**
     * Check if the given column matches a general role
     * 
     * @param column The column to be evaluated
     * @return true it matches false if not
     */
    private boolean isGeneralRole(String column) {
        // A null array means there are no general roles. Entries must not be null, and a match
        // must be exact, including case.
        if (generalRoles == null) {
            return false;
        }
        for (String role : generalRoles) {
            if (role.equals(column)) {
                return true;
            }
        }
        
        return false;
    }
    
}
