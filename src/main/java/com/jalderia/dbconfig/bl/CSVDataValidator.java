/*
 * Checks raw CSV bytes and collects readable problem messages in a list that grows with every
 * call. validateAll runs the encoding check first and then four structural checks. Each structural
 * check decodes the bytes as UTF-8 again and parses them separately with IOUtils.parseCSVData. If
 * parsing fails, only validateSyntax records a message and the others quietly skip. Messages are
 * never removed, so one instance serves one input.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.dbconfig.util.IOUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVDataValidator {

    private static final Pattern URL = Pattern.compile(".*(https?|ftp|file)://.*");

    /**
     * Matches a cell that contains at least one whitespace character.
     */
    private static final Pattern WHITESPACE = Pattern.compile(".*\\s+.*");
    private Logger logger = LoggerFactory.getLogger(CSVDataValidator.class);
    private List<String> result = new ArrayList<String>();

    public void validateAll(byte[] rawData) {
        validateUTF8(rawData);
        validateSyntax(rawData);
        validateURLs(rawData);
        validateColumnCount(rawData);
        validateHeader(rawData);
    }

    public List<String> getResult() {
        // The read-only view still reflects messages added later.
        return Collections.unmodifiableList(result);
    }

    public void validateUTF8(byte[] rawData) {

        try {
            Charset charset = Charset.availableCharsets().get("UTF-8");
            // A decoder from newDecoder reports malformed input by throwing instead of replacing
            // it, so invalid bytes land in the catch.
            charset.newDecoder().decode(ByteBuffer.wrap(rawData));
        } catch (Exception e) {
            logger.warn("validateUTF8", e);
            result.add("Invalid character encoding");
        }
    }

    public void validateSyntax(byte[] rawData) {

        String[][] tableData = null;
        try {
            // Decoding with new String replaces invalid bytes rather than failing, so parsing
            // still runs after a failed UTF-8 check.
            tableData = IOUtils.parseCSVData(new String(rawData, "UTF-8"));
        } catch (Exception e) {
            logger.warn("validateSyntax", e);
            result.add(e.getMessage());
        }

        if (tableData == null) {
            return;
        }
        // Every row is compared with the widest row. For example, widths 3, 3, 2 produce "Row 3
        // has 2 column(s), expected 3", with rows counted from 1.
        int maxColumns = 0;
        for (String[] rows : tableData) {
            maxColumns = Math.max(maxColumns, rows.length);
        }

        for (int i = 0; i < tableData.length; i++) {
            if (tableData[i].length != maxColumns) {
                result.add(String.format("Row %s has %d column(s), expected %d", i + 1, tableData[i].length, maxColumns));
            }

        }
    }

    public void validateURLs(byte[] rawData) {

        String[][] tableData = null;
        try {
            tableData = IOUtils.parseCSVData(new String(rawData, "UTF-8"));
        } catch (Exception e) {
            logger.warn("validateURLs", e);
        }

        if (tableData == null) {
            return;
        }

        for (String[] row : tableData) {
            for (String cell : row) {
                if ((URL.matcher(cell).matches()) && (WHITESPACE.matcher(cell).matches())) {
                    result.add(String.format("The URL '%s' should not contain whitespaces", cell));
                }
            }
        }
    }

    /**
     * Checks that the widest row has exactly three columns.
     *
     * @param rawData
     */
    public void validateColumnCount(byte[] rawData) {

        String[][] tableData = null;
        final int expectedColumnCount = 3;

        try {
            tableData = IOUtils.parseCSVData(new String(rawData, "UTF-8"));
        } catch (Exception e) {
            logger.warn("validateSyntax", e);
        }

        if (tableData == null) {
            return;
        }
        int maxColumnCount = 0;
        for (String[] rows : tableData) {
            maxColumnCount = Math.max(maxColumnCount, rows.length);
        }

        // Only the widest row is checked, so ragged rows pass here and are reported by
        // validateSyntax. An empty table gives 0 and is reported.
        if (maxColumnCount != expectedColumnCount) {
            result.add(String.format("Invalid number of columns: %d, expected %d", maxColumnCount, expectedColumnCount));
        }
    }

    public void validateHeader(byte[] rawData) {

        String[][] tableData = null;

        try {
            tableData = IOUtils.parseCSVData(new String(rawData, "UTF-8"));
        } catch (Exception e) {
            logger.warn("validateSyntax", e);
        }

        if (tableData == null) {
            return;
        }

        // An input that parses to no rows at all has no header.
        if (tableData.length == 0) {
            result.add("No header available");
            return;
        }

        String[] firstRow = tableData[0];
        final int expectedHeaderCount = 2;
        int actualHeaderCount = 0;

        // Only non-blank cells are counted, so a first row such as "id,name," with a blank third
        // cell counts 2 and passes.
        for (String cell : firstRow) {
            if (StringUtils.isNotBlank(cell)) {
                actualHeaderCount++;
            }
        }

        if (actualHeaderCount != expectedHeaderCount) {
            result.add(String.format("There should be %d header cells, but %d counted", expectedHeaderCount, actualHeaderCount));
        }
    }
}
