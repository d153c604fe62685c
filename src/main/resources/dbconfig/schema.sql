-- Schema and seed data of the basic-data tables (H2 in MODE=Oracle).
-- Run once with: java -cp <h2 jar> org.h2.tools.RunScript -url "<url>" -script <this file>

CREATE SEQUENCE ERF_TOOL_SEQ START WITH 100;

CREATE TABLE ERF_FACILITY (
    FACILITY_ID   NUMBER(10)    PRIMARY KEY,
    FACILITY_NAME VARCHAR2(30)  NOT NULL UNIQUE
);
INSERT INTO ERF_FACILITY VALUES (1, 'FAB30');
INSERT INTO ERF_FACILITY VALUES (2, 'FAB36');
INSERT INTO ERF_FACILITY VALUES (3, 'FAB1');

-- generic table: FACILITY_ID refers to ERF_FACILITY (a Combobox column)
CREATE TABLE ERF_TOOL (
    TOOL_NAME   VARCHAR2(30)  PRIMARY KEY,
    FACILITY_ID NUMBER(10)    REFERENCES ERF_FACILITY (FACILITY_ID),
    DESCRIPTION VARCHAR2(200)
);
INSERT INTO ERF_TOOL VALUES ('ETCH01', 1, 'Etcher bay 1');
INSERT INTO ERF_TOOL VALUES ('LITHO02', 2, 'Stepper');
INSERT INTO ERF_TOOL VALUES ('CMP03', 1, 'Polisher');

CREATE TABLE ERF_VALIDATOR (
    VALIDATOR_NAME VARCHAR2(30)  PRIMARY KEY,
    DESCRIPTION    VARCHAR2(200),
    ACTIVE         VARCHAR2(1),
    USERID         VARCHAR2(30),
    CHANGE_COMMENT VARCHAR2(200)
);
INSERT INTO ERF_VALIDATOR VALUES ('SPEC_OWNER', 'Owner of the spec', 'Y', 'admin', 'initial');
INSERT INTO ERF_VALIDATOR VALUES ('PROCESS_ENG', 'Process engineer', 'Y', 'admin', 'initial');
INSERT INTO ERF_VALIDATOR VALUES ('QUALITY', 'Quality assurance', 'N', 'admin', 'initial');

CREATE TABLE T_SPEC_ROLE (
    ROLENAME    VARCHAR2(30)  PRIMARY KEY,
    DESCRIPTION VARCHAR2(200)
);
INSERT INTO T_SPEC_ROLE VALUES ('MODULEETCH', 'Module etch');
INSERT INTO T_SPEC_ROLE VALUES ('MODULELITHO', 'Module litho');
INSERT INTO T_SPEC_ROLE VALUES ('MODULELITHO-SPEC', 'Module litho, specs');
INSERT INTO T_SPEC_ROLE VALUES ('FSTETCH', 'Etch first-stage approver');
INSERT INTO T_SPEC_ROLE VALUES ('INFOETCH', 'Etch information');
INSERT INTO T_SPEC_ROLE VALUES ('INFOERF_ETCH', 'Etch ERF information');
INSERT INTO T_SPEC_ROLE VALUES ('FSTLITHO', 'Litho first-stage approver');
INSERT INTO T_SPEC_ROLE VALUES ('INFOLITHO', 'Litho information');
INSERT INTO T_SPEC_ROLE VALUES ('INFOERF_LITHO', 'Litho ERF information');
INSERT INTO T_SPEC_ROLE VALUES ('SPECADMIN', 'Spec administrator');
INSERT INTO T_SPEC_ROLE VALUES ('READER', 'Read only');

CREATE TABLE T_SPEC_USER_ROLE (
    USERID   VARCHAR2(30)  NOT NULL,
    ROLENAME VARCHAR2(30)  NOT NULL REFERENCES T_SPEC_ROLE (ROLENAME),
    PRIMARY KEY (USERID, ROLENAME)
);
INSERT INTO T_SPEC_USER_ROLE VALUES ('admin', 'SPECADMIN');
INSERT INTO T_SPEC_USER_ROLE VALUES ('admin', 'MODULEETCH');
INSERT INTO T_SPEC_USER_ROLE VALUES ('admin', 'FSTETCH');
INSERT INTO T_SPEC_USER_ROLE VALUES ('jdoe', 'READER');
INSERT INTO T_SPEC_USER_ROLE VALUES ('jdoe', 'INFOLITHO');
INSERT INTO T_SPEC_USER_ROLE VALUES ('msmith', 'MODULELITHO');

CREATE TABLE ERF_CHECKLIST (
    NAME        VARCHAR2(100) PRIMARY KEY,
    CONTENT     CLOB,
    LAST_CHANGE TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
INSERT INTO ERF_CHECKLIST (NAME, CONTENT) VALUES ('release', 'Item,Link,
Spec reviewed,http://localhost/review,
Owner signed,,');

-- transpose2('<pk col>', <pk value>, '<values col>', '<table>', '<where>'): the values of <values col>
-- in the rows of <table> whose <pk col> equals the value and where <where> holds, sorted, joined by ','.
CREATE ALIAS TRANSPOSE2 AS $$
String transpose2(java.sql.Connection con, String pkCol, String pkValue, String valuesCol, String table,
        String where) throws java.sql.SQLException {
    StringBuilder values = new StringBuilder();
    try (java.sql.PreparedStatement ps = con.prepareStatement("SELECT " + valuesCol + " FROM " + table
            + " WHERE " + pkCol + " = ? AND (" + where + ") ORDER BY " + valuesCol)) {
        ps.setString(1, pkValue);
        try (java.sql.ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                values.append(values.length() > 0 ? "," : "").append(rs.getString(1));
            }
        }
    }
    return values.toString();
}
$$;
