/*
 * Carries one CSV load as a serializable value: the raw text, its parsed cells as rows of string
 * arrays, a last-update time and a list of validation messages. Instances come only from the
 * nested Builder, whose setters each return the builder so calls chain before build(). The private
 * constructor takes the four builder fields once, and the class offers no setters afterwards.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CSVData implements Serializable {

  private static final long serialVersionUID = 3187291912754372l;

  private String rawData;

  private String[][] tableData;

  private Date lastUpdate;

  private List<String> validationResult;

  public static class Builder {

    private String rawData;

    private String[][] tableData;

    private Date lastUpdate;

    /**
     * Defaults to an empty list, so a CSVData built without validationResult(...) reports no
     * messages instead of null; the other three fields stay null unless set.
     */
    private List<String> validationResult = Collections.emptyList();

    public Builder rawData(String value) {
      this.rawData = value;
      return this;
    }

    public Builder tableData(String[][] value) {
      this.tableData = value;
      return this;
    }

    public Builder lastUpdate(Date value) {
      this.lastUpdate = value;
      return this;
    }

    public Builder validationResult(List<String> value) {
      this.validationResult = value;
      return this;
    }

    public CSVData build() {
      return new CSVData(this);
    }
  }

  private CSVData(Builder builder) {
    this.rawData = builder.rawData;
    this.tableData = builder.tableData;
    this.lastUpdate = builder.lastUpdate;
    this.validationResult = builder.validationResult;
  }

  public String getRawData() {
    return rawData;
  }

  public String[][] getTableData() {
    return tableData;
  }

  public Date getLastUpdate() {
    return lastUpdate;
  }

  public List<String> getValidationResult() {
    return validationResult;
  }

}
